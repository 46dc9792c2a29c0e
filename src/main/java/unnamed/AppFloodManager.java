/*
 * Lazily created singleton that owns the lifecycle of the ad SDK's shared state in SdkState and
 * AdConfig. init stores the publisher credentials, then builds the timer, handler, task queue and
 * preference cache. It next restores or generates a 32-character app id, registers the virtual-id
 * receiver and starts config loading. destroy tears the same state down. The initialized flag
 * makes repeated init or destroy calls return early, and handleClick refuses to work before init.
 * notifyEvent forwards click or close events to eventDelegate through the SDK scheduler.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;

import com.jalvedex.appflood.AppFlood;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppFloodManager {

	private static AppFloodManager instance;
	public AppFlood.AFEventDelegate eventDelegate;
	public boolean initialized = false;

	private AppFloodManager() {
		eventDelegate = null;
	}

	public static final AppFloodManager getInstance() {
		if (instance == null) {
			instance = new AppFloodManager();
		}
		return instance;
	}

	public static void notifyFinish(AppFlood.AFRequestDelegate delegate, boolean success, JSONArray data) {
		try {
			// Sends {"success": success, "data": data}; any exception, including from a null
			// delegate, is swallowed.
			delegate.onFinish(Util.createJson("success", success).put("data", data));
		} catch (Throwable e) { }
	}

	public final void handleClick(Activity activity, String clickUrl, String targetUrl) {
		if (!initialized) {
			Util.logWarning("AppFlood not initialized");
			return;
		}
		if (clickUrl == null || targetUrl == null)
			return;
		try {
			// Fires the click-tracking URL with no listener before opening the target.
			new AdRequest(clickUrl, null).send();
			if (!targetUrl.contains("://"))
				targetUrl = UrlBuilder.build(targetUrl, null).toString();

			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
			activity.startActivity(i);
		} catch (Throwable e) {
			Util.logException(e, "error in handleClick");
		}
	}

	public synchronized void init(Context context, String siteId, String secret, int type) {
		if (initialized)
			return;
		AdConfig.sdkType = type;
		AdConfig.publisherId = siteId;
		AdConfig.secretKey = secret;
		Util.logInfo("Papaya AppFlood SDK init version V1.4");
		try {
			SdkSetup.setup(context);
			SdkState.context = context;
			SdkState.timer = new Timer("appflood timer");
			// new Handler() binds to the calling thread's Looper and throws on a thread without
			// one; the outer catch absorbs that.
			SdkState.handler = new Handler();
			SdkState.initThread = new WeakReference<>(Thread.currentThread());
			SdkState.taskQueue = new TaskQueue();
			SdkState.preferences = new PreferenceCache("ppy_cross", context);
			byte[] id = Codec.decode(SdkState.preferences.get("ppyid"));
			// Only a stored id that decodes to exactly 32 bytes is used.
			if (id != null && id.length == 32)
				SdkState.appId = Util.decodeBytes(id, null);
			// A new id is generated and saved when the restored one is missing, is not 32
			// characters long, or starts with a character outside '0'..'z'.
			if (SdkState.appId == null || SdkState.appId.length() != 32
					|| SdkState.appId.charAt(0) < '0' || SdkState.appId.charAt(0) > 'z') {
				SdkState.appId = Util.generateId();
				if (!SdkState.preferences.put("ppyid", Util.encodeId(SdkState.appId)))
					Util.logWarning("Can't write cache initially!");
			}
			if (context == null) {
				Util.logWarning("context ctx is null");
			} else {
				SdkState.virtualIdReceiver = new VirtualIdReceiver();
				IntentFilter i = new IntentFilter("com.papayamobile.ACTION_RETURN_VIRTUAL_ID");
				context.registerReceiver(SdkState.virtualIdReceiver, i);
			}
			AdConfig.load(new InitCallback());
		} catch (Throwable e) {
			Util.logError(e, "initialize failed");
		}
		// Set even if setup threw, so a failed init is not retried until destroy resets the flag.
		initialized = true;
	}

	public final void notifyEvent(final boolean clicked, final JSONObject data) {
		if (eventDelegate != null) {
			// Runs through SdkState.schedule with zero delay rather than on the caller's thread;
			// eventDelegate is read again when the task runs, and its exceptions are swallowed.
			SdkState.schedule(new TimerTask() {
				@Override
				public final void run() {
					try {
						if (clicked)
							eventDelegate.onClick(data);
						else
							eventDelegate.onClose(data);
					} catch (Throwable e) { }
				}
			}, 0L);
		}
	}

	public synchronized void destroy() {
		if (!initialized)
			return;
		eventDelegate = null;
		Context c = SdkState.context;
		if (c == null) {
			Util.logWarning("context ctx is null");
		} else if (SdkState.virtualIdReceiver != null) {
			c.unregisterReceiver(SdkState.virtualIdReceiver);
			SdkState.virtualIdReceiver = null;
		}
		SdkState.context = null;
		if (SdkState.taskQueue != null) {
			TaskQueue q = SdkState.taskQueue;

			// Listeners are detached while holding the queue's lock, before the pending request
			// list is emptied.
			synchronized (q) {
				for (AdRequest request : q.requests)
					try {
						request.setListener(null);
					} catch (Throwable e) {
					}

				q.requests.clear();
			}
			try {
				if (q.executor != null)
					q.executor.shutdownNow();
				q.executor = null;
			} catch (Throwable e) {
				Util.logException(e, "failed to shutdown the httpservice");
			}
			SdkState.taskQueue = null;

		}
		if (SdkState.timer != null) {
			SdkState.timer.cancel();
			SdkState.timer = null;
		}
		SdkState.handler = null;
		// Cleared last so a later init call rebuilds everything.
		initialized = false;
	}
}
