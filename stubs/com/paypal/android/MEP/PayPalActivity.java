// Stand-in for the PayPal library's payment screen: it reaches no payment service and answers
// unpaid (RESULT_CANCELED). Only a test's own call to payNext makes the next payment answer paid
// (RESULT_OK with that transaction id).
package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayPalActivity extends Activity {
	private static String nextTransactionId;

	public static void payNext(String transactionId) {
		nextTransactionId = transactionId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (nextTransactionId != null && getIntent().hasExtra("com.paypal.android.PAYPAL_PAYMENT")) {
			setResult(RESULT_OK, new Intent().putExtra("com.paypal.android.TRANSACTION_ID", nextTransactionId));
			nextTransactionId = null;
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
