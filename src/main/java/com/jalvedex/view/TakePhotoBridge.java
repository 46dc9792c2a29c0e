package com.jalvedex.view;

/**
 * The photo being taken or picked for a page, dropped at quit.
 */
public final class TakePhotoBridge {
	private static String pendingPath;

	/**
	 * This is synchronized on the class, so clearing doesn't interleave with other static
	 * synchronized access.
	 */
	public static synchronized void clear() {
		pendingPath = null;
	}
}
