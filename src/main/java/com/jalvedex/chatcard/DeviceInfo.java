package com.jalvedex.chatcard;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;

/**
 * What the SDK tells the social server about the device. deviceType: 1 tablet, 0 phone.
 */
public final class DeviceInfo {
	private static final long MIN_FREE_BYTES = 1024 * 1024;
	public static String ANDROID_ID;
	public static int deviceType;
	public static int osVersion;

	public static void initialize(Context context) {
		ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		osVersion = Build.VERSION.SDK_INT;
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		deviceType = size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
	}

	/** Whether the app's files folder has room (1 MB); logs when it has not. */
	public static boolean checkFreeSpace(Context context) {
		try {
			StatFs fs = new StatFs(context.getFilesDir().getPath());
			boolean enough = (long) fs.getAvailableBlocks() * fs.getBlockSize() >= MIN_FREE_BYTES;
			if (!enough) {
				Logger.w("low free space");
			}
			return enough;
		} catch (Exception e) {
			Logger.w(e, "Failed to check free space");
			return false;
		}
	}
}
