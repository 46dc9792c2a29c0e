package com.jalvedex.chatcard;

import android.media.MediaPlayer;

/**
 * The SDK's sound player, released at quit.
 */
public final class SoundManager {
	private static MediaPlayer player;

	public static synchronized void releaseSound() {
		if (player != null) {
			player.release();
			// Cleared so a released player is never used again. Calling this twice does nothing
			// more.
			player = null;
		}
	}
}
