package com.jalvedex.chatcard;

import com.jalvedex.payment.ShenZhouFuWrapper;

/**
 * Listens to the order log request of a prepaid-card payment: once the social server has logged
 * the order, the card recharge is sent to the gateway.
 */
public class ShenZhouFuLogDelegate implements Request.Listener {
	private final ShenZhouFuWrapper wrapper;

	public ShenZhouFuLogDelegate(ShenZhouFuWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public void requestFinished(Request request) {
		// The recharge goes to the gateway only after the order is logged.
		wrapper.startRecharge();
	}

	public void requestFailed(Request request, int statusCode) {
		// Only logged: no recharge is sent and no retry follows.
		Logger.w("Failed to log the order %s: %d", ShenZhouFuWrapper.ORDER_ID, statusCode);
	}
}
