// Small replacement for Google's expansion-file downloader library (not to be had): the base of the game's downloader
// service. Before any download it asks the licence server whether this install may fetch the files; the licence
// server here is a stand-in that always refuses, so the service stops in STATE_FAILED_UNLICENSED and downloads nothing.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class DownloaderService extends Service {
	public static final int STATE_IDLE = 1;
	public static final int STATE_FAILED_UNLICENSED = 15;
	private int state = STATE_IDLE;

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	public int getState() {
		return state;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!licensed(getPublicKey(), getSALT())) {
			state = STATE_FAILED_UNLICENSED;
			Log.w("DownloaderService", "licence refused: the download stops");
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	/** The licence-server stand-in: it always refuses. */
	private boolean licensed(String publicKey, byte[] salt) {
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
