package com.jalvedex.service;

/**
 * An account on the device (Android's AccountManager), by name.
 */
public class AppAccount {
	/**
	 * Only the name is kept, not the account type.
	 */
	public final String name;

	public AppAccount(String name) {
		this.name = name;
	}
}
