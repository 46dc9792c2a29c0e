package com.jalvedex.chatcard;

/**
 * The market billing service's constants.
 */
public final class BillingConstants {
	/** A request the market answered without a request ID. */
	public static final long NO_REQUEST_ID = -1L;

	/** The market's response codes, in the order of their int values (0 is RESULT_OK). */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

		/** The code of the market's int value; an unknown value is RESULT_ERROR. */
		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = values();
			return index >= 0 && index < values.length ? values[index] : RESULT_ERROR;
		}
	}
}
