package unnamed;

import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/** Makes the ad server URLs: resolves relative paths against the server and adds the app, device and install id. */
final class UrlBuilder {
	/** The ad server (a setting: the ad server stand-in on this machine). */
	static final String SERVER = "http://127.0.0.1:18660/";

	static URL build(String pathOrUrl, Map<String, String> params) throws MalformedURLException {
		// A relative path resolves against SERVER, while an absolute URL replaces it. For example,
		// "config" gives SERVER followed by "config".
		Uri.Builder b = Uri.parse(new URL(new URL(SERVER), pathOrUrl).toString()).buildUpon();
		for (Map.Entry<String, String> e : SdkSetup.facts.entrySet())
			b.appendQueryParameter(e.getKey(), e.getValue());
		if (SdkState.appId != null)
			b.appendQueryParameter("id", SdkState.appId);
		// Params come after the facts and the id. appendQueryParameter adds a second value rather
		// than replacing a key already present.
		if (params != null)
			for (Map.Entry<String, String> e : params.entrySet())
				b.appendQueryParameter(e.getKey(), e.getValue());
		return new URL(b.build().toString());
	}
}
