package unnamed;

import com.jalvedex.appflood.AppFlood;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

/** Counts the full-screen ad preloads; when all total are done, reports success (all loaded) and the ads. */
final class FullAdPreloadListener implements AdRequest.RequestListener {
	private final AtomicInteger loaded;
	private final AppFlood.AFRequestDelegate delegate;
	private final AtomicInteger done;
	private final int total;

	FullAdPreloadListener(AtomicInteger loadCount, AppFlood.AFRequestDelegate d, AtomicInteger doneCount, int total) {
		loaded = loadCount;
		delegate = d;
		done = doneCount;
		this.total = total;
	}

	@Override
	public void onSuccess(AdRequest request) {
		loaded.incrementAndGet();
		onDone();
	}

	@Override
	public void onError(int errorCode) {
		Util.logWarning("full ad not preloaded: " + errorCode);
		onDone();
	}

	private void onDone() {
		// This reports once, when the last of total preloads ends either way. Example: total 3
		// with one failure is reported as false after the third.
		if (done.incrementAndGet() == total)
			AppFloodManager.notifyFinish(delegate, loaded.get() == total, new JSONArray(Arrays.asList(AdConfig.adsData)));
	}
}
