package com.jalvedex;

import com.jalvedex.chatcard.ActivityTracker;
import com.jalvedex.chatcard.DisplayUtil;
import com.jalvedex.chatcard.WebCache;

/**
 * Empties the web cache off the UI thread, then takes down the overlay dialog 7 that
 * clearCaches showed.
 */
public class CacheClearTask implements Runnable {
	public void run() {
		WebCache cache = CacheManagerBase.getWebCache();
		if (cache != null) {
			cache.clear();
		}
		DisplayUtil.runInHandlerThread(new Runnable() {
			public void run() {
				ActivityTracker.removeOverlayDialog(7);
			}
		});
	}
}
