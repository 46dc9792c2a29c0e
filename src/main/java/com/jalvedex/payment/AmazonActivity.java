package com.jalvedex.payment;

import android.os.Bundle;

import com.jalvedex.chatcard.AmazonUrlLoader;
import com.jalvedex.web.ExternalWebActivity;

import java.util.HashMap;

public class AmazonActivity extends ExternalWebActivity {

	int loadAttempts;
	String url;

	public AmazonActivity() {
		super();	
		new HashMap<>();
		this.loadAttempts = 0;
	}
	public void initAmazon() {
		final AmazonUrlLoader urlProvider = new AmazonUrlLoader();
		Thread thread = new AmazonActivity$1(this, urlProvider);
		thread.start();		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    initAmazon();
	}
	
}
