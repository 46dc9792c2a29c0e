package com.calranor.crosspromotion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

// Shows the web news page (the "URL" extra) with a close button
public class WebNewsActivity extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webnews);
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("URL"));
		findViewById(R.id.btnClose).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
