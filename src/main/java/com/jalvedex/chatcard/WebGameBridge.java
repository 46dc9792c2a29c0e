package com.jalvedex.chatcard;

/**
 * The bridge between the social web pages and the game, one while the SDK runs.
 */
public final class WebGameBridge {
	private static WebGameBridge instance;

	public static synchronized WebGameBridge getInstance() {
		if (instance == null) {
			instance = new WebGameBridge();
		}
		return instance;
	}

	public void clear() {
		// This locks the class, the same lock the synchronized static getInstance uses.
		synchronized (WebGameBridge.class) {
			instance = null;
		}
	}
}
