package com.jalvedex.analytics;

import com.jalvedex.chatcard.Logger;

/**
 * The SDK's session events for the game; this base reports them to the log.
 */
public class PPYEventHandlerBase {
	private static final PPYEventHandlerBase instance = new PPYEventHandlerBase();

	public static PPYEventHandlerBase getInstance() {
		return instance;
	}

	public void loginStart(String userId) {
		Logger.i("login start: %s", userId);
	}

	public void onEvent(String name, Object data) {
		Logger.i("event %s: %s", name, data);
	}
}
