package com.jalvedex.service;

import android.app.Application;
import android.content.Intent;

import com.jalvedex.chatcard.Logger;

/**
 * The other apps on the device that the SDK can start.
 */
public class AppManager {
	private static Application application;

	public static void initialize(Application app) {
		application = app;
	}

	/** Starts the app packageName from its launcher entry; false when it isn't installed. */
	public static boolean launchApplication(String packageName) {
		// Before initialize, or when the package has no launcher activity, intent is null and
		// false is returned.
		Intent intent = application == null ? null
				: application.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			Logger.w("no app to launch: %s", packageName);
			return false;
		}
		// NEW_TASK is required to start an activity from an application context.
		application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return true;
	}
}
