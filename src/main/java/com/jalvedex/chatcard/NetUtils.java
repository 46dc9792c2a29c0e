package com.jalvedex.chatcard;

import com.jalvedex.base.PapayaConfigBase;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * URL and JSON helpers of the SDK's HTTP side.
 */
public final class NetUtils {
	/** path resolved against base; null when it is no valid URL. */
	public static URL createURL(String path, URL base) {
		try {
			return base == null ? new URL(path) : new URL(base, path);
		} catch (Exception e) {
			Logger.w("invalid url %s", path);
			return null;
		}
	}

	/** A path of the social server's HTTP API (or an absolute URL) as a URL string. */
	public static String createURL(String path) {
		URL url = createURL(path, PapayaConfigBase.defaultWebUrl);
		return url == null ? null : url.toString();
	}

	/** path with the params appended as its URL-encoded query. */
	public static String compositeUrl(String path, Map<String, Object> params) {
		StringBuilder b = new StringBuilder(path);
		char separator = path.indexOf('?') < 0 ? '?' : '&';
		try {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				b.append(separator).append(e.getKey()).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				separator = '&';
			}
		} catch (Exception e) {
			Logger.e(e, "Failed to encode %s", path);
		}
		return b.toString();
	}

	/** null when text is no JSON object. */
	public static JSONObject parseJsonObject(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			Logger.w("invalid json %s", text);
			return null;
		}
	}
}
