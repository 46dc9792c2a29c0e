package com.jalvedex.chatcard;

import android.util.Base64;

import com.jalvedex.base.PapayaConfigBase;
import com.jalvedex.social.internal.SocialConfigBase;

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
			// With a base, a relative path resolves against it; a path starting with / replaces
			// the base's whole path.
			return base == null ? new URL(path) : new URL(base, path);
		} catch (Exception e) {
			Logger.w("invalid url %s", path);
			return null;
		}
	}

	/** path resolved against the base URL string; null when it is no valid URL. */
	public static String createURL(String path, String base) {
		// An invalid base becomes null, and then path must be a full URL on its own.
		URL url = createURL(path, createURL(base, (URL) null));
		return url == null ? null : url.toString();
	}

	/** A path of the social server's API (PapayaConfigBase.defaultWebUrl) as a full URL. */
	public static String createURL(String path) {
		URL url = createURL(path, PapayaConfigBase.defaultWebUrl);
		return url == null ? null : url.toString();
	}

	/** path with the params appended as its URL-encoded query. */
	public static String compositeUrl(String path, Map<String, Object> params) {
		StringBuilder b = new StringBuilder(path);
		// Uses '&' when path already has a query, so the params extend that query.
		char sep = path.indexOf('?') == -1 ? '?' : '&';
		for (Map.Entry<String, Object> e : params.entrySet()) {
			b.append(sep).append(urlEncode(e.getKey())).append('=')
					.append(urlEncode(e.getValue() == null ? "" : e.getValue().toString()));
			sep = '&';
		}
		return b.toString();
	}

	public static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			// Java requires UTF-8, so this fallback is never reached in practice.
			return s;
		}
	}

	/**
	 * The protocol's encoding of the private fields: the UTF-8 bytes XORed with the app key
	 * (SocialConfigBase.appKey), in URL-safe Base64. null stays null.
	 */
	public static String encrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] key = SocialConfigBase.appKey.getBytes("UTF-8");
			byte[] data = text.getBytes("UTF-8");
			for (int i = 0; i < data.length; i++) {
				data[i] ^= key[i % key.length];
			}
			return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (Exception e) {
			Logger.e(e, "Failed to encrypt");
			return null;
		}
	}

	public static String object2JSONString(Map<String, ?> map) {
		return new JSONObject(map).toString();
	}

	/** The JSON object of text; null when text is no JSON object. */
	public static JSONObject parseJsonObject(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			Logger.w("not a json object: %s", text);
			return null;
		}
	}

	public static int getJsonInt(JSONObject json, String name, int def) {
		// Also gives def when the value is missing or not numeric.
		return json == null ? def : json.optInt(name, def);
	}

	/** The string value of name; null when json or the value is missing. */
	public static String getJsonString(JSONObject json, String name) {
		// isNull is true both for a missing key and for JSON null. Values of other types come back
		// as text: 5 gives "5".
		return json == null || json.isNull(name) ? null : json.optString(name);
	}
}
