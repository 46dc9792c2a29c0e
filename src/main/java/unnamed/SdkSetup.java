package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

/** Collects the app and device facts that UrlBuilder adds to every ad server URL. */
final class SdkSetup {
	/**
	 * Insertion order is kept, so the params appear in every URL in this order.
	 */
	static final Map<String, String> facts = new LinkedHashMap<String, String>();

	static void setup(Context context) {
		// Without a context nothing is collected, and URLs carry no facts.
		if (context == null)
			return;
		facts.put("pkg", context.getPackageName());
		try {
			// When the package lookup fails, "ver" is left out.
			facts.put("ver", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (Exception e) {
			Util.logException(e, "no package info");
		}
		facts.put("os", "android " + Build.VERSION.RELEASE);
		facts.put("model", Build.MODEL);
	}
}
