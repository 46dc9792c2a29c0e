package com.jalvedex.chatcard;

/**
 * The versions of the cached images, kept with the web cache while the SDK runs.
 */
public final class ImageVersion {
	/**
	 * Empty: nothing is released, so it may be called any number of times.
	 */
	public void close() {
	}
}
