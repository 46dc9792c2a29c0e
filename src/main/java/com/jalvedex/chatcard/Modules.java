package com.jalvedex.chatcard;

/**
 * The SDK's modules; the billing module holds the billing observer.
 */
public final class Modules {
	/**
	 * A single billing module for the whole process, made when Modules loads.
	 */
	private static final Billing billing = new Billing();

	public static Billing getBilling() {
		return billing;
	}

	public static final class Billing {
		private final BillingObserver observer = new BillingObserver();

		public BillingObserver getObserver() {
			return observer;
		}

		/** Billing API 2 (subscriptions) once the market has said it supports "subs". */
		public boolean billingV2Supported() {
			return observer.isSupported("subs");
		}
	}
}
