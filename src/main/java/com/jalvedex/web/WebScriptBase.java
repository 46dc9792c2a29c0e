package com.jalvedex.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.jalvedex.Papaya;
import com.jalvedex.chatcard.ActivityTracker;
import com.jalvedex.chatcard.AuthManager;
import com.jalvedex.chatcard.ConnectionManager;
import com.jalvedex.chatcard.LangUtil;
import com.jalvedex.chatcard.DisplayUtil;
import com.jalvedex.chatcard.EventTracker;
import com.jalvedex.chatcard.Logger;
import com.jalvedex.chatcard.NetUtils;
import com.jalvedex.chatcard.Request;
import com.jalvedex.chatcard.ViewContainer;
import com.jalvedex.payment.ShenZhouFuWrapper;
import com.jalvedex.service.AppManager;
import com.jalvedex.social.PPYUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JS bridge: the object the social web pages call (window.Papaya). Each call runs its action
 * (the nested classes below) on the handler thread; the queries wait for their answer there.
 */
public class WebScriptBase {
	/**
	 * This is the name the page sees the bridge under, as window.Papaya; ExternalWebActivity
	 * registers it with this name.
	 */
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
		// type goes to DisplayUtil unchanged, so values other than 0 or 1 pass through as given.
		DisplayUtil.showToast(msg, type);
	}

	/** Runs query on the handler thread and waits for its answer; def when it fails. */
	static Object call(Callable query, Object def) {
		try {
			// JS bridge calls come on a WebView background thread. A call already on the main
			// thread runs the query directly instead of posting it and waiting.
			if (Looper.myLooper() == Looper.getMainLooper()) {
				return query.call();
			}
			FutureTask task = new FutureTask(query);
			DisplayUtil.runInHandlerThread(task);
			// This blocks the page's call until the handler thread has run the query. Any
			// exception, including one thrown inside call, ends in the catch and returns def.
			return task.get();
		} catch (Exception e) {
			Logger.e(e, "Failed to run %s", query);
			return def;
		}
	}

	/** 1 when userId is a friend, else 0. */
	@JavascriptInterface
	public int isFriend(int userId) {
		// The cast is to Integer because IsFriendQuery returns an Integer and the default is 0.
		return (Integer) call(new IsFriendQuery(userId), 0);
	}

	/** The friends as [id, nickname, ...], sorted by nickname. */
	@JavascriptInterface
	public String listFriends() {
		// On failure the page gets the empty array text, the same as for no friends.
		return (String) call(new ListFriendsQuery(), "[]");
	}

	@JavascriptInterface
	public void trackPageView(String page) {
		// The task is posted without waiting, so the page gets no result.
		DisplayUtil.runInHandlerThread(new TrackPageView(page));
	}

	@JavascriptInterface
	public void trackEvent(String category, String action, String label, int value) {
		DisplayUtil.runInHandlerThread(new TrackEvent(category, action, label, value));
	}

	@JavascriptInterface
	public void addIMAccount(int type, String account, String password) {
		DisplayUtil.runInHandlerThread(new AddIMAccount(type, account, password));
	}

	@JavascriptInterface
	public void facebookLogin() {
		// The task keeps this bridge so the login reply can reach its controller and activity.
		DisplayUtil.runInHandlerThread(new FacebookLogin(this));
	}

	@JavascriptInterface
	public void launchApp(String packageName) {
		DisplayUtil.runInHandlerThread(new LaunchApp(packageName));
	}

	@JavascriptInterface
	public void closeAll() {
		DisplayUtil.runInHandlerThread(new CloseAll());
	}

	@JavascriptInterface
	public void retryLogin() {
		DisplayUtil.runInHandlerThread(new RetryLogin());
	}

	@JavascriptInterface
	public void closeLogin() {
		DisplayUtil.runInHandlerThread(new CloseLogin());
	}

	/** Pays with a prepaid card; the payment's result goes to the page's JS function callback. */
	@JavascriptInterface
	public void startShenZhouFuPay(int money, int cardType, int cardCombine, String number, String password,
			String callback) {
		// This is not posted to the handler thread: startPay is called on the JS thread, and the
		// reply goes to the container holding the page.
		ShenZhouFuWrapper.getInstance().startPay(new PaymentReply(controller.getContainer(), callback), money,
				cardType, cardCombine, number, password, controller.getContainer());
	}

	/** Asks the user to confirm, then sends message to phoneNumber as SMS. */
	@JavascriptInterface
	public void sendSMS(String phoneNumber, String message) {
		// Nothing is sent until the user presses OK in the confirmation dialog.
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
			// SmsSendClick takes message first, then phoneNumber, the reverse of this class's
			// fields. The title shows the number and the body the text, so the user sees both
			// before sending.
			new AlertDialog.Builder(getOwnerActivity()).setTitle(phoneNumber).setMessage(message)
					.setPositiveButton(Papaya.getString("alert_button_ok"), new SmsSendClick(message, phoneNumber))
					.setNegativeButton(Papaya.getString("cancel"), new DismissClick()).show();
		}
	}

	/**
	 * Reports whether userId is a friend as Integer 1 or 0.
	 */
	static final class IsFriendQuery
	implements Callable
	{
		private int userId;

		IsFriendQuery(int userId)
		{
			this.userId = userId;
		}

		public final Object call()
		throws Exception
		{
			int result = 0;
			// A throw from ConnectionManager makes call return the default 0.
			if (ConnectionManager.getInstance().isFriend(this.userId))
				result = 1;
			// The result is boxed because Callable returns Object; isFriend unboxes it again.
			return Integer.valueOf(result);
		}
	}

	/**
	 * Builds a flat JSON array of alternating user ID and nickname for friends sorted by nickname.
	 */
	static final class ListFriendsQuery
	implements Callable
	{
		public final Object call()
		throws Exception
		{
			JSONArray array = new JSONArray();
			// A null list throws in the sort, and the page gets "[]" from call's default.
			ArrayList friends = ConnectionManager.getInstance().listFriends();
			// Sorts the list returned by listFriends in place.
			Collections.sort(friends, new NicknameOrder());
			for (int i = 0; i < friends.size(); i++)
			{
				PPYUser user = (PPYUser)friends.get(i);
				// Each friend adds two entries, e.g. two friends give four elements.
				array.put(user.getUserID()).put(user.getNickname());
			}
			// This is the same text an empty JSONArray prints.
			if (array.length() == 0)
				return "[]";
			return array.toString();
		}

		/**
		 * Orders users by nickname; identical references, including two nulls, are equal and a null first
		 * user sorts first.
		 */
		static final class NicknameOrder
		implements Comparator
		{
			public final int compare(Object first, Object second)
			{
				PPYUser firstUser = (PPYUser)first;
				PPYUser secondUser = (PPYUser)second;
				if (firstUser == secondUser)
					return 0;
				if (firstUser == null)
					return -1;
				// A null second user or a null nickname throws here.
				return firstUser.getNickname().compareTo(secondUser.getNickname());
			}
		}
	}

	/**
	 * Records a page view for pageName when run.
	 */
	static final class TrackPageView
	implements Runnable
	{
		private String pageName;

		TrackPageView(String pageName)
		{
			this.pageName = pageName;
		}

		public final void run()
		{
			EventTracker.trackPageView(this.pageName);
		}
	}

	/**
	 * Records one analytics event with the four values captured at construction.
	 */
	static final class TrackEvent
	implements Runnable
	{
		private String category;
		private String action;
		private String label;
		private int value;

		TrackEvent(String category, String action, String label, int value)
		{
			this.category = category;
			this.action = action;
			this.label = label;
			this.value = value;
		}

		public final void run()
		{
			EventTracker.trackEvent(this.category, this.action, this.label, this.value);
		}
	}

	/**
	 * Adds an IM account of imType to the current session when run.
	 */
	static final class AddIMAccount
	implements Runnable
	{
		private int imType;
		private String imAccount;
		private String imPassword;

		AddIMAccount(int imType, String imAccount, String imPassword)
		{
			this.imType = imType;
			this.imAccount = imAccount;
			this.imPassword = imPassword;
		}

		public final void run()
		{
			// This uses the session current when the task runs, not when the page called.
			Papaya.getSession().addIMAccount(this.imType, this.imAccount, this.imPassword);
		}
	}

	/**
	 * Starts Facebook login for the owner's activity, with replies handled by FacebookLoginReply.
	 */
	static final class FacebookLogin
	implements Runnable
	{
		final WebScriptBase owner;

		FacebookLogin(WebScriptBase owner)
		{
			this.owner = owner;
		}

		public final void run()
		{
			// The delegate must be set before login so the reply reaches the listener.
			AuthManager.setFacebookDelegate(AuthManager.newFacebookDelegate(new FacebookLoginReply(this), this.owner.getController(), true));
			// The login screen opens from the activity that holds the page.
			AuthManager.login(this.owner.getOwnerActivity());
		}

		/**
		 * Handles the reply to the Facebook login request made by FacebookLogin.
		 */
		static final class FacebookLoginReply
		implements Request.Listener
		{
			private FacebookLogin loginTask;

			FacebookLoginReply(FacebookLogin loginTask)
			{
				this.loginTask = loginTask;
			}

			@Override
			public final void requestFailed(Request request, int code)
			{
				// The loading indicator is hidden on failure so the page is not left blocked.
				this.loginTask.owner.getController().hideLoading();
				// This fixed text covers transport failures and unreadable replies; server errors
				// show their own text.
				this.loginTask.owner.info_type_("Failed to connect with facebook", Toast.LENGTH_SHORT);
			}

			@Override
			public final void requestFinished(Request request)
			{
				// The reply body is read as UTF-8 JSON.
				JSONObject response = NetUtils.parseJsonObject(LangUtil.utf8String(request.getData(), null));
				try
				{
					// Status 1 means success; the login screen closes and the loading indicator is left as is.
					if (response.getInt("status") == 1)
					{
						ActivityTracker.finishLoginActivity();
						return;
					}
					// A reply without "error" throws JSONException, which is reported as a failed request.
					String error = response.getString("error");
					this.loginTask.owner.getController().hideLoading();
					this.loginTask.owner.info_type_(error, Toast.LENGTH_SHORT);
					return;
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					// An unreadable reply is reported with code 0; requestFailed does not use the
					// code.
					requestFailed(request, 0);
				}
			}
		}
	}

	/**
	 * Launches the application named by packageName when run.
	 */
	static final class LaunchApp
	implements Runnable
	{
		private String packageName;

		LaunchApp(String packageName)
		{
			this.packageName = packageName;
		}

		public final void run()
		{
			// A false result for a missing app is only logged; the page is not told.
			AppManager.launchApplication(this.packageName);
		}
	}

	/**
	 * Closes every activity when run.
	 */
	static final class CloseAll
	implements Runnable
	{
		public final void run()
		{
			ActivityTracker.finishAllActivities();
		}
	}

	/**
	 * Retries login through the shared data cache when run.
	 */
	static final class RetryLogin
	implements Runnable
	{
		public final void run()
		{
			Papaya.dataCache.tryLogin();
		}
	}

	/**
	 * Closes the login screen when run.
	 */
	static final class CloseLogin
	implements Runnable
	{
		public final void run()
		{
			ActivityTracker.finishLoginActivity();
		}
	}

	/**
	 * Reports the outcome of a payment request to a JavaScript callback in webView.
	 */
	static final class PaymentReply
	implements Request.Listener
	{
		/**
		 * This may be null; both callbacks then skip the JS call.
		 */
		private ViewContainer webView;
		private String callbackName;

		PaymentReply(ViewContainer webView, String callbackName)
		{
			this.webView = webView;
			this.callbackName = callbackName;
		}

		@Override
		public final void requestFailed(Request request, int code)
		{
			// The callback runs only if a view exists and callbackName is not empty.
			if ((this.webView != null) && 
				(!LangUtil.isEmpty(this.callbackName)))
				this.webView.callJSFunc("%s('%d')", this.callbackName, 0);
		}

		@Override
		public final void requestFinished(Request request)
		{
			// The body is an integer, maybe with surrounding white space; other text is reported as a
			// failed request.
			int resultCode;
			try
			{
				// e.g. a body of " 3\n" gives 3. "ok" or an empty body throws
				// NumberFormatException and is reported as failed.
				resultCode = Integer.valueOf(LangUtil.utf8String(request.getData(), null).trim()).intValue();
			}
			catch (NumberFormatException e)
			{
				requestFailed(request, 0);
				return;
			}
			if ((this.webView != null) && 
				(!LangUtil.isEmpty(this.callbackName)))
			{
				// e.g. code 3 gives {"status":1,"code":3,"orderId":...}. If a put fails, it is
				// logged and the page gets what was put so far.
				JSONObject result = new JSONObject();
				try
				{
					// The order ID is read from ShenZhouFuWrapper at reply time, not at request time.
					result.put("status", 1).put("code", resultCode).put("orderId", ShenZhouFuWrapper.ORDER_ID);
				}
				catch (JSONException e)
				{
					Logger.w(e, "shenzhoufu put key and value error");
				}
				// The JSON is wrapped in single quotes, so the page receives it as a string.
				this.webView.callJSFunc("%s('%s')", this.callbackName, result.toString());
			}
		}
	}

	/**
	 * Sends message as SMS to phoneNumber when the dialog button is pressed.
	 */
	static final class SmsSendClick
	implements DialogInterface.OnClickListener
	{
		private String message;
		private String phoneNumber;

		SmsSendClick(String message, String phoneNumber)
		{
			this.message = message;
			this.phoneNumber = phoneNumber;
		}

		public final void onClick(DialogInterface dialog, int which)
		{
			try
			{
				SmsManager smsManager = SmsManager.getDefault();
				// Every part shares this broadcast intent, so a sent report cannot tell which part it is
				// for.
				PendingIntent sentIntent = PendingIntent.getBroadcast(Papaya.getApplicationContext(), 0, new Intent("papayamobile.ct.sms.send"), 0);
				// long messages are sent in parts
				if (this.message.length() > 70)
				{
					// Each part goes through its own sendTextMessage call, so each part arrives as
					// a separate SMS.
					Iterator<String> parts = smsManager.divideMessage(this.message).iterator();
					while (parts.hasNext())
						smsManager.sendTextMessage(this.phoneNumber, null, parts.next(), sentIntent, null);
				}
				else
				{
					smsManager.sendTextMessage(this.phoneNumber, null, this.message, sentIntent, null);
				}
			}
			catch (Exception e)
			{
				// Any send failure is logged and otherwise ignored.
				Logger.e(e, "sms send failed %s", e.getMessage());
			}
		}
	}

	/**
	 * Dialog button that only dismisses the dialog.
	 */
	static final class DismissClick
	implements DialogInterface.OnClickListener
	{
		/**
		 * There is nothing to do here: the AlertDialog dismisses itself after any button press.
		 */
		public final void onClick(DialogInterface dialog, int which)
		{
		}
	}
}
