package com.jalvedex.chat;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jalvedex.Papaya;
import com.jalvedex.chatcard.SessionManager;
import com.jalvedex.social.internal.SocialConfigBase;

import org.calranor.freemium.POPClassic.POPClassic;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Vector;

/** Test helper: the SDK as the game starts it, and packets handed to the session as the sender does. */
public final class Screens {
	public static SessionManager startSdk() {
		if (Papaya.isInitialized()) {
			Papaya.quit();
			idle();
		}
		// a chat port of this part's own, where no social server listens: packets come from feed only
		SocialConfigBase.potpPort = 18681;
		Robolectric.buildActivity(POPClassic.class).setup();
		return Papaya.getSession();
	}

	public static void feed(Object... packet) {
		Papaya.getSession().handleServerResponse(list(packet));
		idle();
	}

	/** The first view of that type under root, depth first. */
	public static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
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
