package com.jalvedex.service;

import android.app.Application;

/**
 * The other apps on the device that the SDK can start.
 */
public class AppManager {
	private static Application application;

	public static void initialize(Application app) {
		application = app;
	}
}
