package com.jalvedex.chatcard;

import android.util.Log;

import com.jalvedex.base.PapayaConfigBase;

/**
 * The SDK's log: messages are formatted only when arguments are given, and d() logs only while
 * debugEnabled is set.
 */
public final class Logger {
	private static final String TAG = "Papaya";
	public static boolean debugEnabled = false;

	private static String text(String fmt, Object... args) {
		try {
			// With no arguments fmt is printed as is, so a literal % needs no escaping; a null fmt
			// prints "null".
			return args == null || args.length == 0 ? String.valueOf(fmt) : String.format(fmt, args);
		} catch (Exception e) {
			return fmt;
		}
	}

	private static boolean level(int level) {
		// Only i and w check this level; d depends on debugEnabled alone, and e always logs.
		return level >= PapayaConfigBase.logLevel;
	}

	public static void d(String fmt, Object... args) {
		if (debugEnabled) {
			Log.d(TAG, text(fmt, args));
		}
	}

	public static void i(String fmt, Object... args) {
		if (level(Log.INFO)) {
			Log.i(TAG, text(fmt, args));
		}
	}

	public static void w(String fmt, Object... args) {
		if (level(Log.WARN)) {
			Log.w(TAG, text(fmt, args));
		}
	}

	public static void w(Throwable t, String fmt, Object... args) {
		if (level(Log.WARN)) {
			Log.w(TAG, text(fmt, args), t);
		}
	}

	public static void e(String fmt, Object... args) {
		Log.e(TAG, text(fmt, args));
	}

	public static void e(Throwable t, String fmt, Object... args) {
		Log.e(TAG, text(fmt, args), t);
	}
}
