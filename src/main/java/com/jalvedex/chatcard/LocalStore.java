package com.jalvedex.chatcard;

import java.util.HashMap;

/**
 * Values kept in memory while the SDK runs.
 */
public final class LocalStore extends HashMap<String, Object> {
	/**
	 * One shared map. HashMap has no locking of its own, so callers on several threads must lock
	 * it.
	 */
	private static final LocalStore instance = new LocalStore();

	public static LocalStore getInstance() {
		return instance;
	}
}
