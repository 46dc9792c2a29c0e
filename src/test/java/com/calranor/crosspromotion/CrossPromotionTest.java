package com.calranor.crosspromotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.calranor.freemium.POPClassic.POPClassic;
import org.cocos2dx.lib.CrossPromotionUtility;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import server.FileServer;

/**
 * This runs the cross-promotion components against a local file server. The game activity made in
 * setUp provides the context.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CrossPromotionTest.LastWebView.class)
public class CrossPromotionTest {
	/** Keeps the last WebView that was asked to load something: the code's fetching WebView is a local. */
	@Implements(WebView.class)
	public static class LastWebView extends ShadowWebView {
		/**
		 * The field is static, so it holds across tests, and browse uses the last view loaded.
		 */
		static WebView last;
		@RealObject WebView real;

		@Implementation
		protected void loadUrl(String url) {
			last = real;
			super.loadUrl(url);
		}
	}

	private File served;
	private FileServer server;
	private POPClassic game;
	private final List<String> events = new ArrayList<String>();
	private final DataTrackeringListener log = new DataTrackeringListener() {
		public void onLogEvent(String eventId) {
			events.add(eventId);
		}

		public void onLogEvent(String eventId, Map<String, String> params) {
			events.add(eventId + " " + params.get("URL"));
		}
	};

	@Before
	public void setUp() throws Exception {
		// as on a device, a missing or broken image file decodes to no bitmap
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		served = Files.createTempDirectory("promo").toFile();
		// Port 0 picks a free port, and server.url() gives the address chosen.
		server = new FileServer(served, 0);
		game = Robolectric.buildActivity(POPClassic.class).setup().get();
		// This waits for the urgent news download the game's start began, so it cannot overlap
		// this test's own.
		UrgentNews.getInstance().dmThread.join();
		UrgentNews.getInstance().setURL(server.url() + "/news.json");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void write(String name, String text) throws Exception {
		// SERVER in the text becomes the server's address, so the JSON can point at images it
		// serves.
		Files.write(new File(served, name).toPath(), text.replace("SERVER", server.url()).getBytes("UTF-8"));
	}

	private void image(String name, int width, int height) throws Exception {
		// This writes a PNG of the given size, and the tests check shown widths against it.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", new File(served, name));
	}

	/** Plays the browser: the page is loaded, then the code's script prompts with the page's version element. */
	private void browse() throws Exception {
		WebView view = LastWebView.last;
		String url = shadowOf(view).getLastLoadedUrl();
		String page = new String(new URL(url).openStream().readAllBytes(), "UTF-8");
		// Once the page finishes, the code loads a javascript URL reading the version element. The
		// prompt then answers with that element's text as a browser would.
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		assertTrue(shadowOf(view).getLastLoadedUrl().contains("getElementById('version').innerHTML"));
		Matcher version = Pattern.compile("id=\"version\">([^<]*)<").matcher(page);
		version.find();
		shadowOf(view).getWebChromeClient().onJsPrompt(view, url, "MY_JS", version.group(1), new JsPromptResult(r -> { }));
	}

	/** Starts the component as the game does and waits for its download. */
	private void fetch(NewsManagerBase news) throws Exception {
		news.setDataTrackingListener(log);
		news.startComponent();
		(news instanceof UrgentNews ? ((UrgentNews) news).dmThread : ((InfoBadge) news).dmThread).join();
	}

	private Intent started() {
		// This consumes the intent, so a second call gives null unless another activity started.
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void webNewsFollowsThePageVersionAndShowsThePage() throws Exception {
		write("news.html", "<html><body><div id=\"version\">3</div></body></html>");
		WebNews.getInstance().setURL(server.url() + "/news.html");
		WebNews.getInstance().setDataTrackingListener(log);
		// Before any page is read there is no web news.
		assertFalse(CrossPromotionUtility.isWebNewsAvailable());
		WebNews.getInstance().startComponent();
		browse();
		assertTrue(CrossPromotionUtility.isWebNewsAvailable());
		assertTrue(CrossPromotionUtility.hasNewWebNews());

		CrossPromotionUtility.showWebNews();
		Intent intent = started();
		assertEquals(WebNewsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("[CrossPromotion : WebNews shown]", events.toString());
		// Showing the news marks its version as seen.
		assertFalse(CrossPromotionUtility.hasNewWebNews());
		WebNewsActivity page = Robolectric.buildActivity(WebNewsActivity.class, intent).setup().get();
		assertEquals(server.url() + "/news.html", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		page.findViewById(R.id.btnClose).performClick();
		assertTrue(page.isFinishing());

		// The same version again is not new.
		WebNews.getInstance().startComponent();
		browse();
		assertFalse(CrossPromotionUtility.hasNewWebNews());
		write("news.html", "<div id=\"version\">4</div>");
		WebNews.getInstance().startComponent();
		browse();
		assertTrue(CrossPromotionUtility.hasNewWebNews());
		CrossPromotionUtility.showWebNews();
		// Whitespace around the number still counts as a new version after 4.
		write("news.html", "<div id=\"version\">\n\t5\n</div>");
		WebNews.getInstance().startComponent();
		browse();
		assertTrue(CrossPromotionUtility.hasNewWebNews());
		// A non-numeric version keeps the news available.
		write("news.html", "<div id=\"version\">soon</div>");
		WebNews.getInstance().startComponent();
		browse();
		assertTrue(CrossPromotionUtility.isWebNewsAvailable());
	}

	@Test
	public void urgentNewsDownloadsAndShowsAfterItsLaunchCountWithItsButtons() throws Exception {
		write("news.json", "[{\"id\":7,\"imageUrl\":\"SERVER/icon.png\",\"imageUrlDlg\":\"SERVER/dlg.png\",\"launchesUntilView\":2,"
				+ "\"buttons\":2,\"x1\":10,\"y1\":20,\"width1\":100,\"height1\":40,\"targetUrl1\":\"http://publisher-site.example/pop\","
				+ "\"x2\":300,\"y2\":20,\"width2\":50,\"height2\":40}]");
		image("icon.png", 32, 32);
		image("dlg.png", 640, 400);
		fetch(UrgentNews.getInstance());
		// The JSON and both images are stored under Android/data/<package> on external storage.
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + game.getPackageName());
		assertTrue(new File(dir, "urgentNews.json").isFile() && new File(dir, "icon.png").isFile() && new File(dir, "dlg.png").isFile());

		CrossPromotionUtility.showUrgentNews();
		// With launchesUntilView 2, the first call only counts and the second shows.
		assertNull(started());
		CrossPromotionUtility.showUrgentNews();
		Intent intent = started();
		assertEquals("[CrossPromotion : UrgentNews shown]", events.toString());
		UrgentNewsActivity news = Robolectric.buildActivity(UrgentNewsActivity.class, intent).setup().get();
		ImageView dialog = (ImageView) news.findViewById(R.id.imageUrlDlg);
		// the screen is portrait: the dialog image fills its width
		assertEquals(news.getWindowManager().getDefaultDisplay().getWidth(), ((BitmapDrawable) dialog.getDrawable()).getBitmap().getWidth());
		FrameLayout frame = (FrameLayout) news.findViewById(R.id.frameLayout);
		// The frame holds the dialog image plus one view per button.
		assertEquals(3, frame.getChildCount());
		// Button 1 opens targetUrl1 and finishes the activity.
		frame.getChildAt(1).performClick();
		assertEquals("http://publisher-site.example/pop", shadowOf(news).getNextStartedActivity().getDataString());
		assertTrue(news.isFinishing());
		// A new activity for the same intent is built. Button 2 has no target URL and only closes
		// it.
		news = Robolectric.buildActivity(UrgentNewsActivity.class, intent).setup().get();
		((FrameLayout) news.findViewById(R.id.frameLayout)).getChildAt(2).performClick();
		assertTrue(news.isFinishing());
		assertEquals("CrossPromotion : UrgentNews Closed", events.get(events.size() - 1));
	}

	@Test
	public void urgentNewsDownloadsOnlyANewIdWhichResetsTheLaunchCount() throws Exception {
		// An empty imageUrl means no icon is downloaded.
		String json = "[{\"id\":7,\"imageUrl\":\"\",\"imageUrlDlg\":\"SERVER/dlg.png\",\"launchesUntilView\":2,\"buttons\":1,"
				+ "\"x1\":0,\"y1\":0,\"width1\":10,\"height1\":10}]";
		write("news.json", json);
		image("dlg.png", 64, 40);
		fetch(UrgentNews.getInstance());
		CrossPromotionUtility.showUrgentNews();
		CrossPromotionUtility.showUrgentNews();
		assertTrue(started() != null);
		int requests = server.requests.size();
		// With the same id, dlg.png is not fetched again and the news, once shown, does not start
		// again.
		fetch(UrgentNews.getInstance());
		assertFalse(server.requests.subList(requests, server.requests.size()).toString().contains("dlg.png"));
		CrossPromotionUtility.showUrgentNews();
		assertNull(started());

		// A new id downloads its image and again needs two calls to show.
		write("news.json", json.replace("\"id\":7", "\"id\":8"));
		fetch(UrgentNews.getInstance());
		assertTrue(server.requests.get(server.requests.size() - 1).contains("dlg.png"));
		CrossPromotionUtility.showUrgentNews();
		assertNull(started());
		CrossPromotionUtility.showUrgentNews();
		assertTrue(started() != null);
	}

	@Test
	public void urgentNewsAskedForBeforeItsDownloadShowsAfterItAndClosesWithoutItsImage() throws Exception {
		write("news.json", "[{\"id\":7,\"imageUrl\":\"\",\"imageUrlDlg\":\"SERVER/dlg.png\",\"launchesUntilView\":1,\"buttons\":1,"
				+ "\"x1\":0,\"y1\":0,\"width1\":10,\"height1\":10}]");
		image("dlg.png", 64, 40);
		fetch(UrgentNews.getInstance());
		// the game starts again and asks for the news before this start's download
		UrgentNews.createInstance(game, game.getPackageName());
		CrossPromotionUtility.showUrgentNews();
		assertNull(started());
		UrgentNews.getInstance().setURL(server.url() + "/news.json");
		fetch(UrgentNews.getInstance());
		CrossPromotionUtility.showUrgentNews();
		Intent intent = started();
		assertTrue(intent != null);

		// Without its image file the activity finishes at once.
		new File(Environment.getExternalStorageDirectory(), "Android/data/" + game.getPackageName() + "/dlg.png").delete();
		assertTrue(Robolectric.buildActivity(UrgentNewsActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void aStalledPromoServerEndsTheDownload() throws Exception {
		// The server accepts on loopback but never answers.
		try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			UrgentNews.getInstance().setURL("http://127.0.0.1:" + stalled.getLocalPort() + "/news.json");
			UrgentNews.getInstance().startComponent();
			try (Socket connection = stalled.accept()) {
				// The download has to end by itself within 60 s while the connection stays open.
				UrgentNews.getInstance().dmThread.join(60000);
				assertFalse(UrgentNews.getInstance().dmThread.isAlive());
			}
		}
	}

	@Test
	public void infoBadgePicksByProbabilityPlacesAndAnimatesTheBadgeWithItsButtons() throws Exception {
		// With probability 0 badge 1 is never picked, so badge 2 and its 60x20 image are shown.
		write("infoBadge.json", "[{\"id\":1,\"adImage\":\"SERVER/a.png\",\"probability\":0,\"buttons\":0},"
				+ "{\"id\":2,\"adImage\":\"SERVER/b.png\",\"probability\":5,\"buttons\":2,\"x1\":0,\"y1\":0,\"width1\":40,\"height1\":20,"
				+ "\"url1\":\"http://publisher-site.example/b\",\"x2\":40,\"y2\":0,\"width2\":20,\"height2\":20}]");
		image("a.png", 10, 10);
		image("b.png", 60, 20);
		final List<String> animations = new ArrayList<String>();
		InfoBadge.createInstance(game, game.getPackageName());
		InfoBadge badge = InfoBadge.getInstance();
		badge.setURL(server.url() + "/infoBadge.json");
		// Alignment 4 gives CENTER_VERTICAL | RIGHT as asserted below, and the margin's x becomes
		// the right margin.
		badge.setAlignment(4);
		badge.setMargin(new Point(8, 0));
		badge.setAnimator(new CustomAnimator() {
			public void startAnimationForSource(AnimationSource source, View view, Point margin, int width, int height) {
				animations.add("in " + width + "x" + height);
			}

			public void startReverseAnimationForSource(AnimationSource source, View view, Point margin, int width, int height) {
				animations.add("out");
			}

			public long getDuration() {
				return 300;
			}
		});
		fetch(badge);

		FrameLayout frame = new FrameLayout(game);
		badge.showInfoBadge(frame);
		// Child 0 is the image, and children 1 and 2 are the buttons.
		assertEquals(60, ((BitmapDrawable) ((ImageView) frame.getChildAt(0)).getDrawable()).getBitmap().getWidth());
		FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) frame.getLayoutParams();
		assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, place.gravity);
		assertEquals(8, place.rightMargin);
		assertEquals("[in 60x20]", animations.toString());
		// Button 1 opens url1, while button 2 has no url and closes the badge.
		frame.getChildAt(1).performClick();
		assertEquals("http://publisher-site.example/b", started().getDataString());
		frame.getChildAt(2).performClick();
		assertEquals("[CrossPromotion : InfoBadge shown, CrossPromotion : InfoBadge continued to URL http://publisher-site.example/b, "
				+ "CrossPromotion : InfoBadge Closed]", events.toString());

		// Hiding runs the reverse animation, and the views go only after its 300 ms duration.
		badge.hideInfoBadge();
		assertEquals("[in 60x20, out]", animations.toString());
		assertEquals(3, frame.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		assertEquals(0, frame.getChildCount());
	}

	@Test
	public void infoBadgeFetchesAgainAfterItsIntervalAndShowsOnceItHasABadge() throws Exception {
		write("infoBadge.json", "[]");
		InfoBadge.createInstance(game, game.getPackageName());
		InfoBadge badge = InfoBadge.getInstance();
		badge.setURL(server.url() + "/infoBadge.json");
		badge.setMargin(new Point(0, 0));
		// After 60 s a fresh download starts by itself.
		badge.setMinimumUpdateIntervalSeconds(60);
		fetch(badge);
		FrameLayout frame = new FrameLayout(game);
		badge.showInfoBadge(frame);
		assertEquals(0, frame.getChildCount());

		write("infoBadge.json", "[{\"id\":1,\"adImage\":\"SERVER/a.png\",\"probability\":1,\"buttons\":0}]");
		DownloadManager download = badge.dmThread;
		// At 59 s the same download thread is still in place, and at 60 s a new one has started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertSame(download, badge.dmThread);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		badge.dmThread.join();
		// its image was missing: nothing to show, and the next download fetches all again
		badge.showInfoBadge(frame);
		assertEquals(0, frame.getChildCount());
		// With the image present, the badge shows at its 30-pixel width.
		image("a.png", 30, 10);
		fetch(badge);
		badge.showInfoBadge(frame);
		assertEquals(30, ((BitmapDrawable) ((ImageView) frame.getChildAt(0)).getDrawable()).getBitmap().getWidth());
	}
}
