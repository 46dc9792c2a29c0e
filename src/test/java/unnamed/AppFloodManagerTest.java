package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalvedex.appflood.AppFlood;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import server.FileServer;

@RunWith(RobolectricTestRunner.class)
public class AppFloodManagerTest {
	/** UrlBuilder.SERVER: the ad server stand-in on this machine. */
	static final int PORT = 18660;
	/**
	 * {1} is filled with the task's number: FullAdPointsTask(..., 3) fetches points/3. The two
	 * lists are the full-screen and panel ads to preload.
	 */
	static final String CONFIG = "{\"pointsUrl\":\"points/{1}\",\"defaultPointsUrl\":\"points/default\","
			+ "\"adsData\":[{\"url\":\"ads/full1.png\"},{\"url\":\"ads/full2.png\"}],"
			+ "\"defaultAdsData\":[{\"url\":\"ads/panel1.png\"},{\"url\":\"ads/panel2.png\"}]}";
	private File served;
	private FileServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A shared instance; tearDown destroys it so each test starts uninitialised.
	 */
	private final AppFloodManager manager = AppFloodManager.getInstance();
	private final BlockingQueue<JSONObject> replies = new LinkedBlockingQueue<JSONObject>();
	/**
	 * Each reply a task gives is queued for reply() to take.
	 */
	private final AppFlood.AFRequestDelegate delegate = replies::add;

	@Before
	public void setUp() throws Exception {
		// Both are static, so each test loads the configuration and reads or makes the install id
		// anew.
		AdConfig.loaded = false;
		SdkState.appId = null;
		served = Files.createTempDirectory("adserver").toFile();
		// A fixed port, because the manager's server address points there.
		server = new FileServer(served, PORT);
		serve("config", CONFIG);
		// The trailing newline must not stop the reply reading as 12.
		serve("points/default", "12\n");
		serve("points/3", "40");
		for (String ad : new String[] {"full1", "full2", "panel1", "panel2"})
			serve("ads/" + ad + ".png", ad);
	}

	@After
	public void tearDown() {
		manager.destroy();
		server.stop();
	}

	private void serve(String path, String body) throws Exception {
		File f = new File(served, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), body.getBytes(StandardCharsets.UTF_8));
	}

	private void initAndLoad() throws Exception {
		manager.init(app, "site7", "secret7", 6);
		CountDownLatch loaded = new CountDownLatch(1);
		AdConfig.load(loaded::countDown);
		// Tasks are only run once the configuration has loaded; ten seconds bounds the wait.
		assertTrue(loaded.await(10, TimeUnit.SECONDS));
	}

	private JSONObject reply() throws Exception {
		JSONObject r = replies.poll(10, TimeUnit.SECONDS);
		assertTrue("no reply", r != null);
		return r;
	}

	private String storedId() {
		// Where the install id is kept in encoded form.
		return app.getSharedPreferences("ppy_cross", 0).getString("ppyid", null);
	}

	@Test
	public void initKeepsTheInstallIdRegistersTheReceiverAndLoadsTheConfiguration() throws Exception {
		initAndLoad();
		String id = SdkState.appId;
		assertEquals(32, id.length());
		assertTrue(AdConfig.loaded);
		assertEquals("points/default", AdConfig.defaultPointsUrl);
		// The configuration request must carry the install id and the site.
		assertTrue(server.requests.get(0), server.requests.get(0).matches("GET /config\\?.*id=" + id + ".*site=site7.*"));
		ShadowApplication shadow = shadowOf(app);
		assertEquals(1, shadow.getReceiversForIntent(new Intent("com.papayamobile.ACTION_RETURN_VIRTUAL_ID")).size());

		// With the in-memory id cleared, init must read the same id back from the preferences.
		manager.destroy();
		SdkState.appId = null;
		manager.init(app, "site7", "secret7", 6);
		assertEquals(id, SdkState.appId);
	}

	@Test
	public void aStoredIdThatIsNotAnEncoded32CharacterIdIsReplaced() throws Exception {
		// Not base64, an encoded id that is too short, and an encoded 32-character id starting
		// with '#': each must be replaced by a new id, stored encoded.
		for (String stored : new String[] {"not base64 !", Util.encodeId("short"), Util.encodeId("#" + Util.generateId().substring(1))}) {
			app.getSharedPreferences("ppy_cross", 0).edit().putString("ppyid", stored).commit();
			SdkState.appId = null;
			manager.init(app, "site7", "secret7", 6);
			assertEquals(32, SdkState.appId.length());
			assertNotEquals('#', SdkState.appId.charAt(0));
			assertEquals(Util.encodeId(SdkState.appId), storedId());
			// Destroyed so the next round's init runs from scratch.
			manager.destroy();
		}
	}

	@Test
	public void pointsTasksReportTheServersNumbers() throws Exception {
		initAndLoad();
		AdConfig.load(new DefaultPointsTask(manager, delegate));
		JSONObject r = reply();
		assertTrue(r.getBoolean("success"));
		assertEquals(12, r.getInt("point"));
		AdConfig.load(new FullAdPointsTask(manager, delegate, 3));
		r = reply();
		assertTrue(r.getBoolean("success"));
		assertEquals(40, r.getInt("point"));
	}

	@Test
	public void pointsTasksReportFailureWhenTheUrlIsMissingOrTheRequestFails() throws Exception {
		// "{}" has no points URLs; "none" paths are not served, so those requests fail.
		String[] configs = {"{}", "{\"pointsUrl\":\"none/{1}\",\"defaultPointsUrl\":\"none\"}"};
		for (String config : configs) {
			serve("config", config);
			AdConfig.loaded = false;
			initAndLoad();
			AdConfig.load(new DefaultPointsTask(manager, delegate));
			// A failed default-points task reports -1, a failed full-ad task -5.
			assertEquals("{\"success\":false,\"point\":-1}", reply().toString());
			AdConfig.load(new FullAdPointsTask(manager, delegate, 3));
			assertEquals("{\"success\":false,\"point\":-5}", reply().toString());
		}
	}

	@Test
	public void preloadLoadsTheFullScreenAndPanelAdsAndReportsEach() throws Exception {
		initAndLoad();
		AdConfig.load(new PreloadTask(manager, 6, delegate));
		// Four ads are loaded but two replies are expected.
		for (int i = 0; i < 2; i++)
			assertTrue(reply().getBoolean("success"));
		for (String ad : new String[] {"full1", "full2", "panel1", "panel2"})
			assertTrue(ad, server.requests.stream().anyMatch(r -> r.startsWith("GET /ads/" + ad + ".png?")));
	}

	@Test
	public void handleClickSendsTheClickAndOpensTheTargetOnTheServer() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Before init, a click must open nothing.
		manager.handleClick(activity, "click/5", "landing/5");
		assertNull(shadowOf(activity).getNextStartedActivity());

		initAndLoad();
		manager.handleClick(activity, "click/5", "landing/5");
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertTrue(opened.getDataString(), opened.getDataString().startsWith(server.url() + "/landing/5?"));
		// The click is sent in the background, so its request is awaited for up to ten seconds.
		long end = System.currentTimeMillis() + 10000;
		while (server.requests.stream().noneMatch(r -> r.startsWith("GET /click/5?")) && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("GET /click/5?")));
	}

	@Test
	public void notifyEventDeliversClickAndClose() throws Exception {
		initAndLoad();
		BlockingQueue<String> events = new LinkedBlockingQueue<String>();
		manager.eventDelegate = new AppFlood.AFEventDelegate() {
			@Override
			public void onClick(JSONObject data) {
				events.add("click " + data);
			}

			@Override
			public void onClose(JSONObject data) {
				events.add("close " + data);
			}
		};
		manager.notifyEvent(true, new JSONObject().put("ad", 1));
		assertEquals("click {\"ad\":1}", events.poll(10, TimeUnit.SECONDS));
		manager.notifyEvent(false, new JSONObject().put("ad", 1));
		assertEquals("close {\"ad\":1}", events.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void destroyUnregistersAndStopsTheQueueAndTimer() throws Exception {
		initAndLoad();
		TaskQueue q = SdkState.taskQueue;
		manager.destroy();
		assertFalse(manager.initialized);
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("com.papayamobile.ACTION_RETURN_VIRTUAL_ID")).isEmpty());
		// After destroy, a task must still answer, with the failure reply.
		assertTrue(q.requests.isEmpty());
		assertNull(SdkState.taskQueue);
		assertNull(SdkState.timer);
		AdConfig.load(new DefaultPointsTask(manager, delegate));
		assertEquals("{\"success\":false,\"point\":-1}", reply().toString());
	}
}
