package com.jalvedex.payment;

import com.jalvedex.chatcard.AmazonUrlLoader;
import com.jalvedex.chatcard.DisplayUtil;

final class AmazonActivity$1 extends Thread {
	final AmazonActivity activity;
	private AmazonUrlLoader urlProvider;
	AmazonActivity$1(AmazonActivity activity, AmazonUrlLoader urlProvider) {
		super();
		this.activity = activity;
		this.urlProvider = urlProvider;
	}
	
	@Override
	public final void run() {
		try {
			// Waits up to ten seconds for the store URL
			while (!this.urlProvider.isInitFinish() && this.activity.loadAttempts < 10) {
				this.activity.loadAttempts += 1;
				Thread.sleep(1000);
			}
			if (this.urlProvider.isInitFinish()) {
				this.activity.url = this.urlProvider.getUrl();
				this.activity.loadUrl(this.activity.url);
			} else {
				DisplayUtil.runInHandlerThread(new AmazonActivity$1$1(this));
			}
		}
		catch(InterruptedException e) {
			e.printStackTrace();
		}
	}
}
