/*
 * Defines the payment hooks with empty bodies and picks, once per process, which object serves
 * them. getInstance builds PaypalWrapper by name when that class exists, so the PayPal library is
 * needed only when that subclass is bundled; otherwise it keeps a plain base object whose methods
 * do nothing and whose getPaymentButton returns null.
 */
package com.jalvedex.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jalvedex.chatcard.LangUtil;
import com.jalvedex.chatcard.Logger;
import com.jalvedex.chatcard.ViewContainer;

public class PaypalWrapperBase {

	/**
	 * Protected, so outside this package only subclasses can construct one; callers go through
	 * getInstance.
	 */
	protected PaypalWrapperBase() {
		super();
	}
	
	private static PaypalWrapperBase instance = null;
	// Uses the PayPal implementation when it is bundled, else this no-op base
	public static PaypalWrapperBase getInstance() {
		// The first call decides the instance and every later call returns that same object.
		if (instance == null){
			if (LangUtil.existClass("com.jalvedex.payment.PaypalWrapper")){
				instance = (PaypalWrapperBase)LangUtil.newInstance("com.jalvedex.payment.PaypalWrapper");
				Logger.w("exist wrapper instance = %s",instance);
			}else{
				instance = new PaypalWrapperBase();
				Logger.w("not exist wrapper instance = %s",instance);
			}
		}
		Logger.w("getinstance instance = %s",instance);
		return instance;
	}
	
	public static void initialize(Context context) {}
	
	/**
	 * Callers must handle null here when the base object is in use.
	 */
	public Button getPaymentButton(Activity activity, int buttonType,
			int buttonSize){return null;}
	
	public void hideButton(View container) {}
	
	public void onActivityFinished(int resultCode, Intent data, Activity activity) {}
	public void showCheckoutButton(final ViewContainer container,
			int buttonSize, int x, int y, final String jsonParams){}
	public void showPayment(Activity activity, final float amount, String currency) {}
}
