package com.jalvedex.chatcard;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.json.JSONObject;

/**
 * What the SDK tells the social server about the device. deviceType: 1 tablet, 0 phone.
 */
public final class DeviceInfo {
	/**
	 * 1 MB: 1024 * 1024 = 1048576 bytes.
	 */
	private static final long MIN_FREE_BYTES = 1024 * 1024;
	public static String ANDROID_ID;
	/** The device's serial number, the second device id of the logins. */
	public static String uid;
	public static int deviceType;
	public static int osVersion;

	public static void initialize(Context context) {
		ANDROID_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		osVersion = Build.VERSION.SDK_INT;
		uid = Build.SERIAL;
		// Only the size bits of screenLayout count: large and xlarge screens are tablets (1), the
		// rest phones (0).
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		deviceType = size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;
	}

	/** Whether the app's files folder has room (1 MB); logs when it has not. */
	public static boolean checkFreeSpace(Context context) {
		try {
			StatFs fs = new StatFs(context.getFilesDir().getPath());
			// Cast to long before multiplying: 600000 blocks of 4096 bytes is 2457600000, over
			// int's 2147483647.
			boolean enough = (long) fs.getAvailableBlocks() * fs.getBlockSize() >= MIN_FREE_BYTES;
			if (!enough) {
				Logger.w("low free space");
			}
			return enough;
		} catch (Exception e) {
			Logger.w(e, "Failed to check free space");
			// A failed check counts as not enough space.
			return false;
		}
	}

	/** The device and screen, added to info (a new object when null). */
	public static Object getSystemInfo(JSONObject info, Context context) {
		JSONObject o = info == null ? new JSONObject() : info;
		try {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			o.put("model", Build.MODEL).put("brand", Build.BRAND).put("os", Build.VERSION.RELEASE)
					.put("sdk", Build.VERSION.SDK_INT).put("width", dm.widthPixels).put("height", dm.heightPixels)
					.put("density", dm.density);
		} catch (Exception e) {
			Logger.w(e, "Failed to read the system info");
		}
		return o;
	}

	/** The phone network, added to info (a new object when null). */
	public static Object getTelephonyInfo(JSONObject info, Context context) {
		JSONObject o = info == null ? new JSONObject() : info;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			o.put("operator", tm.getNetworkOperatorName()).put("country", tm.getNetworkCountryIso())
					.put("sim_country", tm.getSimCountryIso()).put("phone_type", tm.getPhoneType());
		} catch (Exception e) {
			Logger.w(e, "Failed to read the telephony info");
		}
		return o;
	}
}
