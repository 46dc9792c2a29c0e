package com.jalvedex.chatcard;

import android.app.Application;

/**
 * Third-party SDKs bundled with the app: none is part of the project.
 */
public final class ThirdPartyManager {
	public static void initialize(Application app) {
		Logger.d("no third-party SDK bundled");
	}
}
