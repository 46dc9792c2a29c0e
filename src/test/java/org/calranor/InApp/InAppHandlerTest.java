package org.calranor.InApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garsazo.billingmanager.AMABillingManager;
import com.garsazo.billingmanager.AMAPaymentStatus;

import org.calranor.freemium.POPClassic.POPClassic;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = InAppHandlerTest.Engine.class)
public class InAppHandlerTest {
	/** The engine's side of the native purchaseSuccessful. */
	@Implements(InAppHandler.class)
	public static class Engine extends ShadowActivity {
		static final List<String> purchased = new ArrayList<String>();

		/**
		 * This replaces the native engine call and only records the item id, so the test can see
		 * which purchases reached the engine.
		 */
		@Implementation
		protected int purchaseSuccessful(String itemId) {
			purchased.add(itemId);
			return 0;
		}
	}

	@Before
	public void setUp() {
		// The list is static, so it is cleared before each test.
		Engine.purchased.clear();
		Robolectric.buildActivity(POPClassic.class).setup();
	}

	@After
	public void tearDown() {
		// The answer is reset to failed, which the next test's first purchase expects ("Payment
		// Failed").
		AMABillingManager.answer(AMAPaymentStatus.PAYMENT_STATUS_FAILED);
	}

	private InAppHandler buy() {
		Intent intent = new Intent().putExtra("item name", "100 coins").putExtra("sku", "coins_100");
		ActivityController<InAppHandler> controller = Robolectric.buildActivity(InAppHandler.class, intent).setup();
		// The billing answer is delivered on the main looper, so it runs before the activity is
		// destroyed.
		shadowOf(Looper.getMainLooper()).idle();
		controller.destroy();
		return controller.get();
	}

	@Test
	public void aPaidPurchaseReachesTheEngine() {
		AMABillingManager.answer(AMAPaymentStatus.PAYMENT_STATUS_SUCCEEDED);
		assertTrue(buy().isFinishing());
		// The sku, not the item name, is what the engine receives.
		assertEquals(Arrays.asList("coins_100"), Engine.purchased);
		assertEquals("Payment Succeeded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eachUnpaidStatusShowsItsToastAndFinishes() {
		assertTrue(buy().isFinishing());
		assertEquals("Payment Failed", ShadowToast.getTextOfLatestToast());
		AMAPaymentStatus[] statuses = {AMAPaymentStatus.PAYMENT_STATUS_CANCELED,
				AMAPaymentStatus.PAYMENT_STATUS_ALREADY_ENTITLED, AMAPaymentStatus.PAYMENT_STATUS_INVALID_ITEM};
		String[] toasts = {"Payment Canceled", "Item already bought", "Invalid Item"};
		for (int i = 0; i < statuses.length; i++) {
			AMABillingManager.answer(statuses[i]);
			assertTrue(buy().isFinishing());
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// No unpaid status may reach the engine.
		assertTrue(Engine.purchased.isEmpty());
	}
}
