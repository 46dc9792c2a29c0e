package com.jalvedex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.jalvedex.CacheManagerBase;
import com.jalvedex.base.EntryActivity;
import com.jalvedex.chatcard.SocialSessionTest;
import com.jalvedex.chatcard.WebCache;

import org.calranor.freemium.POPClassic.POPClassic;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

@RunWith(RobolectricTestRunner.class)
public class PapayaWebContentProviderTest {
	private WebCache cache;

	@Before
	public void setUp() {
		// A session left by another test is shut down first, so this test starts clean.
		SocialSessionTest.quitSdk();
		Robolectric.buildActivity(POPClassic.class).setup();
		// The web cache is read only after the game activity has been set up.
		cache = CacheManagerBase.getWebCache();
	}

	@After
	public void tearDown() {
		SocialSessionTest.quitSdk();
	}

	@Test
	public void servesCacheFilesButNoAssetsOrParentPaths() throws Exception {
		File page = cache.getCacheFile("http://api.example:8080/social/page.html");
		Files.write(page.toPath(), "<p>cached</p>".getBytes("UTF-8"));
		String uri = cache.cacheOrBundleContentUri("http://api.example:8080/social/page.html", "page.html");
		// The content URI names the cache file by its file name, not by the URL it caches.
		assertEquals("content://com.jalvedex.web.papayawebContentprovider/" + page.getName(), uri);

		PapayaWebContentProvider provider = new PapayaWebContentProvider();
		ParcelFileDescriptor fd = provider.openFile(Uri.parse(uri), "r");
		assertEquals("<p>cached</p>", new String(new FileInputStream(fd.getFileDescriptor()).readAllBytes(), "UTF-8"));
		// Asset URIs are never served by the provider.
		assertNull(provider.openFile(Uri.parse("file:///android_asset/papaya.cfg"), "r"));
		String parent = uri.replace(page.getName(), "../" + cache.getCacheDir().getName() + "/" + page.getName());
		// The parent path is checked to exist, so the null below is caused by the "../" alone and
		// not by a missing file.
		assertTrue(new File(cache.getCacheDir(), "../" + cache.getCacheDir().getName() + "/" + page.getName()).exists());
		assertNull(provider.openFile(Uri.parse(parent), "r"));
		assertNull(provider.openFile(Uri.parse(uri + "-missing"), "r"));
		// A name that isn't cached maps to the bundled asset URI.
		assertEquals("file:///android_asset/papaya.cfg", cache.cacheOrBundleContentUri("http://a/papaya.cfg", "papaya.cfg"));
	}

	@Test
	public void keyValueStoreReturnCodes() {
		// A key that was never saved gives null, while a deleted key gives "".
		assertNull(PapayaWebContentProvider.queryProvider("k"));
		assertEquals(1, PapayaWebContentProvider.savePorvider("k", "v"));
		assertEquals(1, PapayaWebContentProvider.savePorvider("k2", "w"));
		assertEquals("v", PapayaWebContentProvider.queryProvider("k"));
		assertEquals(1, PapayaWebContentProvider.deletePorvider("k"));
		// Deleting a key that is already gone returns -1.
		assertEquals(-1, PapayaWebContentProvider.deletePorvider("k"));
		assertEquals("", PapayaWebContentProvider.queryProvider("k"));
		assertEquals("w", PapayaWebContentProvider.queryProvider("k2"));
		// All keys are kept in one cache file.
		assertEquals(1, cache.getCacheDir().list().length);
	}

	@Test
	public void aLockHeldElsewhereLeavesTheStoredKeys() throws Exception {
		PapayaWebContentProvider.savePorvider("k", "v");
		File file = cache.getCacheFile(PapayaWebContentProvider.CONTENT_URI.toString());
		// While another channel holds the lock, save and delete return 0 and change nothing.
		try (FileChannel held = FileChannel.open(file.toPath(), StandardOpenOption.WRITE); FileLock lock = held.lock()) {
			assertEquals(0, PapayaWebContentProvider.savePorvider("k2", "w"));
			assertEquals(0, PapayaWebContentProvider.deletePorvider("k"));
		}
		assertEquals("v", PapayaWebContentProvider.queryProvider("k"));
	}

	@Test
	public void clearCachesShowsTheOverlayAndEmptiesTheCache() throws Exception {
		// The overlay needs an activity on screen to show on.
		Robolectric.buildActivity(EntryActivity.class).setup();
		PapayaWebContentProvider.savePorvider("k", "v");
		CacheManagerBase.clearCaches();
		// The progress dialog appears first, and it is closed only once the cache folder is empty.
		SocialSessionTest.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		SocialSessionTest.await(() -> cache.getCacheDir().list().length == 0 && !ShadowDialog.getLatestDialog().isShowing());
	}
}
