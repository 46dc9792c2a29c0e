// Stand-in for the old Facebook Android API (a sign-in service, not part of this project). There is no Facebook
// here: authorize and dialog record what they were asked (the action, its parameters and the listener to answer) in
// `requests`; whoever plays the service answers through that listener. authorizeCallback hands a sign-in activity's
// result to the listener of the pending authorize, as the API does.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Facebook {
	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	/** A request sent to the service: "oauth" for authorize, else the dialog's action. */
	public static class Request {
		public final String action;
		public final Bundle parameters;
		public final DialogListener listener;

		Request(String action, Bundle parameters, DialogListener listener) {
			this.action = action;
			this.parameters = parameters;
			this.listener = listener;
		}
	}

	public static final List<Request> requests = new CopyOnWriteArrayList<Request>();
	private final String appId;
	private DialogListener authorizeListener;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		authorizeListener = listener;
		Bundle parameters = new Bundle();
		parameters.putString("client_id", appId);
		parameters.putString("scope", String.join(",", permissions));
		requests.add(new Request("oauth", parameters, listener));
	}

	/**
	 * requestCode is ignored here; the API answers only for its own sign-in request code.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		if (authorizeListener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK) {
			authorizeListener.onComplete(data != null && data.getExtras() != null ? data.getExtras() : new Bundle());
		} else {
			authorizeListener.onCancel();
		}
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		requests.add(new Request(action, parameters, listener));
	}
}
