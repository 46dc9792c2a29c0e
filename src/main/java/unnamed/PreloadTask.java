/*
 * Preloads ads chosen by bit flags once config has loaded: bit 4 starts one request per full-ad
 * entry and bit 2 one per default-ad entry. Each request gets a listener that shares batch
 * counters and the delegate.
 */
package unnamed;

import com.jalvedex.appflood.AppFlood;

import java.util.concurrent.atomic.AtomicInteger;

public final class PreloadTask implements AdConfig.Callback {

	private AppFloodManager manager;
	private int flags;
	private AppFlood.AFRequestDelegate delegate;

	public PreloadTask(AppFloodManager owner, int preloadFlags, AppFlood.AFRequestDelegate requestDelegate) {
		manager = owner;
		flags = preloadFlags;
		delegate = requestDelegate;
	}

	@Override
	public final void execute() {
		// Bits are tested independently; for example, flags 6 runs both blocks and flags 2 only
		// the second.
		if ((flags & 4) > 0) {
			if (AdConfig.adsData != null) {
				// Both counters and the total count are shared by every listener in this batch.
				AtomicInteger loadCount = new AtomicInteger();
				AtomicInteger doneCount = new AtomicInteger();
				int count = AdConfig.adsData.length;
				for (int k = 0; k < count; k++) {
					new AdRequest(AdConfig.adsData[k]).setListener(new FullAdPreloadListener(loadCount, delegate, doneCount, count)).start();
				}
			} else {
				Util.logWarning("Failed to preload full ad, adsData is null");
			}
		}
		if ((flags & 2) > 0) {
			int count = AdConfig.defaultAdsData.length;
			AtomicInteger counter = new AtomicInteger();
			for (int j = 0; j < AdConfig.defaultAdsData.length; j++) {
				// The listener also receives its entry index j, unlike the full-ad listeners.
				new AdRequest(AdConfig.defaultAdsData[j]).setListener(new DefaultAdPreloadListener(j, count, counter, delegate)).start();
			}
		}
	}
}
