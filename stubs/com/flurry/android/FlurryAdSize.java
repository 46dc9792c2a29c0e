// Stand-in for the Flurry ads SDK (an ad service, not part of this project): the banner sizes that BannerAds asks for.
package com.flurry.android;

public enum FlurryAdSize {
	BANNER_TOP, BANNER_BOTTOM, FULLSCREEN
}
