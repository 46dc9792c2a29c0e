package com.jalvedex.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.jalvedex.Papaya;
import com.jalvedex.chatcard.DisplayUtil;
import com.jalvedex.chatcard.Logger;
import com.jalvedex.payment.ShenZhouFuWrapper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * The JS bridge: the object the social web pages call (window.Papaya). Each call runs its action
 * (the WebScriptBase$NN classes) on the handler thread; the queries wait for their answer there.
 * New helper classes here are named, so that no anonymous class takes a WebScriptBase$NN name.
 */
public class WebScriptBase {
	public static final String JS_NAME = "Papaya";
	private final WebViewController controller;

	public WebScriptBase(WebViewController controller) {
		this.controller = controller;
	}

	public WebViewController getController() {
		return controller;
	}

	public Activity getOwnerActivity() {
		return controller.getActivity();
	}

	/** Tells the user msg; type is the toast's length (0 short, 1 long). */
	public void info_type_(String msg, int type) {
		DisplayUtil.showToast(msg, type);
	}

	/** Runs query on the handler thread and waits for its answer; def when it fails. */
	static Object call(Callable query, Object def) {
		try {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				return query.call();
			}
			FutureTask task = new FutureTask(query);
			DisplayUtil.runInHandlerThread(task);
			return task.get();
		} catch (Exception e) {
			Logger.e(e, "Failed to run %s", query);
			return def;
		}
	}

	/** 1 when userId is a friend, else 0. */
	@JavascriptInterface
	public int isFriend(int userId) {
		return (Integer) call(new WebScriptBase$73(userId), 0);
	}

	/** The friends as [id, nickname, ...], sorted by nickname. */
	@JavascriptInterface
	public String listFriends() {
		return (String) call(new WebScriptBase$74(), "[]");
	}

	@JavascriptInterface
	public void trackPageView(String page) {
		DisplayUtil.runInHandlerThread(new WebScriptBase$76(page));
	}

	@JavascriptInterface
	public void trackEvent(String category, String action, String label, int value) {
		DisplayUtil.runInHandlerThread(new WebScriptBase$78(category, action, label, value));
	}

	@JavascriptInterface
	public void addIMAccount(int type, String account, String password) {
		DisplayUtil.runInHandlerThread(new WebScriptBase$83(type, account, password));
	}

	@JavascriptInterface
	public void facebookLogin() {
		DisplayUtil.runInHandlerThread(new WebScriptBase$85(this));
	}

	@JavascriptInterface
	public void launchApp(String packageName) {
		DisplayUtil.runInHandlerThread(new WebScriptBase$86(packageName));
	}

	@JavascriptInterface
	public void closeAll() {
		DisplayUtil.runInHandlerThread(new WebScriptBase$89());
	}

	@JavascriptInterface
	public void retryLogin() {
		DisplayUtil.runInHandlerThread(new WebScriptBase$90());
	}

	@JavascriptInterface
	public void closeLogin() {
		DisplayUtil.runInHandlerThread(new WebScriptBase$41());
	}

	/** Pays with a prepaid card; the payment's result goes to the page's JS function callback. */
	@JavascriptInterface
	public void startShenZhouFuPay(int money, int cardType, int cardCombine, String number, String password,
			String callback) {
		ShenZhouFuWrapper.getInstance().startPay(new WebScriptBase$95(controller.getContainer(), callback), money,
				cardType, cardCombine, number, password, controller.getContainer());
	}

	/** Asks the user to confirm, then sends message to phoneNumber as SMS. */
	@JavascriptInterface
	public void sendSMS(String phoneNumber, String message) {
		DisplayUtil.runInHandlerThread(new SmsConfirm(phoneNumber, message));
	}

	private final class SmsConfirm implements Runnable {
		private final String phoneNumber;
		private final String message;

		SmsConfirm(String phoneNumber, String message) {
			this.phoneNumber = phoneNumber;
			this.message = message;
		}

		public void run() {
			new AlertDialog.Builder(getOwnerActivity()).setTitle(phoneNumber).setMessage(message)
					.setPositiveButton(Papaya.getString("alert_button_ok"), new WebScriptBase$94(message, phoneNumber))
					.setNegativeButton(Papaya.getString("cancel"), new WebScriptBase$93()).show();
		}
	}
}
