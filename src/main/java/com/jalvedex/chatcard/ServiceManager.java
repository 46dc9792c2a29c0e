package com.jalvedex.chatcard;

import android.app.Application;

/**
 * The app's system services that the SDK uses.
 */
public final class ServiceManager {
	private static Application application;

	/**
	 * A later call replaces the stored application.
	 */
	public static void initialize(Application app) {
		application = app;
	}
}
