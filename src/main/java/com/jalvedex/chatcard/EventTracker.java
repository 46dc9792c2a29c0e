package com.jalvedex.chatcard;

/**
 * Usage events of the SDK. No analytics service is part of the project, so events go to the log.
 */
public final class EventTracker {
	public static void trackEvent(String category, String action, String label, int value) {
		// If formatting fails, Logger logs the raw pattern instead.
		Logger.i("event %s/%s/%s/%d", category, action, label, value);
	}

	public static void trackPageView(String page) {
		Logger.i("page view %s", page);
	}
}
