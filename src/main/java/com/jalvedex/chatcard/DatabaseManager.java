package com.jalvedex.chatcard;

/**
 * The SDK's local data: its format version goes with the device login ("db_version").
 */
public final class DatabaseManager {
	private static final DatabaseManager instance = new DatabaseManager();
	/**
	 * Reported as db_version with the device login.
	 */
	private static final int VERSION = 1;

	public static DatabaseManager getInstance() {
		return instance;
	}

	public int getVersion() {
		return VERSION;
	}
}
