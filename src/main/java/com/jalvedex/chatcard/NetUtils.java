package com.jalvedex.chatcard;

import com.jalvedex.base.PapayaConfigBase;

import java.net.URL;

/**
 * URL and JSON helpers of the SDK's HTTP side.
 */
public final class NetUtils {
	/** path resolved against the social host. */
	public static String createURL(String path) {
		URL url = createURL(path, PapayaConfigBase.defaultWebUrl);
		return url == null ? null : url.toString();
	}

	/** path resolved against base; null when it is no valid URL. */
	public static URL createURL(String path, URL base) {
		try {
			return base == null ? new URL(path) : new URL(base, path);
		} catch (Exception e) {
			Logger.w("invalid url %s", path);
			return null;
		}
	}
}
