package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ad server's configuration for this publisher: fetched once (path "config", a JSON object with the fields
 * below), then the callbacks waiting on it run. When the fetch fails they run all the same (and find no URLs),
 * and the next load fetches again.
 */
public final class AdConfig {

	public interface Callback {
		void execute();
	}

	/**
	 * These three are sent with every configuration fetch, as the site, key and type params.
	 */
	static int sdkType;
	static String publisherId;
	static String secretKey;
	/** The points of a full-screen ad; "{1}" stands for the ad's index. */
	static String pointsUrl;
	static String defaultPointsUrl;
	/** The full-screen ads and the panel ads: each {"url": asset}. */
	static JSONObject[] adsData;
	static JSONObject[] defaultAdsData;

	/**
	 * This is true only after a reply parsed in full. A failed fetch leaves it false, so the next
	 * load fetches again.
	 */
	static boolean loaded;
	/**
	 * These are the callbacks of the fetch in flight, and the list is guarded by its own lock.
	 * Non-empty means a fetch is running.
	 */
	static final List<Callback> waiting = new ArrayList<Callback>();
	/**
	 * This is the SDK queue the running fetch was sent on. It tells a fetch of a destroyed SDK
	 * from a live one.
	 */
	private static TaskQueue fetchQueue;

	public static void load(Callback cb) {
		synchronized (waiting) {
			if (!loaded) {
				// a fetch of a destroyed SDK never answers: its callbacks are dropped and a new fetch starts
				boolean start = waiting.isEmpty() || fetchQueue != SdkState.taskQueue;
				if (start) {
					waiting.clear();
					fetchQueue = SdkState.taskQueue;
				}
				waiting.add(cb);
				if (start)
					fetch();
				return;
			}
		}
		// This runs outside the lock, so the callback may call load again.
		run(cb);
	}

	private static void fetch() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("site", publisherId);
		params.put("key", secretKey);
		params.put("type", Integer.toString(sdkType));
		new AdRequest("config", params).setListener(new AdRequest.RequestListener() {
			@Override
			public void onSuccess(AdRequest request) {
				try {
					JSONObject c = new JSONObject(request.getResponse());
					// A missing field gives null rather than an empty string.
					pointsUrl = c.optString("pointsUrl", null);
					defaultPointsUrl = c.optString("defaultPointsUrl", null);
					adsData = ads(c.optJSONArray("adsData"));
					defaultAdsData = ads(c.optJSONArray("defaultAdsData"));
					// This is set last, so a parse failure anywhere above leaves loaded false.
					loaded = true;
				} catch (Throwable e) {
					Util.logException(e, "bad configuration");
				}
				done();
			}

			@Override
			public void onError(int errorCode) {
				Util.logWarning("configuration not loaded: " + errorCode);
				done();
			}
		}).send();
	}

	/**
	 * A missing field gives null, and entries that are not objects become null.
	 */
	private static JSONObject[] ads(JSONArray a) {
		if (a == null)
			return null;
		JSONObject[] ads = new JSONObject[a.length()];
		for (int i = 0; i < ads.length; i++)
			ads[i] = a.optJSONObject(i);
		return ads;
	}

	private static void done() {
		List<Callback> ready;
		synchronized (waiting) {
			// The list is copied and cleared under the lock, then run outside it. A load from a
			// callback therefore starts a fresh fetch instead of joining this finished one.
			ready = new ArrayList<Callback>(waiting);
			waiting.clear();
		}
		for (Callback cb : ready)
			run(cb);
	}

	/**
	 * A failing callback is logged and does not stop the callbacks after it.
	 */
	private static void run(Callback cb) {
		try {
			cb.execute();
		} catch (Throwable e) {
			Util.logException(e, "callback failed");
		}
	}
}
