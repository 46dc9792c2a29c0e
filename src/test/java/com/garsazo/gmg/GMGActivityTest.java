package com.garsazo.gmg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GMGActivityTest {
	/**
	 * Every page URL asserted below is the last one loaded, so a test can see only where the page
	 * ended up.
	 */
	private static final String PHONE_PAGE = "file:///android_asset/gmg/gmg_phone.html";

	/** GMG in a build whose gmg/config.xml says active="0". */
	public static class Inactive extends GMGActivity {
		/**
		 * Must be set before the activity is built, because getAssets reads it on every call.
		 */
		static File apk;

		@Override
		public AssetManager getAssets() {
			// A new AssetManager over the temporary APK, so gmg/config.xml is read from the zip
			// written by the test.
			AssetManager assets = new AssetManager();
			assets.addAssetPath(apk.getPath());
			return assets;
		}
	}

	private static WebView page(GMGActivity gmg) {
		// The WebView is taken as the first child of the content view.
		return (WebView) ((ViewGroup) gmg.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void opensThePortalAndFallsBackWhenItFailsToLoad() {
		WebView view = page(Robolectric.buildActivity(GMGActivity.class).setup().get());
		ShadowWebView page = shadowOf(view);
		// The OS version and device name vary with the Robolectric SDK, so they match any segment
		// without a slash.
		assertTrue(page.getLastLoadedUrl(), page.getLastLoadedUrl().matches(
				"http://127\\.0\\.0\\.1:18640/mobile/index/xlarge/0/os/Android%20[^/]+/device/[^/]+/bid/popclassic"));

		// the browser's part: the portal cannot be reached
		page.getWebViewClient().onReceivedError(view, -2, "host lookup", page.getLastLoadedUrl());
		assertEquals(PHONE_PAGE, page.getLastLoadedUrl());
	}

	@Test
	public void offlineWithNoCacheShowsTheFallbackPage() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A null active network makes the device look offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		GMGActivity gmg = Robolectric.buildActivity(GMGActivity.class).setup().get();
		// Offline, the activity stays open and shows the fallback page instead of quitting.
		assertFalse(gmg.isFinishing());
		assertEquals(PHONE_PAGE, shadowOf(page(gmg)).getLastLoadedUrl());
	}

	@Test
	public void inactiveFinishesAtOnce() throws Exception {
		Inactive.apk = File.createTempFile("inactive", ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(Inactive.apk))) {
			// Inside an APK, the asset gmg/config.xml lives under assets/.
			zip.putNextEntry(new ZipEntry("assets/gmg/config.xml"));
			zip.write("<gmg active=\"0\" endpoint=\"http://127.0.0.1:18640\"/>".getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(Robolectric.buildActivity(Inactive.class).setup().get().isFinishing());
	}
}
