package com.jalvedex.chatcard;

import android.app.Application;

/**
 * The sign-in of the user (the sign-in services are not part of the project).
 */
public final class AuthManager {
	private static Application application;

	public static void initialize(Application app) {
		application = app;
	}

	public static void logout() {
		Logger.i("signed out");
	}
}
