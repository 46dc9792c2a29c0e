package unnamed;

import com.jalvedex.appflood.AppFlood;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

/** One panel ad's preload: reports success when the shared counter shows all total loaded, failure at once. */
final class DefaultAdPreloadListener implements AdRequest.RequestListener {
	private final int index;
	private final int total;
	private final AtomicInteger counter;
	private final AppFlood.AFRequestDelegate delegate;

	DefaultAdPreloadListener(int index, int total, AtomicInteger sharedCounter, AppFlood.AFRequestDelegate d) {
		this.index = index;
		this.total = total;
		counter = sharedCounter;
		delegate = d;
	}

	@Override
	public void onSuccess(AdRequest request) {
		// Only the preload that brings the count to total reports success. Each failure reports on
		// its own, at once.
		if (counter.incrementAndGet() == total)
			AppFloodManager.notifyFinish(delegate, true, new JSONArray(Arrays.asList(AdConfig.defaultAdsData)));
	}

	@Override
	public void onError(int errorCode) {
		Util.logWarning("panel ad " + index + " not preloaded: " + errorCode);
		AppFloodManager.notifyFinish(delegate, false, new JSONArray(Arrays.asList(AdConfig.defaultAdsData)));
	}
}
