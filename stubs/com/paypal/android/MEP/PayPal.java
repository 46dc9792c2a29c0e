// Stand-in for the PayPal payment library (MPL): no payment service is reached; its payment screen
// (PayPalActivity) answers unpaid. Only the members the SDK calls.
package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Context;

public class PayPal {
	private boolean shippingEnabled;

	public static PayPal initWithAppID(Context context, String appId, int environment) {
		return new PayPal();
	}

	public void setShippingEnabled(boolean enabled) {
		shippingEnabled = enabled;
	}

	public CheckoutButton getPaymentButton(int type, Activity activity, int size) {
		return new CheckoutButton(activity);
	}
}
