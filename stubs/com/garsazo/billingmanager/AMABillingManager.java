// Stand-in for the billing manager library (a billing service, not part of this project). There is no store to pay
// in, so every purchase it is asked for finishes unpaid (PAYMENT_STATUS_FAILED), reported to the registered observers
// through the Handler given to init. Only a test's own call to answer() may make it report another status.
package com.garsazo.billingmanager;

import android.content.Context;
import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMABillingManager {
	private static final AMABillingManager instance = new AMABillingManager();
	private static AMAPaymentStatus answer = AMAPaymentStatus.PAYMENT_STATUS_FAILED;
	private final List<AMABillingObserver> observers = new CopyOnWriteArrayList<AMABillingObserver>();
	private Handler handler;

	public static AMABillingManager getInstance() {
		return instance;
	}

	/** For tests only: the status the next purchases finish with. */
	public static void answer(AMAPaymentStatus status) {
		answer = status;
	}

	public void init(Context context, Handler handler) {
		this.handler = handler;
	}

	public void registerObserver(AMABillingObserver observer) {
		observers.add(observer);
	}

	public void requestPurchase(Context context, final String sku) {
		final AMAPaymentStatus status = answer;
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (AMABillingObserver observer : observers) {
					observer.onPurchaseStateChanged(status, sku);
					observer.onPurchaseFinished(status, sku);
				}
			}
		});
	}

	public void dispose() {
		observers.clear();
		handler = null;
	}
}
