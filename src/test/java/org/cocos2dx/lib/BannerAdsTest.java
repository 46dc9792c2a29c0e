package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;

import com.flurry.android.FlurryAgent;

import org.calranor.freemium.POPClassic.POPClassic;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {
	@Test
	public void asksTheAdServiceForTheTopBanner() throws Exception {
		// The list is static, so it is cleared to drop requests from earlier tests.
		FlurryAgent.requests.clear();
		Robolectric.buildActivity(POPClassic.class).setup();

		new BannerAds().execute().get();

		// "adSpace size timeout", as the stub records it.
		assertEquals(Arrays.asList("POP_BANNER_ADS_FREECOINS BANNER_TOP 0"), FlurryAgent.requests);
	}
}
