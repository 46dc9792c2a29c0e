package com.jalvedex.chatcard;

import android.media.MediaPlayer;

import java.io.File;

/**
 * Plays a sound file (the voice records) with Android's MediaPlayer, one at a time.
 */
public final class MusicPlayer {
	private static MediaPlayer player;

	/** Starts playing file, stopping the one playing; 1 when it plays, 0 when it can't. */
	public static synchronized int playMusic(File file) {
		if (player != null) {
			// The previous player is released before the new file is tried, so a failed play also
			// stops it.
			player.release();
			player = null;
		}
		MediaPlayer mp = new MediaPlayer();
		try {
			mp.setDataSource(file.getAbsolutePath());
			mp.prepare();
			mp.start();
			player = mp;
			return 1;
		} catch (Exception e) {
			Logger.w(e, "Failed to play %s", file);
			mp.release();
			return 0;
		}
	}
}
