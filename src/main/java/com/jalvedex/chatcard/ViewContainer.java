package com.jalvedex.chatcard;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

/**
 * The view of a social web page: a WebView with scripts on, inside its owner activity.
 */
public class ViewContainer extends WebView {
	public ViewContainer(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
	}

	/** The activity showing the page; null when the view is not in one. */
	public Activity getOwnerActivity() {
		return getContext() instanceof Activity ? (Activity) getContext() : null;
	}

	/** Runs the script fmt (formatted with args) in the page, on the handler thread. */
	public void callJSFunc(String fmt, Object... args) {
		final String script = "javascript:" + DateUtil.format(fmt, args);
		DisplayUtil.runInHandlerThread(new Runnable() {
			public void run() {
				loadUrl(script);
			}
		});
	}
}
