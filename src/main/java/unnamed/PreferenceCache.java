package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The ad SDK's small persistent store of strings (SharedPreferences of the given name). */
final class PreferenceCache {
	private final SharedPreferences prefs;

	PreferenceCache(String name, Context context) {
		prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	String get(String key) {
		// The result is null when the key was never stored.
		return prefs.getString(key, null);
	}

	boolean put(String key, String value) {
		// commit writes synchronously and returns whether the write succeeded.
		return prefs.edit().putString(key, value).commit();
	}
}
