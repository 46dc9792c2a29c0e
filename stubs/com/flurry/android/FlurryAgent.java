// Stand-in for the Flurry ads SDK (an ad service, not part of this project). getAd records each ad request it is
// sent and answers that no ad is available: there is no ad server to serve one, so the container stays empty.
package com.flurry.android;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FlurryAgent {
	/** The ad requests sent, as "adSpace size timeout". */
	public static final List<String> requests = new CopyOnWriteArrayList<String>();

	private FlurryAgent() {
	}

	public static boolean getAd(Context context, String adSpace, ViewGroup container, FlurryAdSize size, long timeout) {
		requests.add(adSpace + " " + size + " " + timeout);
		return false;
	}
}
