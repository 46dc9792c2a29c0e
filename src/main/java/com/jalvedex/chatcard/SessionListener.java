package com.jalvedex.chatcard;

public interface SessionListener {
	/**
	 * Takes the session before and the session after the update, in that order.
	 */
	void onPotpSessionUpdated(String oldSession, String newSession);
}
