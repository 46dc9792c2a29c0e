package com.jalvedex.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * A screen that shows an outside web page (issue 8 completes it).
 */
public class ExternalWebActivity extends Activity {
	protected WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
	}

	/** Loads url in the page, from any thread. */
	public void loadUrl(final String url) {
		runOnUiThread(new Runnable() {
			public void run() {
				webView.loadUrl(url);
			}
		});
	}
}
