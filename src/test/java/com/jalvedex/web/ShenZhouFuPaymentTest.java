package com.jalvedex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.jalvedex.SdkStart;
import com.jalvedex.chatcard.Request;
import com.jalvedex.chatcard.ViewContainer;
import com.jalvedex.payment.DES;
import com.jalvedex.payment.ShenZhouFuWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import server.FileServer;
import server.PaymentGateway;

@RunWith(RobolectricTestRunner.class)
public class ShenZhouFuPaymentTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File root;
	private FileServer social;
	private PaymentGateway gateway;
	private ViewContainer webView;

	@Before
	public void setUp() throws Exception {
		gateway = new PaymentGateway();
		// Plain HTTP requests go through the local gateway acting as a proxy, so the gateway's
		// real host never needs to be reachable.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", gateway.url().replaceAll(".*:", ""));
		root = tmp.newFolder();
		new File(root, "social").mkdirs();
		social = SdkStart.start(root);
		webView = new ViewContainer(Robolectric.buildActivity(Activity.class).setup().get());
	}

	@After
	public void tearDown() {
		// The proxy properties are cleared so later tests don't route through a gateway that has
		// stopped.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		SdkStart.stop(social);
		gateway.stop();
	}

	@Test
	public void aCardPaymentIsLoggedThenRefusedByTheGatewayAndTheReplyReachesThePage() throws Exception {
		// A reply of "1" lets the order log succeed, so the recharge goes on to the gateway.
		Files.write(new File(root, "social/json_addShenzhoufulog").toPath(), "1".getBytes());

		ShenZhouFuWrapper.getInstance().startPay(new WebScriptBase.PaymentReply(webView, "charged"), 10, 1, 2, "card1", "pass1",
				webView);
		SdkStart.await(() -> shadowOf(webView).getLastLoadedUrl() != null);

		// The gateway's refusal reaches the page as JSON, with status 1, the gateway code and the
		// order id.
		assertEquals("javascript:charged('{\"status\":1,\"code\":" + PaymentGateway.REFUSED + ",\"orderId\":\""
				+ ShenZhouFuWrapper.ORDER_ID + "\"}')", shadowOf(webView).getLastLoadedUrl());
		assertTrue(social.requests.get(0).startsWith("GET /social/json_addShenzhoufulog?"));
		assertTrue(social.requests.get(0).contains("payMoney=10"));
		String recharge = recharges().get(0);
		// The card info is DES-encoded with SECRET_KEY and then URL-encoded in the query.
		assertTrue(recharge.contains("cardInfo="
				+ URLEncoder.encode(DES.encode("1@card1@pass1", ShenZhouFuWrapper.SECRET_KEY), "UTF-8")));
		// md5String is 32 lowercase hex digits.
		assertTrue(recharge.matches(".*md5String=[0-9a-f]{32}.*"));
	}

	@Test
	public void noRechargeIsSentWhenTheOrderLogFails() throws Exception {
		// No order-log reply is served, so the log fails and the payment stops there.
		ShenZhouFuWrapper.getInstance().startPay(new WebScriptBase.PaymentReply(webView, "charged"), 10, 1, 2, "card1", "pass1");
		SdkStart.await(() -> ShadowLog.getLogsForTag("Papaya").stream()
				.anyMatch(l -> l.msg.startsWith("Failed to log the order")));

		assertTrue(recharges().isEmpty());
		assertNull(shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void aReplyThatIsNoBareNumberStillReachesThePage() throws Exception {
		// "-1\n" reaches the page as code -1 with status 1, and "error" reaches it as '0'.
		for (String reply : new String[] { "-1\n", "error" }) {
			Files.write(new File(root, "social/reply").toPath(), reply.getBytes());
			Request request = new Request(social.url() + "/social/reply", false);
			request.setDelegate(new WebScriptBase.PaymentReply(webView, "charged"));
			request.start(true);
			String page = reply.equals("error") ? "javascript:charged('0')" : "javascript:charged('{\"status\":1,\"code\":-1";
			// String.valueOf is used because the URL is null until the page is first called.
			SdkStart.await(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(page));
		}
	}

	/** The requests the gateway got for its entry (the game's other requests pass the same proxy). */
	private List<String> recharges() {
		// Only the gateway's entry requests are counted, since the game's other requests pass the
		// same proxy.
		return gateway.requests.stream().filter(r -> r.contains("/entry-noxml.aspx")).collect(Collectors.toList());
	}
}
