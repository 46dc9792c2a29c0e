package com.jalvedex.chatcard;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

/**
 * The container of a social web page (issue 8 completes it): the page's web view, on which the
 * SDK places its own views and calls the page's JavaScript.
 */
public class ViewContainer extends WebView {
	public ViewContainer(Context context) {
		super(context);
	}

	/** The activity that shows the page, or null. */
	public Activity getOwnerActivity() {
		return getContext() instanceof Activity ? (Activity) getContext() : null;
	}

	/** Calls the page's script DateUtil.format(fmt, args), on the handler thread. */
	public void callJSFunc(String fmt, Object... args) {
		final String script = "javascript:" + DateUtil.format(fmt, args);
		DisplayUtil.runInHandlerThread(new Runnable() {
			public void run() {
				loadUrl(script);
			}
		});
	}
}
