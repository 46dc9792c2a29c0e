package com.jalvedex.chatcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvedex.CacheManagerBase;
import com.jalvedex.Papaya;
import com.jalvedex.base.PapayaConfigBase;
import com.jalvedex.social.PPYSocialQuery;
import com.jalvedex.social.internal.SocialInternalBase;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.FileServer;

/** The SDK's HTTP requests against the social server's stand-in (replies written by each test). */
@RunWith(RobolectricTestRunner.class)
public class SocialRequestsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private FileServer server;

	@Before
	public void setUp() throws Exception {
		quitSdk();
		server = new FileServer(folder.getRoot(), 18690);
		Papaya.initialize(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		quitSdk();
		server.stop();
	}

	/**
	 * The SDK is static state that can outlive a test. Idling runs the work that quitting posts.
	 */
	static void quitSdk() {
		if (Papaya.isInitialized()) {
			Papaya.quit();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Idles before each check, up to 500 tries at 10 ms, about five seconds, then throws.
	 */
	static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * The body is written under the root at the request path, and the server answers that path
	 * with it.
	 */
	private void reply(String path, String body) throws Exception {
		File file = new File(folder.getRoot(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Encodes the value as the request does, so expected parameters compare equal to the sent
	 * ones.
	 */
	private static String param(String name, String value) {
		return name + "=" + NetUtils.urlEncode(value);
	}

	/** Records what a listener was told: "finished <body>" or "failed <status>". */
	static final class Recorder implements Request.Listener {
		final List<String> calls = new ArrayList<String>();

		public void requestFinished(Request request) {
			calls.add("finished " + LangUtil.utf8String(request.getData(), null));
		}

		public void requestFailed(Request request, int statusCode) {
			calls.add("failed " + statusCode);
		}
	}

	@Test
	public void tryLoginLogsInWithTheDeviceThenWithTheSessionId() throws Exception {
		// With no session yet, login is a POST to json_login. The signature is md5 of the Android
		// id, device uid, API key and the "Papaya Social 1.7" string, joined by underscores.
		reply("social/json_login", "{\"status\":1,\"sid\":\"S1\"}");
		Papaya.dataCache.tryLogin();
		await(() -> "S1".equals(ConnectionManager.getInstance().getSessionKey()));
		String sent = server.requests.get(0);
		assertTrue(sent, sent.startsWith("POST /social/json_login "));
		String sig = StorageUtil.md5(DeviceInfo.ANDROID_ID + "_" + DeviceInfo.uid + "_"
				+ SocialInternalBase.getInstance().getApiKey() + "_Papaya Social 1.7");
		for (String p : new String[] { param("device2", NetUtils.encrypt(DeviceInfo.uid)), "encrypt=1", "model=6",
				param("sig", sig), "source=social", "app_id=YOUR_APP_ID", "api_version=181", "db_version=1" }) {
			// The third space-separated field of the recorded line holds the parameters. Each is
			// checked by membership, so their order does not matter.
			assertTrue(p, Arrays.asList(sent.split(" ")[2].split("&")).contains(p));
		}

		// With session S1 stored, the next tryLogin is a GET to json_a that carries S1 encrypted
		// as _u and plainly as sid.
		reply("social/json_a", "{\"status\":1,\"sid\":\"S2\"}");
		Papaya.dataCache.tryLogin();
		await(() -> "S2".equals(ConnectionManager.getInstance().getSessionKey()));
		assertEquals("GET /social/json_a?" + param("_u", NetUtils.encrypt("S1")) + "&sid=S1", server.requests.get(1));
	}

	@Test
	public void deviceLoginSendsTheStoredCredentialAndTheLogoutFlag() throws Exception {
		// The stored register list supplies phone "555" and pass "pw". They are sent as encrypted
		// JSON, and the stored logout flag 1 becomes islogout=true.
		StorageUtil.write("papayaregister", StorageUtil.dumps(new ArrayList<Object>(Arrays.asList("x", "555", "pw"))));
		StorageUtil.write("papayaaccountlogout", StorageUtil.dumps(1));
		Map<String, String> credential = new HashMap<String, String>();
		credential.put("phone", "555");
		credential.put("pass", "pw");
		// A status 0 reply must leave no session key.
		reply("social/json_login", "{\"status\":0,\"error\":\"refused\"}");
		new LoginRequest().start(true);
		await(() -> server.requests.size() == 1);
		List<String> params = Arrays.asList(server.requests.get(0).split(" ")[2].split("&"));
		assertTrue(params.contains(param("__oldcredential", NetUtils.encrypt(NetUtils.object2JSONString(credential)))));
		assertTrue(params.contains("islogout=true"));
		assertNull(ConnectionManager.getInstance().getSessionKey());
	}

	@Test
	public void loginFormsBuildTheirUrls() {
		String api = PapayaConfigBase.socialHost;
		// The session-id form goes to json_a and the token form to json_fb_login. The
		// name/password forms go to json_c and json_b with encrypted _u and _p.
		assertEquals(api + "json_a?" + param("_u", NetUtils.encrypt("S")), new LoginRequest("S").toString());
		assertEquals(api + "json_fb_login?t=tok", new FacebookLoginRequest("tok").toString());
		for (Request r : new Request[] { new LoginRequest("me", "pw"), new FacebookLoginRequest("me", "pw") }) {
			String url = r.toString();
			assertTrue(url, url.startsWith(api + (r instanceof LoginRequest ? "json_c?" : "json_b?")));
			assertTrue(url.contains(param("_u", NetUtils.encrypt("me"))) && url.contains(param("_p", NetUtils.encrypt("pw")))
					&& url.contains("model=6") && url.contains("app_id=YOUR_APP_ID"));
		}
		assertFalse(NetUtils.encrypt("me").contains("me"));
	}

	@Test
	public void aFailedRequestReportsItsStatusAndSendsTheSessionId() throws Exception {
		ConnectionManager.getInstance().setSessionKey("K");
		Recorder recorder = new Recorder();
		// The URL is relative to the social host. The sid is appended after the existing query,
		// and a missing file reaches the delegate as 404.
		Request request = new Request(NetUtils.createURL("missing?a=1"), true);
		request.setDelegate(recorder);
		request.start(false);
		await(() -> recorder.calls.size() == 1);
		assertEquals("failed 404", recorder.calls.get(0));
		assertEquals("GET /social/missing?a=1&sid=K", server.requests.get(0));
	}

	@Test
	public void socialQueryReportsStatusOneAsAResponseAndElseTheError() throws Exception {
		final List<String> answers = new ArrayList<String>();
		PPYSocialQuery.QueryDelegate delegate = new PPYSocialQuery.QueryDelegate() {
			public void onQueryFailed(PPYSocialQuery query, String error) {
				answers.add("failed " + error);
			}

			public void onQueryResponse(PPYSocialQuery query, JSONObject response) {
				answers.add("response " + response.optString("score"));
			}
		};
		// Status 1 gives a response, any other status gives its error, and no reply file gives
		// "failed null".
		String[] replies = { "{\"status\":1,\"score\":\"7\"}", "{\"status\":2,\"error\":\"no such board\"}", null };
		for (int i = 0; i < replies.length; i++) {
			// Each round deletes the reply, so the previous round's body is not served again.
			new File(folder.getRoot(), "social/query").delete();
			if (replies[i] != null) {
				reply("social/query", replies[i]);
			}
			new SocialQueryRequest(new PPYSocialQuery("{\"q\":" + i + "}", delegate)).start(true);
			final int n = i + 1;
			await(() -> answers.size() == n);
		}
		assertEquals(Arrays.asList("response 7", "failed no such board", "failed null"), answers);
		assertEquals("POST /social/query?" + param("payload", "{\"q\":0}"), server.requests.get(0));

		// A cancelled query sends no request. The fourth request seen is "after", and the delegate
		// hears nothing more.
		PPYSocialQuery cancelled = new PPYSocialQuery("{}", delegate);
		cancelled.cancel();
		new SocialQueryRequest(cancelled).start(true);
		new Request(NetUtils.createURL("after"), false).start(false);
		await(() -> server.requests.size() == 4);
		assertEquals("GET /social/after", server.requests.get(3));
		assertEquals(3, answers.size());
	}

	@Test
	public void voiceRecordIsDownloadedOnceAndPlayed() throws Exception {
		reply("record/v1.amr", "voice");
		// Voice records are cached as "papaya_record" plus the file name. The registered media
		// info lets the shadow player play the file.
		File cached = CacheManagerBase.getWebCache().getCacheFile("papaya_record" + "v1.amr");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		final List<String> played = new ArrayList<String>();
		RecordDownloader downloader = new RecordDownloader();
		downloader.setDelegate(new RecordDownloader.DownloadCallback() {
			public void onFinished() {
				played.add("played");
			}

			public void onFailed() {
				played.add("failed");
			}
		});
		downloader.startDownload("v1.amr");
		await(() -> played.size() == 1);
		// The second v1 call plays from the cache without a request. v2 has no file, so it fails.
		downloader.startDownload("v1.amr");
		downloader.startDownload("v2.amr");
		await(() -> played.size() == 3);
		assertEquals(Arrays.asList("played", "played", "failed"), played);
		assertEquals("voice", new String(Files.readAllBytes(cached.toPath()), StandardCharsets.UTF_8));
		assertEquals(Arrays.asList("GET /record/v1.amr", "GET /record/v2.amr"), server.requests);
	}
}
