package com.jalvedex.chatcard;

import java.util.HashMap;

/**
 * Screen states kept across the SDK's screens while it runs; emptied at quit.
 */
public final class StateRegistry {
	private static final HashMap<String, Object> states = new HashMap<String, Object>();

	/**
	 * Every kept state is dropped, so the screens start fresh afterwards.
	 */
	public static synchronized void clear() {
		states.clear();
	}
}
