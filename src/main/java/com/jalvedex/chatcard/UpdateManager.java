package com.jalvedex.chatcard;

import android.app.Application;

/**
 * The app-update check. The social server's update service is not part of the project: the check
 * only logs the installed version.
 */
public final class UpdateManager {
	private static UpdateManager instance;
	private Application application;

	/**
	 * Synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	public void initialize(Application app) {
		application = app;
	}

	public void sendUpdateRequest() {
		Logger.i("update check: %s %d", com.jalvedex.base.PapayaConfigBase.packageName,
				com.jalvedex.base.PapayaConfigBase.versionCode);
	}

	/**
	 * Only the application is dropped. The same instance is reused afterwards.
	 */
	public void clear() {
		application = null;
	}
}
