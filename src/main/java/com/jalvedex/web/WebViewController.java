package com.jalvedex.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalvedex.Papaya;
import com.jalvedex.chatcard.DisplayUtil;
import com.jalvedex.chatcard.ViewContainer;

/**
 * Drives a social web page in its ViewContainer: the loading indicator shows while a page loads
 * (or while the page waits for a reply) and hides when it is done.
 */
public class WebViewController extends WebViewClient {
	private final Activity activity;
	private final ViewContainer container;
	private ProgressDialog loading;

	public WebViewController(Activity activity, ViewContainer container) {
		this.activity = activity;
		this.container = container;
		// The controller registers itself, so page starts and finishes show and hide the
		// indicator.
		container.setWebViewClient(this);
	}

	public Activity getActivity() {
		return activity;
	}

	public ViewContainer getContainer() {
		return container;
	}

	public void showLoading() {
		// The task is posted to the handler thread, so this can be called from any thread.
		DisplayUtil.runInHandlerThread(new ShowLoading());
	}

	public void hideLoading() {
		DisplayUtil.runInHandlerThread(new HideLoading());
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		showLoading();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		hideLoading();
	}

	private final class ShowLoading implements Runnable {
		public void run() {
			// At most one dialog is shown, and none for a finishing activity.
			if (loading == null && !activity.isFinishing()) {
				// The dialog is indeterminate and the user can cancel it.
				loading = ProgressDialog.show(activity, null, Papaya.getString("web_loading"), true, true);
			}
		}
	}

	private final class HideLoading implements Runnable {
		public void run() {
			if (loading != null) {
				loading.dismiss();
				// loading is reset so the next ShowLoading can show a new dialog.
				loading = null;
			}
		}
	}
}
