package com.jalvedex.web;

import android.app.Activity;
import android.os.Bundle;

import com.jalvedex.base.PapayaConfigBase;
import com.jalvedex.chatcard.ViewContainer;

/**
 * The screen of a social web page: a ViewContainer driven by a WebViewController, with the JS
 * bridge (WebScriptBase) in the page. It opens the intent's "url" extra (a page of the social
 * server through the page cache), or what loadUrl is given.
 */
public class ExternalWebActivity extends Activity {
	protected ViewContainer container;
	protected WebViewController controller;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		container = new ViewContainer(this);
		controller = new WebViewController(this, container);
		// The bridge is added before any page loads, so the first page already sees window.Papaya.
		container.addJavascriptInterface(new WebScriptBase(controller), WebScriptBase.JS_NAME);
		setContentView(container);
		String url = getIntent().getStringExtra("url");
		// Only URLs starting with the social host go through the page cache. Any other URL is
		// loaded directly, and a missing url loads nothing.
		if (url != null && url.startsWith(PapayaConfigBase.socialHost)) {
			container.loadSocialPage(url);
		} else if (url != null) {
			loadUrl(url);
		}
	}

	/** Opens url in the page (from any thread). */
	public void loadUrl(final String url) {
		// runOnUiThread runs at once when already on the UI thread, else it posts.
		runOnUiThread(new Runnable() {
			public void run() {
				container.loadUrl(url);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The indicator is hidden so no dialog is left behind for this activity.
		controller.hideLoading();
		super.onDestroy();
	}
}
