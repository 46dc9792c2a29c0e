package com.jalvedex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.jalvedex.SdkStart;
import com.jalvedex.ads.TapjoyWrapperBase;
import com.jalvedex.chatcard.ViewContainer;
import com.jalvedex.web.WebViewController;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPalActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import server.FileServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File root;
	private FileServer social;
	private Activity page;

	@Before
	public void setUp() throws Exception {
		root = tmp.newFolder();
		// serve() writes straight into social/, and Files.write makes no parent folders, so the
		// folder has to exist before any test serves a reply.
		new File(root, "social").mkdirs();
		social = SdkStart.start(root);
		page = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		SdkStart.stop(social);
	}

	private void serve(String path, String body) throws Exception {
		Files.write(new File(root, "social/" + path).toPath(), body.getBytes());
	}

	/** Plays the PayPal screen for the payment request, and hands its result back as the page's activity does. */
	private void payPalScreen(PaypalWrapperBase paypal) {
		ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
		// The payment screen is started for a result, so it appears here as a request rather than
		// as a plain started activity.
		assertEquals(8, request.requestCode);
		PayPalActivity screen = Robolectric.buildActivity(PayPalActivity.class, request.intent).setup().get();
		// The result is passed to onActivityFinished by hand, because nothing in the test forwards
		// the activity result for the page.
		paypal.onActivityFinished(shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent(), page);
	}

	@Test
	public void payPalCheckoutButtonListAndAPaymentConfirmedOnlyWhenPaid() throws Exception {
		// The transaction handler's reply is served up front, but only a paid payment should ever
		// request it.
		serve("json_paypal_handle_request", "{}");
		ViewContainer webView = new ViewContainer(page);
		page.setContentView(webView);
		PaypalWrapperBase paypal = PaypalWrapperBase.getInstance();
		assertTrue(paypal instanceof PaypalWrapper);

		paypal.showCheckoutButton(webView, 2, 10, 20, "{\"title\":\"Credits\",\"items\":[\"100\",\"500\"],\"callback\":\"buy\"}");
		View button = webView.getChildAt(0);
		assertTrue(button instanceof CheckoutButton);
		// Picking list position 1 ("500") loads the callback with that index, as
		// javascript:buy(1).
		button.performClick();
		((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 1, 1);
		// The callback URL is loaded asynchronously, so the test waits for it instead of checking
		// at once.
		SdkStart.await(() -> "javascript:buy(1)".equals(shadowOf(webView).getLastLoadedUrl()));
		paypal.hideButton(webView);
		assertEquals(0, webView.getChildCount());

		// This first payment is not paid, so it must send nothing. The single request asserted
		// below shows that it sent nothing.
		paypal.showPayment(page, 1.5f, "USD");
		payPalScreen(paypal);
		// payNext makes only the next PayPal screen pay, with transaction id TX1.
		PayPalActivity.payNext("TX1");
		paypal.showPayment(page, 1.5f, "USD");
		payPalScreen(paypal);
		// The confirmation is sent off the main thread, so the test waits until the server has
		// seen it.
		SdkStart.await(() -> !social.requests.isEmpty());
		assertEquals("[GET /social/json_paypal_handle_request?transactionid=TX1]", social.requests.toString());
	}

	@Test
	public void payPalStartFailureShowsItsDialogAndNoOtherResultSendsAnything() throws Exception {
		PaypalWrapperBase paypal = PaypalWrapperBase.getInstance();
		// Neither a cancel nor an error id other than "-1" may show a dialog.
		paypal.onActivityFinished(Activity.RESULT_CANCELED, null, page);
		paypal.onActivityFinished(2, new Intent().putExtra("com.paypal.android.ERROR_ID", "5"), page);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Only error id "-1" means PayPal failed to start and shows the dialog.
		paypal.onActivityFinished(2, new Intent().putExtra("com.paypal.android.ERROR_ID", "-1"), page);
		assertEquals("PayPal could not be started.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// None of these results may reach the server.
		assertTrue(social.requests.isEmpty());
	}

	@Test
	public void amazonStoreLoadsTheStoreUrlFromTheServer() throws Exception {
		// The served URL ends in a newline, and the page must load it without the newline.
		serve("json_amazon_url", "http://store.example/app\n");
		AmazonActivity store = Robolectric.buildActivity(AmazonActivity.class).setup().get();
		WebView web = (WebView) ((ViewGroup) store.findViewById(android.R.id.content)).getChildAt(0);
		SdkStart.await(() -> "http://store.example/app".equals(shadowOf(web).getLastLoadedUrl()));
	}

	@Test
	public void amazonStoreWithoutAUrlInTenSecondsIsUnavailableAndItsButtonCloses() throws Exception {
		// No json_amazon_url reply is served, so every load attempt fails until the limit is
		// reached.
		AmazonActivity store = Robolectric.buildActivity(AmazonActivity.class).setup().get();
		SdkStart.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The Amazon store is not available.", shadowOf(dialog).getMessage());
		// The dialog appears only after exactly 10 attempts.
		assertEquals(10, store.loadAttempts);

		// The dialog's positive button finishes the store activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SdkStart.await(() -> store.isFinishing());
	}

	@Test
	public void zongAndTapjoyBasesDoNothingWithoutTheirSdks() {
		// Without the Zong SDK, the base class starts no activity.
		ZongWrapperBase.preStartZong(page, new WebViewController(page, new ViewContainer(page)), "{}");
		assertNull(shadowOf(page).getNextStartedActivity());

		TapjoyWrapperBase.actionComplete(null, "a1");
		TapjoyWrapperBase.actionComplete("u1", null);
		TapjoyWrapperBase.actionComplete("u1", "a1");
		// Only the call with both a user id and an action id logs anything. A null in either one
		// is ignored.
		assertEquals(1, ShadowLog.getLogsForTag("Papaya").stream()
				.filter(l -> l.msg.startsWith("tapjoy base action complete")).count());
	}
}
