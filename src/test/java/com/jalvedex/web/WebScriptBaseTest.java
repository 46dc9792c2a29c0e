package com.jalvedex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;

import com.garsazo.loader.LoaderActivity;
import com.jalvedex.Papaya;
import com.jalvedex.base.PapayaConfigBase;
import com.jalvedex.chatcard.UserCard;
import com.jalvedex.chatcard.ViewContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import server.FileServer;

/** The JS bridge's actions, called as a social page in ExternalWebActivity calls them. */
@RunWith(RobolectricTestRunner.class)
public class WebScriptBaseTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private FileServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// An SDK left initialized by an earlier test is quit before initializing again.
		quitSdk();
		// Fixed port: the pages opened through PapayaConfigBase.socialHost are answered from the
		// social/ folder under this root.
		server = new FileServer(folder.getRoot(), 18690);
		app = RuntimeEnvironment.getApplication();
		Papaya.initialize(app);
	}

	@After
	public void tearDown() {
		quitSdk();
		server.stop();
	}

	private static void quitSdk() {
		if (Papaya.isInitialized()) {
			Papaya.quit();
			// Quitting posts work to the main looper, so it is run here before the next test
			// starts.
			idle();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		// The loop tries up to 500 times with 10 ms between, about 5 s. The looper is run each
		// time because replies are delivered on the main thread.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			idle();
			Thread.sleep(10);
		}
		// The condition is checked once more, so a timeout fails the test.
		assertTrue(condition.call());
	}

	private void reply(String path, String body) throws Exception {
		File file = new File(folder.getRoot(), path);
		// Reply paths such as social/home need their folder created first.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), body.getBytes("UTF-8"));
	}

	private ExternalWebActivity page;

	/** Opens a page and gives its bridge. */
	private WebScriptBase openPage(String url) {
		page = Robolectric.buildActivity(ExternalWebActivity.class,
				new Intent(app, ExternalWebActivity.class).putExtra("url", url)).setup().get();
		// The bridge is the JavaScript interface registered on the page's view under JS_NAME.
		return (WebScriptBase) shadowOf(container(page)).getJavascriptInterface(WebScriptBase.JS_NAME);
	}

	private static ViewContainer container(ExternalWebActivity activity) {
		// The page's content view holds the ViewContainer as its first child.
		return (ViewContainer) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void socialPageOpensThroughThePageCacheWithTheBridgeAndItsSimpleActionsRun() throws Exception {
		reply("social/home", "<script src=\"papaya_cache_bundle://papaya.cfg\">");
		WebScriptBase bridge = openPage(PapayaConfigBase.socialHost + "home");
		final ViewContainer view = container(page);
		await(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
		assertEquals("<script src=\"file:///android_asset/papaya.cfg\">", shadowOf(view).getLastLoadDataWithBaseURL().data);
		assertSame(page, bridge.getOwnerActivity());
		// callJSFunc formats a javascript: URL that is loaded on the main thread, hence the idle.
		view.callJSFunc("%s('%d')", "done", 0);
		idle();
		assertEquals("javascript:done('0')", shadowOf(view).getLastLoadedUrl());

		bridge.trackPageView("home");
		bridge.trackEvent("shop", "buy", "gems", 3);
		bridge.addIMAccount(1, "me@im", "pw");
		bridge.launchApp(app.getPackageName());
		bridge.launchApp("no.such.app");
		idle();
		String log = ShadowLog.getLogsForTag("Papaya").toString();
		assertTrue(log, log.contains("page view home") && log.contains("event shop/buy/gems/3"));
		assertNotNull(Papaya.getSession().findIM(1, "me@im"));
		Intent started = shadowOf(app).getNextStartedActivity();
		// Launching this app's own package starts LoaderActivity, while an unknown package starts
		// nothing.
		assertEquals(LoaderActivity.class.getName(), started.getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());

		openPage(PapayaConfigBase.socialHost + "missing");
		// A page the server doesn't have ends in the load-failure toast.
		await(() -> "Could not load the page.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void friendQueriesAnswerFromTheSessionsFriends() throws Exception {
		final WebScriptBase bridge = openPage("about:blank");
		String[] names = { "zed", "amy" };
		for (int i = 0; i < names.length; i++) {
			HashMap<Integer, Object> attribs = new HashMap<Integer, Object>();
			attribs.put(1, names[i]);
			UserCard card = new UserCard(attribs);
			card.setUserID(i + 1);
			Papaya.getSession().getFriends().add(card);
		}
		// listFriends is called off the main thread, as the page's script calls it. await keeps
		// the main looper running meanwhile.
		FutureTask<String> fromPage = new FutureTask<String>(() -> bridge.listFriends());
		new Thread(fromPage).start();
		await(fromPage::isDone);
		// Friends come sorted by name as flat id/name pairs: amy (2) before zed (1).
		assertEquals("[2,\"amy\",1,\"zed\"]", fromPage.get());
		assertEquals(1, bridge.isFriend(1));
		assertEquals(0, bridge.isFriend(3));
	}

	@Test
	public void facebookLoginSendsTheTokenAndHandlesTheReply() throws Exception {
		WebScriptBase bridge = openPage("about:blank");
		bridge.facebookLogin();
		idle();
		// Without a Facebook account, the login fails with a toast before anything is requested.
		assertEquals("Failed to connect with facebook", ShadowToast.getTextOfLatestToast());

		AccountManager accounts = AccountManager.get(app);
		Account account = new Account("me", "com.facebook.auth.login");
		shadowOf(accounts).addAccount(account);
		accounts.setAuthToken(account, "com.facebook.auth.login", "TOKEN");
		reply("social/json_fb_login", "{\"status\":0,\"error\":\"Facebook said no\"}");
		bridge.facebookLogin();
		await(() -> "Facebook said no".equals(ShadowToast.getTextOfLatestToast()));
		// The account's auth token is sent as parameter t.
		assertEquals("GET /social/json_fb_login?t=TOKEN", server.requests.get(0));
		// A status-0 reply shows its error, closes the progress dialog and leaves the page open.
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());
		assertFalse(page.isFinishing());

		reply("social/json_fb_login", "{\"status\":1}");
		bridge.facebookLogin();
		// A status-1 reply finishes the page.
		await(() -> page.isFinishing());
	}

	@Test
	public void closeLoginCloseAllAndRetryLogin() throws Exception {
		WebScriptBase first = openPage("about:blank");
		ExternalWebActivity firstPage = page;
		WebScriptBase login = openPage("about:blank");
		// closeLogin finishes only the page it is called on. closeAll below also finishes the
		// other open pages.
		login.closeLogin();
		idle();
		assertTrue(page.isFinishing());
		assertFalse(firstPage.isFinishing());
		first.closeAll();
		idle();
		assertTrue(firstPage.isFinishing());

		reply("social/json_login", "{\"status\":1,\"sid\":\"S\"}");
		first.retryLogin();
		await(() -> server.requests.size() == 1);
		// retryLogin logs in again with a POST to json_login.
		assertTrue(server.requests.get(0).startsWith("POST /social/json_login "));
	}

	@Test
	public void smsIsSentOnlyWhenTheUserConfirms() throws Exception {
		WebScriptBase bridge = openPage("about:blank");
		bridge.sendSMS("555", "hi");
		idle();
		// Declining the confirmation sends nothing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		bridge.sendSMS("555", "hi");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation dialog shows the message text.
		assertEquals("hi", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("555", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}
}
