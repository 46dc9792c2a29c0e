package com.jalvedex.chatcard;

import static com.jalvedex.chatcard.SocialRequestsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalvedex.CacheManagerBase;
import com.jalvedex.Papaya;
import com.jalvedex.base.PapayaConfigBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import server.FileServer;

/** The page cache: the converter's rewriting and downloads, and the scheduler's limit. */
@RunWith(RobolectricTestRunner.class)
public class PageCacheTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private FileServer server;

	@Before
	public void setUp() throws Exception {
		SocialRequestsTest.quitSdk();
		// Both this class and SocialRequestsTest serve on 18690. Quitting the SDK first keeps an
		// earlier test's instance from lingering.
		server = new FileServer(folder.getRoot(), 18690);
		Papaya.initialize(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		SocialRequestsTest.quitSdk();
		server.stop();
	}

	/**
	 * The file's content is its own path, with parent directories created as needed.
	 */
	private File serve(String path) throws Exception {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), path.getBytes());
		return file;
	}

	@Test
	public void converterRewritesTheReferencesAndDownloadsTheMissingOnesInOneBatch() throws Exception {
		WebCache cache = CacheManagerBase.getWebCache();
		URL base = new URL(PapayaConfigBase.socialHost + "page/");
		final File png = cache.getCacheFile(base + "img/a.png");
		final File js = cache.getCacheFile(base + "js/b.js");
		final File css = cache.getCacheFile(PapayaConfigBase.cdnBaseUrl + "c.css");
		// a.png is already cached, so it is rewritten to the cache URL and never requested.
		Files.write(png.toPath(), new byte[] { 1 });
		serve("social/page/js/b.js");
		serve("cdn/c.css");
		ConnectionManager.getInstance().setSessionKey("K");
		// One reference per case. The cached file, the missing file, the bundled asset and the CDN
		// file are each rewritten. The unknown scheme is dropped with its value, the plain string
		// is kept, and the unterminated reference is left as is.
		String html = "<img src=\"papaya_cache_file://img/a.png\"><script src=\"papaya_cache_file://js/b.js\">"
				+ "<a href=\"papaya_cache_bundle://papaya.cfg\"><link href=\"papaya_cache_cdn://c.css\">"
				+ "<i \"papaya_cache_other://x\"><u \"nocache\"><b \"papaya_cache_open";

		String out = HtmlRefConverter.createLocalRefHtml(html, base, true, true);
		String cached = WebConstants.CACHE_URL_PREFIX;
		assertEquals("<img src=\"" + cached + png.getName() + "\"><script src=\"" + base + "js/b.js\">"
				+ "<a href=\"file:///android_asset/papaya.cfg\"><link href=\"" + PapayaConfigBase.cdnBaseUrl + "c.css\">"
				+ "<i ><u \"nocache\"><b \"papaya_cache_open", out);
		await(() -> js.exists() && css.exists());
		// Only the two missing files are fetched. The one under the social host gets sid=K
		// appended, while the CDN one gets no session id.
		assertEquals(Arrays.asList("GET /social/page/js/b.js?sid=K", "GET /cdn/c.css"), server.requests);

		// Now that both files are cached, a second conversion points both at the cache URLs.
		assertEquals("<script src=\"" + cached + js.getName() + "\"><link href=\"" + cached + css.getName() + "\">",
				HtmlRefConverter.createLocalRefHtml("<script src=\"papaya_cache_file://js/b.js\">"
						+ "<link href=\"papaya_cache_cdn://c.css\">", base, false, true));
		assertEquals("", HtmlRefConverter.createLocalRefHtml("", base, true, true));
	}

	@Test
	public void schedulerRunsAtMostFourConversionsAndAFailedOneFreesItsSlot() throws Exception {
		// failA holds task "a" and hold holds the others, so started tasks keep their slots until
		// released.
		final CountDownLatch failA = new CountDownLatch(1);
		final CountDownLatch hold = new CountDownLatch(1);
		final AtomicInteger running = new AtomicInteger();
		final AtomicInteger max = new AtomicInteger();
		final Set<String> started = new CopyOnWriteArraySet<String>();
		final List<String> done = Collections.synchronizedList(new java.util.ArrayList<String>());
		ConvertScheduler.ConvertCallback callback = new ConvertScheduler.ConvertCallback() {
			public void onConverted(String html) {
				started.add(html);
				max.accumulateAndGet(running.incrementAndGet(), Math::max);
				try {
					(html.equals("a") ? failA : hold).await();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				running.decrementAndGet();
				if (html.equals("a")) {
					throw new IllegalStateException("conversion failed");
				}
				done.add(html);
			}
		};
		for (String page : new String[] { "a", "b", "c", "d", "e" }) {
			ConvertScheduler.getInstance().append(new HtmlConvertTask(page, null, false, callback));
		}
		// The 100 ms pause gives "e" a chance to start wrongly while four are running.
		await(() -> started.size() == 4);
		Thread.sleep(100);
		assertFalse(started.contains("e"));
		// Releasing "a" makes it throw, and that failure must still free its slot for "e".
		failA.countDown();
		await(() -> started.contains("e"));
		hold.countDown();
		await(() -> done.size() == 4);
		assertEquals(4, max.get());
	}
}
