// Stand-in for the billing manager library (a billing service, not part of this project): what it reports back.
package com.garsazo.billingmanager;

public interface AMABillingObserver {
	void onBillingSupported(boolean supported);

	void onPurchaseFinished(AMAPaymentStatus status, String itemId);

	void onPurchaseStateChanged(AMAPaymentStatus status, String itemId);
}
