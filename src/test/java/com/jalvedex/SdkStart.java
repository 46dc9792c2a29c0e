package com.jalvedex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvedex.social.internal.SocialConfigBase;

import org.calranor.freemium.POPClassic.POPClassic;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import server.FileServer;

/** Starts the game, and so the social SDK, with the social server's HTTP API on a FileServer of root. */
public final class SdkStart {
	/**
	 * Captured when the class loads, so stop can put back the value that start overwrites.
	 */
	private static final String SERVER_URL = SocialConfigBase.serverUrl;

	public static FileServer start(File root) throws IOException {
		// Quits any SDK still running, so the new one is started against this server.
		stop(null);
		// Port 0 lets the system pick a free port, which url then reports.
		FileServer server = new FileServer(root, 0);
		// The trailing slash is needed because paths are appended directly, as in serverUrl +
		// "social/".
		SocialConfigBase.serverUrl = server.url() + "/";
		Robolectric.buildActivity(POPClassic.class).setup();
		return server;
	}

	public static void stop(FileServer server) {
		if (Papaya.isInitialized()) {
			Papaya.quit();
			shadowOf(Looper.getMainLooper()).idle();
		}
		SocialConfigBase.serverUrl = SERVER_URL;
		if (server != null) {
			server.stop();
		}
	}

	/** Runs the main looper until condition holds, 20 s at most. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 2000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}
}
