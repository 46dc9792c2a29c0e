/*
 * Opens a store page inside the ExternalWebActivity screen once its URL is ready. onCreate starts
 * a StoreUrlWait thread that polls an AmazonUrlLoader once a second. When the loader reports it is
 * done, the thread stores its URL in the activity's url field and loads it; if it is still not
 * done after ten checks, a dialog is posted to the handler thread and its button finishes the
 * activity.
 */
package com.jalvedex.payment;

import android.content.DialogInterface;
import android.os.Bundle;

import com.jalvedex.chatcard.AmazonUrlLoader;
import com.jalvedex.chatcard.DisplayUtil;
import com.jalvedex.chatcard.R;
import com.jalvedex.view.CustomDialog;
import com.jalvedex.web.ExternalWebActivity;

public class AmazonActivity extends ExternalWebActivity {

	/**
	 * Count of one-second polls made by StoreUrlWait; set to 0 when the activity object is built.
	 */
	int loadAttempts;
	String url;

	public AmazonActivity() {
		super();	
		this.loadAttempts = 0;
	}
	public void initAmazon() {
		final AmazonUrlLoader urlProvider = new AmazonUrlLoader();
		// Polling runs on its own thread, so onCreate returns without waiting for the URL.
		new StoreUrlWait(this, urlProvider).start();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    initAmazon();
	}
	
	/**
	 * Static nested classes keep an explicit reference instead of an implicit outer one; each
	 * level reaches the activity through the one above it.
	 */
	static final class StoreUrlWait extends Thread {
		final AmazonActivity activity;
		private AmazonUrlLoader urlProvider;
		StoreUrlWait(AmazonActivity activity, AmazonUrlLoader urlProvider) {
			super();
			this.activity = activity;
			this.urlProvider = urlProvider;
		}
	
		@Override
		public final void run() {
			try {
				// Waits up to ten seconds for the store URL
				while (!this.urlProvider.isInitFinish() && this.activity.loadAttempts < 10) {
					// If the loader finishes during the fourth sleep, the fifth check exits with
					// loadAttempts at 4; if it never finishes, the loop stops once loadAttempts
					// reaches 10.
					this.activity.loadAttempts += 1;
					Thread.sleep(1000);
				}
				// Checked again because the loop can end on either condition.
				if (this.urlProvider.isInitFinish()) {
					this.activity.url = this.urlProvider.getUrl();
					this.activity.loadUrl(this.activity.url);
				} else {
					// The dialog is built inside a runnable given to runInHandlerThread, not on
					// this polling thread.
					DisplayUtil.runInHandlerThread(new UnavailableNotice(this));
				}
			}
			catch(InterruptedException e) {
				// An interrupt ends the thread after printing the trace, with neither the page
				// loaded nor the dialog shown.
				e.printStackTrace();
			}
		}

		/**
		 * Tells that the Amazon store is unavailable; its button closes the store screen.
		 */
		static final class UnavailableNotice implements Runnable {
			final StoreUrlWait waitThread;

			UnavailableNotice(StoreUrlWait waitThread) {
				this.waitThread = waitThread;
			}

			@Override
			public final void run() {
				// Not cancelable, so the OK button is the only way out of the dialog.
				new CustomDialog.Builder(this.waitThread.activity).setMessage(R.stringID("amazon_unavailable"))
						.setCancelable(false)
						.setPositiveButton(R.stringID("alert_button_ok"), new CloseClick(this)).show();
			}

			static final class CloseClick implements DialogInterface.OnClickListener {
				private UnavailableNotice notice;
				CloseClick(UnavailableNotice notice) {
					this.notice = notice;
				}
	
				@Override
				public final void onClick(DialogInterface dialog, int which) {
					// Closes the activity that started the wait.
					this.notice.waitThread.activity.finish();
		
				}
			}
		}
	}
}
