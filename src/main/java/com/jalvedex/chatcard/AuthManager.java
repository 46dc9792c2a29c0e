package com.jalvedex.chatcard;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;

import com.jalvedex.web.WebViewController;

/**
 * The sign-in of the user (the sign-in services are not part of the project). The Facebook login
 * takes the token of the device's Facebook account (Android's AccountManager) and sends it to the
 * social server (FacebookLoginRequest); the delegate set before gets the reply.
 */
public final class AuthManager {
	/** The account type and token type of the Facebook app's account on the device. */
	static final String FACEBOOK_ACCOUNT = "com.facebook.auth.login";
	private static Application application;
	private static FacebookDelegate facebookDelegate;

	/** Where a Facebook login goes: its reply's listener, and the page whose loading it shows. */
	public static final class FacebookDelegate {
		final Request.Listener listener;
		final WebViewController controller;
		final boolean showLoading;

		FacebookDelegate(Request.Listener listener, WebViewController controller, boolean showLoading) {
			this.listener = listener;
			this.controller = controller;
			this.showLoading = showLoading;
		}
	}

	public static void initialize(Application app) {
		application = app;
	}

	public static void logout() {
		Logger.i("signed out");
	}

	public static FacebookDelegate newFacebookDelegate(Request.Listener listener, WebViewController controller,
			boolean showLoading) {
		return new FacebookDelegate(listener, controller, showLoading);
	}

	public static void setFacebookDelegate(FacebookDelegate delegate) {
		facebookDelegate = delegate;
	}

	/** Logs in with the device's Facebook account; without one the delegate's listener gets status -1. */
	public static void login(Activity activity) {
		FacebookDelegate delegate = facebookDelegate;
		if (delegate == null) {
			Logger.w("facebook login without a delegate");
			return;
		}
		AccountManager am = AccountManager.get(activity);
		Account[] accounts = am.getAccountsByType(FACEBOOK_ACCOUNT);
		String token = accounts.length == 0 ? null : am.peekAuthToken(accounts[0], FACEBOOK_ACCOUNT);
		if (token == null) {
			delegate.listener.requestFailed(null, -1);
			return;
		}
		if (delegate.showLoading && delegate.controller != null) {
			delegate.controller.showLoading();
		}
		Request request = new FacebookLoginRequest(token);
		request.setDelegate(delegate.listener);
		request.start(true);
	}
}
