package com.jalvedex.chatcard;

/**
 * A cache file's name is appended right after the trailing slash, as WebCache does.
 */
public final class WebConstants {
	/** The start of the URLs of cached files, served by PapayaWebContentProvider. */
	public static final String CACHE_URL_PREFIX = "content://com.jalvedex.web.papayawebContentprovider/";
}
