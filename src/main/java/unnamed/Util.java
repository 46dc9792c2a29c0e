package unnamed;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/** The ad SDK's helpers: JSON replies, number parsing, logging and the install id. */
final class Util {
	static final String TAG = "AppFlood";

	static JSONObject createJson(String key, Object value) throws JSONException {
		return new JSONObject().put(key, value);
	}

	static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	static int parseIntOr(String s, int dflt) {
		try {
			// Null, blank or non-numeric text gives dflt, since a null s throws inside the try.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	static void logInfo(String msg) {
		Log.i(TAG, msg);
	}

	static void logWarning(String msg) {
		Log.w(TAG, msg);
	}

	static void logError(Throwable e, String msg) {
		Log.e(TAG, msg, e);
	}

	/**
	 * This logs at warning level, while logError is the error-level counterpart.
	 */
	static void logException(Throwable e, String msg) {
		Log.w(TAG, msg, e);
	}

	/** The bytes as text in the given charset (UTF-8 when null). */
	static String decodeBytes(byte[] data, String charset) {
		try {
			// A charset name the platform does not know gives null.
			return new String(data, charset == null ? "UTF-8" : charset);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/** A new install id: 32 hexadecimal characters. */
	static String generateId() {
		// A random UUID loses its four dashes: 36 characters less 4 gives 32.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** The form the install id is stored in; Codec.decode gives its bytes back. */
	static String encodeId(String id) {
		// The id is ASCII hex, so the default charset (UTF-8 on Android) gives one byte per
		// character.
		return Base64.encodeToString(id.getBytes(), Base64.NO_WRAP);
	}
}
