package com.jalvedex.chatcard;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jalvedex.Papaya;
import com.jalvedex.billing.BillingService;

import java.util.HashSet;

/**
 * Takes the billing service's answers: which item types the market supports, the buy page to show,
 * and the responses to purchase and restore requests (logged).
 */
public class BillingObserver {
	private final HashSet<String> supportedTypes = new HashSet<String>();

	public synchronized void onBillingSupported(boolean supported, String itemType) {
		Logger.i("billing supported for %s: %s", itemType, supported);
		if (supported) {
			supportedTypes.add(itemType);
		} else {
			supportedTypes.remove(itemType);
		}
	}

	public synchronized boolean isSupported(String itemType) {
		return supportedTypes.contains(itemType);
	}

	/** Shows the market's buy page (without the fill-in intent while the SDK has no context). */
	public void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
		try {
			Context context = Papaya.getApplicationContext();
			pendingIntent.send(context, 0, context == null ? null : intent);
		} catch (Exception e) {
			Logger.e(e, "Failed to start the buy page");
		}
	}

	public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
			BillingConstants.ResponseCode responseCode) {
		Logger.i("purchase request response: %s", responseCode);
	}

	public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
			BillingConstants.ResponseCode responseCode) {
		Logger.i("restore transactions response: %s", responseCode);
	}
}
