package com.jalvedex.payment;

import com.jalvedex.chatcard.R;
import com.jalvedex.view.CustomDialog;

/**
 * Tells that the Amazon store is unavailable; its button closes the store screen.
 */
final class AmazonActivity$1$1 implements Runnable {
	final AmazonActivity$1 this$1;

	AmazonActivity$1$1(AmazonActivity$1 parent) {
		this.this$1 = parent;
	}

	@Override
	public final void run() {
		new CustomDialog.Builder(this.this$1.activity).setMessage(R.stringID("amazon_unavailable"))
				.setCancelable(false)
				.setPositiveButton(R.stringID("alert_button_ok"), new AmazonActivity$1$1$1(this)).show();
	}
}
