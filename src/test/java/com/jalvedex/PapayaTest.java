package com.jalvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.jalvedex.base.PapayaConfigBase;
import com.jalvedex.chatcard.R;
import com.jalvedex.chatcard.SessionManager;
import com.jalvedex.chatcard.SocialSessionTest;
import com.jalvedex.social.PPYSNSRegion;
import com.jalvedex.social.internal.SocialConfigBase;

import org.calranor.freemium.POPClassic.POPClassic;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PapayaTest {
	@Before
	public void setUp() {
		// Quits any SDK left running by an earlier test, so each test starts it afresh.
		SocialSessionTest.quitSdk();
	}

	@After
	public void tearDown() {
		SocialSessionTest.quitSdk();
		// Both statics are read when the SDK starts, so later tests get the global defaults back.
		SocialConfigBase.snsRegion = PPYSNSRegion.GLOBAL;
		SocialConfigBase.preferredLanguage = "auto";
	}

	@Test
	public void theGameStartsTheSdkAndQuitTearsItDown() {
		Robolectric.buildActivity(POPClassic.class).setup();
		assertTrue(Papaya.isInitialized());
		assertEquals("social", PapayaConfigBase.source);
		assertTrue(PapayaConfigBase.adsEnabled);
		assertEquals("en", PapayaConfigBase.language);
		// In the global region, socialHost is derived from serverUrl and not fixed.
		assertEquals(SocialConfigBase.serverUrl + "social/", PapayaConfigBase.socialHost);
		assertEquals("127.0.0.1", PapayaConfigBase.DEFAULT_HOST);
		assertFalse(PapayaConfigBase.photoFilterSupported);
		assertTrue(CacheManagerBase.getWebCache().getCacheDir().getName().endsWith("social_cache"));
		SessionManager session = Papaya.getSession();
		assertTrue(Papaya.sender.isRunning());

		Papaya.quit();
		// The teardown completes only after the main looper has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Papaya.isInitialized());
		assertFalse(Papaya.sender.isRunning());

		// After quit, initializing again builds a new session and restarts the sender.
		Papaya.initialize(Robolectric.buildActivity(POPClassic.class).get());
		assertTrue(Papaya.isInitialized() && Papaya.sender.isRunning());
		assertNotSame(session, Papaya.getSession());
	}

	@Test
	public void chinaTakesItsHostsAndCacheAndTheLanguageAsSet() {
		// Set before the activity starts, because the SDK reads region and language when it
		// initializes.
		SocialConfigBase.snsRegion = PPYSNSRegion.CHINA;
		SocialConfigBase.preferredLanguage = "zh";
		Robolectric.buildActivity(POPClassic.class).setup();
		assertEquals("zh", PapayaConfigBase.language);
		assertEquals("http://cn.appserver.example/social/", PapayaConfigBase.socialHost);
		assertEquals("China", SocialConfigBase.regionName);
		assertTrue(CacheManagerBase.getWebCache().getCacheDir().getName().endsWith("social_cn_cache"));
	}

	@Test
	public void resourcesByNameTakeThePrefixButViewIdsDoNot() {
		Robolectric.buildActivity(POPClassic.class).setup();
		assertEquals(0x7f060000, R.stringID("lang"));
		assertEquals(0x7f02000f, R.drawableID("avatar_unknown"));
		assertEquals(0x7f080024, R.id("progressBar1"));
		// An unknown name gives id 0, not an exception.
		assertEquals(0, R.layoutID("no_such_layout"));
		assertEquals("[picture]", Papaya.getString("chat_toast_image"));
		// Unknown strings read as empty.
		assertEquals("", Papaya.getString("no_such_string"));
		assertTrue(Papaya.getDrawable("avatar_unknown") instanceof BitmapDrawable);
		// An unknown drawable name falls back to the very drawable given for id 0.
		assertSame(Papaya.getDrawable("no_such_drawable"), Papaya.getDrawable(0));
		assertEquals(8, Papaya.getBitmapDrawable("avatar_unknown").getBitmap().getWidth());
		// A missing bitmap drawable falls back to a bitmap 1 pixel wide.
		assertEquals(1, Papaya.getBitmapDrawable("no_such_drawable").getBitmap().getWidth());
	}
}
