package com.jalvedex.chatcard;

import android.app.Application;

/**
 * The SDK's downloads; it holds the app while the SDK runs.
 */
public final class DownloadManager {
	private static DownloadManager instance;
	private Application application;

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public void initialize(Application app) {
		application = app;
	}

	public void clear() {
		// Drops the app reference at quit, so it is no longer held once the SDK stops.
		application = null;
	}
}
