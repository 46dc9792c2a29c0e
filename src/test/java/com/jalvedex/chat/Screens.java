package com.jalvedex.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalvedex.Papaya;
import com.jalvedex.chatcard.ConnectionManager;
import com.jalvedex.chatcard.SessionManager;
import com.jalvedex.social.internal.SocialConfigBase;

import org.calranor.freemium.POPClassic.POPClassic;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Callable;

import server.SocialServer;

/**
 * Test helper: the SDK as the game starts it, logged in to the social server stand-in that plays the
 * screens' script, or with packets handed to the session as the sender does.
 */
public final class Screens {
	public static SocialServer server;
	private static int chatPort;

	/**
	 * Quits an SDK left from an earlier test first, so each test gets a fresh one. The idle runs
	 * the work the quit posts.
	 */
	public static SessionManager startSdk() {
		if (Papaya.isInitialized()) {
			Papaya.quit();
			idle();
		}
		// a chat port of this part's own (no server there unless loggedIn starts one); stop restores it
		if (chatPort == 0) {
			chatPort = SocialConfigBase.potpPort;
		}
		SocialConfigBase.potpPort = 18681;
		Robolectric.buildActivity(POPClassic.class).setup();
		return Papaya.getSession();
	}

	/** Waits until the script's packets up to the chat room are handled. */
	public static SessionManager loggedIn() throws Exception {
		// The server is created before startSdk on the same port 18681, so the SDK's connection
		// finds it listening.
		server = new SocialServer(new File(Screens.class.getResource("/social/screens.script").toURI()), 18681);
		final SessionManager session = startSdk();
		await(() -> ConnectionManager.getInstance().isConnected());
		session.login();
		await(() -> session.getChatRooms().size() == 1);
		return session;
	}

	public static void stop() throws Exception {
		if (Papaya.isInitialized()) {
			Papaya.quit();
			idle();
		}
		if (server != null) {
			server.stop();
			server = null;
		}
		if (chatPort != 0) {
			SocialConfigBase.potpPort = chatPort;
		}
	}

	/**
	 * Up to 1000 tries at 10 ms, about ten seconds. The condition is checked once more after the
	 * loop, so a timeout throws instead of passing silently.
	 */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			Thread.sleep(10);
			idle();
		}
		if (!condition.call()) {
			throw new AssertionError("timed out");
		}
	}

	/**
	 * The packet is handled on the calling thread. The idle then runs the UI updates it posted.
	 */
	public static void feed(Object... packet) {
		Papaya.getSession().handleServerResponse(list(packet));
		idle();
	}

	/** The first view of that type under root, depth first. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		// Only ViewGroups are descended. A tree holding no view of the type gives null.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static Vector<Object> list(Object... items) {
		return new Vector<Object>(Arrays.asList(items));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
