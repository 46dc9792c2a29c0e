package com.jalvedex.analytics;

import com.jalvedex.chatcard.Logger;

import java.util.HashMap;

/**
 * Measures how long the app and named steps run, reported to the log.
 */
public class DurationTrackerBase {
	private static DurationTrackerBase instance;
	private final HashMap<String, Long> starts = new HashMap<String, Long>();
	private long appStart;

	public static synchronized DurationTrackerBase getInstance() {
		if (instance == null) {
			instance = new DurationTrackerBase();
		}
		return instance;
	}

	public static synchronized void clear() {
		instance = null;
	}

	public void trackAppStart() {
		appStart = System.currentTimeMillis();
	}

	public void trackAppEnd() {
		Logger.i("app session: %dms", System.currentTimeMillis() - appStart);
	}

	public synchronized void startTrack(String name) {
		starts.put(name, System.currentTimeMillis());
	}
}
