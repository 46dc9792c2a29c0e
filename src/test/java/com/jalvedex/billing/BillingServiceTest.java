package com.jalvedex.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.jalvedex.chatcard.MarketBillingService;
import com.jalvedex.chatcard.Modules;
import com.jalvedex.chatcard.PurchaseVerifier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import billing.PlayBillingService;

@RunWith(RobolectricTestRunner.class)
public class BillingServiceTest {
	/**
	 * The component that the market bind intent resolves to in these tests.
	 */
	private static final ComponentName PLAY = new ComponentName("com.android.vending", "billing");
	private final Application app = RuntimeEnvironment.getApplication();
	private PlayBillingService play;
	private ServiceController<BillingService> controller;
	private int startId;

	@Before
	public void setUp() {
		play = new PlayBillingService(app);
		// The bind intent for the market package resolves to play, so BillingService talks to it
		// in-process.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(PlayBillingService.BIND).setPackage("com.android.vending"), PLAY, play);
		controller = Robolectric.buildService(BillingService.class).create();
	}

	@After
	public void tearDown() {
		// Runs pending main-thread work before disconnecting, so nothing a test posted runs
		// against a destroyed service.
		shadowOf(Looper.getMainLooper()).idle();
		controller.get().onServiceDisconnected(PLAY);
		controller.destroy();
	}

	/** Plays the system: starts the billing service with each intent the market started. */
	private void deliverMarketIntents() {
		// Each startCommand gets a new, rising start id, as the system would give.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			controller.withIntent(i).startCommand(0, ++startId);
		}
	}

	private static List<String> observed() {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Papaya")) {
			// Only info lines containing "response" count: one line for each result the observer
			// receives.
			if (item.type == Log.INFO && item.msg.contains("response")) {
				lines.add(item.msg);
			}
		}
		return lines;
	}

	@Test
	public void billingWithTheMarketAnswersUnpaidAndConfirmsNoUnverifiedPurchase() {
		BillingService billing = controller.get();
		assertTrue(billing.checkBillingSupported("inapp"));
		// The answer to the supported check arrives on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Modules.getBilling().getObserver().isSupported("inapp"));

		assertTrue(billing.requestPurchase("gold"));
		// The item is unpaid, so the market shows its buy page and later answers user canceled.
		assertEquals("billing.BUY_PAGE", shadowOf(app).getNextStartedActivity().getAction());
		deliverMarketIntents();
		assertTrue(billing.restoreTransactions());
		deliverMarketIntents();
		// Only after pay does the next purchase of gold answer RESULT_OK.
		play.pay("gold");
		assertTrue(billing.requestPurchase("gold"));
		deliverMarketIntents();

		assertEquals(List.of("purchase request response: RESULT_USER_CANCELED",
				"restore transactions response: RESULT_OK", "purchase request response: RESULT_OK"), observed());
		// the stand-in cannot sign: the restored and the paid purchase data verify with no key
		assertEquals(List.of("CHECK_BILLING_SUPPORTED", "REQUEST_PURCHASE gold", "RESTORE_TRANSACTIONS",
				"REQUEST_PURCHASE gold"), play.requests);
	}

	@Test
	public void responseCodesMapToTheObserverOncePerRequest() {
		BillingService billing = controller.get();
		billing.onServiceConnected(PLAY, play);
		billing.requestPurchase("a");
		billing.requestPurchase("b");
		billing.requestPurchase("c");
		String rc = "com.android.vending.billing.RESPONSE_CODE";
		// No response_code and the unknown code 99 both map to RESULT_ERROR; 4 maps to
		// RESULT_ITEM_UNAVAILABLE.
		controller.withIntent(new Intent(rc).putExtra("request_id", 1L)).startCommand(0, 1);
		controller.withIntent(new Intent(rc).putExtra("request_id", 2L).putExtra("response_code", 99)).startCommand(0, 2);
		controller.withIntent(new Intent(rc).putExtra("request_id", 3L).putExtra("response_code", 4)).startCommand(0, 3);
		// A second answer for request 3, and one with no request_id, add no log line.
		controller.withIntent(new Intent(rc).putExtra("request_id", 3L).putExtra("response_code", 0)).startCommand(0, 4);
		controller.withIntent(new Intent(rc).putExtra("response_code", 0)).startCommand(0, 5);

		assertEquals(List.of("purchase request response: RESULT_ERROR", "purchase request response: RESULT_ERROR",
				"purchase request response: RESULT_ITEM_UNAVAILABLE"), observed());
	}

	@Test
	public void aNonceIsSentWithTheRequestAndDroppedWhenTheMarketCrashes() {
		final long[] nonce = new long[1];
		MarketBillingService.Stub crashing = new MarketBillingService.Stub() {
			public Bundle sendBillingRequest(Bundle request) throws RemoteException {
				nonce[0] = request.getLong("NONCE");
				// The nonce is already registered when the request goes out.
				assertTrue(PurchaseVerifier.isNonceKnown(nonce[0]));
				throw new RemoteException();
			}
		};
		BillingService billing = controller.get();
		assertTrue(billing.restoreTransactions());
		billing.onServiceConnected(PLAY, crashing);
		assertNotEquals(0L, nonce[0]);
		// After the RemoteException, the nonce is no longer known.
		assertFalse(PurchaseVerifier.isNonceKnown(nonce[0]));

		// the request stays queued and is sent again, with a new nonce, once bound again
		shadowOf(Looper.getMainLooper()).idle();
		// play logs only the resend; the failed attempt went to the crashing stub.
		assertEquals(List.of("RESTORE_TRANSACTIONS"), play.requests);
	}
}
