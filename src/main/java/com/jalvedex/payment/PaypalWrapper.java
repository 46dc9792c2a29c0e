/*
 * Implements the PaypalWrapperBase hooks with the PayPal MEP library. One static PayPal object is
 * created lazily by initPaypal and reused, and one static checkout button is kept:
 * showCheckoutButton replaces any earlier button, places it at x,y in a ViewContainer and opens a
 * web list dialog on tap, while hideButton removes it. showPayment launches PayPalActivity for the
 * given amount and currency, and onActivityFinished handles its result, reporting a transaction ID
 * to the server on success. Exceptions in these paths are logged, not rethrown.
 */
package com.jalvedex.payment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalvedex.Papaya;
import com.jalvedex.chatcard.ActivityTracker;
import com.jalvedex.chatcard.DisplayUtil;
import com.jalvedex.chatcard.Logger;
import com.jalvedex.chatcard.R;
import com.jalvedex.chatcard.Request;
import com.jalvedex.chatcard.ViewContainer;
import com.jalvedex.chatcard.NetUtils;
import com.jalvedex.view.CustomDialog;
import com.jalvedex.view.WebListDialogWrapper;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalActivity;
import com.paypal.android.MEP.PayPalPayment;

public class PaypalWrapper extends PaypalWrapperBase {
	/**
	 * Shared by all instances and created once for the life of the process.
	 */
	private static PayPal payPal;
	/**
	 * The button last placed by showCheckoutButton, or null after hideButton removed it.
	 */
	private static CheckoutButton paymentButton; 
	public static void initPaypal() {
		// This guard keeps repeated calls from the constructor and getPaymentButton from creating
		// a second PayPal object.
		if (payPal == null) {
			payPal = PayPal.initWithAppID(Papaya.getApplicationContext(),
							"YOUR_PAYPAL_APP_ID"
					, 1);
			payPal.setShippingEnabled(false);	
		}
	}
	public PaypalWrapper() {
		super();
		initPaypal();
	}
	
	/**
	 * Has no effect; setup happens in initPaypal.
	 */
	public static void initialize(Context context) {}
	
	@Override
	public CheckoutButton getPaymentButton(Activity activity,
			int buttonType, int buttonSize) {
		// Runs first so payPal is not null when the button is requested.
		initPaypal();
		return payPal.getPaymentButton(buttonType,
				activity, buttonSize);
	}
	
	@Override
	public void hideButton(View container) {
		try {
			if (paymentButton != null
					&& paymentButton.getParent() == container) {
				DisplayUtil.removeFromSuperView(paymentButton);
				paymentButton = null;
			}
		} catch (Exception e) {
			Logger.e(e, "Failed in hideButton");
		}
	}
	
	@Override
	public void onActivityFinished(int resultCode, Intent data, Activity activity) {
		Logger.w("onActivityFinished code = %s", resultCode);
		try {
			switch (resultCode) {
			case Activity.RESULT_OK:
				// The transaction ID from the result intent goes into the server URL; a failed
				// call only shows a toast.
				String transactionID = data
						.getStringExtra("com.paypal.android.TRANSACTION_ID");
				if (Logger.debugEnabled)
					Logger.d("paypal success:%s", transactionID);
				Request confirmRequest = new Request(
						NetUtils.createURL("json_paypal_handle_request?transactionid="
								+ transactionID), false);
				confirmRequest.setDelegate(new Request.Listener() {
					@Override
					public void requestFailed(Request request, int code) {
						DisplayUtil.showToast("Connection Failed",
								Toast.LENGTH_LONG);
					}

					@Override
					public void requestFinished(Request request) {
						Logger.w("paypal request finished ");
					}
				});
				confirmRequest.start(true);
				break;
			case Activity.RESULT_CANCELED:
				if (Logger.debugEnabled)
					Logger.d("paypal canceled:");
				break;
			// Code 2 is the branch that reads error ID and message extras; any other result code
			// leaves the switch with nothing done.
			case 2:
				String errorID = data
						.getStringExtra("com.paypal.android.ERROR_ID");
				String errorMessage = data
						.getStringExtra("com.paypal.android.ERROR_MESSAGE");
				Logger.w("paypal failed:%s,%s", errorID, errorMessage);
				// Only error ID -1 gets a dialog; its OK handler does nothing itself.
				if ("-1".equals(errorID)) {
					new CustomDialog.Builder(activity).setMessage(
							R.stringID("paypal_start_failed"))
							.setPositiveButton(
									R.stringID("alert_button_ok"),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {

										}
									}).show();
				}
				break;

			}
		} catch (Exception e) {
			// A null data intent on the success or error code throws here and is only logged.
			Logger.e(e, "Failed in onActivityFinished");
		} 
	}
	
	@Override
	public void showCheckoutButton(final ViewContainer container,
			int buttonSize, int x, int y, final String jsonParams) {
		try {
			if (container != null) {
				final Activity ownerActivity = container.getOwnerActivity();
				if (ownerActivity != null) {
					// Removing the old button first keeps a single button on screen across
					// repeated calls.
					if (paymentButton != null) {
						DisplayUtil.removeFromSuperView(paymentButton);
					}
					paymentButton = getPaymentButton(ownerActivity,
							buttonSize,
							1);
					// Absolute layout params place the button at x,y with its natural width and
					// height.
					AbsoluteLayout
							.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT, x,
									y);
					paymentButton.setLayoutParams(layoutParams);
					DisplayUtil.addView(container, paymentButton, true);

					paymentButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Each tap builds a fresh dialog from the jsonParams captured when the
							// button was shown.
							new WebListDialogWrapper(new CustomDialog.Builder(ownerActivity)
									.create(), container, NetUtils
									.parseJsonObject(jsonParams)).getDialog()
									.show();
						}
					});
				}
			}
		} catch (Exception e) {
			Logger.e(e, "Failed in showCheckoutButton");
		}
	}
	
	@Override
	public void showPayment(Activity activity, final float amount, String currency) {
		Logger.w("paypal show payment a %s,mount = %f currency = %s",activity, amount, currency);
		if (activity != null){
			try{
				// Recipient, description and merchant name are fixed; only amount and currency
				// come from the caller.
				PayPalPayment payment = new PayPalPayment();
				payment.setAmount(amount);
				payment.setCurrency(currency);
				payment.setRecipient("payments@acme.example");
				payment.setItemDescription("buy Acme credits");
				payment.setMerchantName("AcmeSoft");
				

				Logger.w("paypal wrappler show !!");
				Intent payPalIntent = new Intent(activity,
				        PayPalActivity.class);
				payPalIntent.putExtra("com.paypal.android.PAYPAL_PAYMENT", payment);
				
				// Android returns request code 8 with this launch's result.
				ActivityTracker.startActivityForResult(activity, payPalIntent, 8);
			}
			catch (Exception e) {
				Logger.e(e, "Failed in showPayment");
			} 
		}
	}
}
