package com.jalvedex.social;

/**
 * The region whose hosts the SDK uses; region is its name.
 */
public enum PPYSNSRegion {
	GLOBAL("Global"), CHINA("China");

	/**
	 * This is a display name, not the constant's name(); e.g. CHINA has "China".
	 */
	public final String region;

	PPYSNSRegion(String region) {
		this.region = region;
	}
}
