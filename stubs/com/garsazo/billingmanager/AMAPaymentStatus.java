// Stand-in for the billing manager library (a billing service, not part of this project): the payment statuses.
package com.garsazo.billingmanager;

public enum AMAPaymentStatus {
	PAYMENT_STATUS_SUCCEEDED, PAYMENT_STATUS_CANCELED, PAYMENT_STATUS_FAILED, PAYMENT_STATUS_ALREADY_ENTITLED,
	PAYMENT_STATUS_INVALID_ITEM
}
