/*
 * An activity that logs in with the Facebook SDK and then opens a feed dialog filled from the
 * caption, description and picture extras plus a fixed link. onComplete receives both the login
 * result and the dialog result. A bundle without post_id opens the dialog, while an empty bundle
 * or one with post_id finishes the activity. Errors and cancels also finish it.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import org.calranor.freemium.POPClassic.Config;

public class FacebookActivity extends Activity implements Facebook.DialogListener {

	// Facebook application ID
	private static final String FACEBOOK_APPID = "YOUR_FACEBOOK_APP_ID";

	/**
	 * Requested from the user during authorize.
	 */
	private static final String[] PERMISSIONS = new String[] { "publish_stream", "read_stream", "offline_access" };

	private Facebook facebook;

	private String caption;
	
	private String description;
	
	private String imageLink;
	
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("FacebookUtility : onCreate");
		super.onCreate(savedInstanceState);

		facebook = new Facebook(FACEBOOK_APPID);
		// This activity is the listener, so the login result arrives in onComplete or one of the
		// error methods.
		facebook.authorize(this, PERMISSIONS, this);

		caption = getIntent().getStringExtra("caption");
		description = getIntent().getStringExtra("description");
		imageLink = getIntent().getStringExtra("picture");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("FacebookUtility : onActivityResult," + "request code: " + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the single sign-on result to the SDK, which then calls one of the listener
		// methods.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	public void onComplete(Bundle values) {
		System.out.println("FacebookUtility : onComplete");
		// An empty result finishes without posting.
		if (values.isEmpty()) {
			finish();
		} else {
			// post on user's wall.
			if (!values.containsKey("post_id")) {
				try {
					Bundle parameters = new Bundle();
					if(Config.isSFROperator()) {
						// The link depends on the Config operator flag.
						parameters.putString("link", "http://operator-gateway.example/a86idpe0s/publisher-site.example/");
					}
					else {
						parameters.putString("link", "http://publisher-site.example/");
					}
					parameters.putString("name", "POP");
					parameters.putString("picture", imageLink);
					parameters.putString("caption", caption);
					parameters.putString("description", description);
					facebook.dialog(FacebookActivity.this, "feed", parameters, FacebookActivity.this);
				} catch (Exception e) {
					// If opening the dialog throws, the message is printed and the activity stays
					// open.
					System.out.println(e.getMessage());
				}
			} else {
				finish();
			}
		}
	}

	public void onFacebookError(FacebookError error) {
		System.out.println("FacebookUtility : Error: " + error.getMessage());
		// Any SDK or dialog error, and any cancel, ends the activity.
		finish();
	}

	public void onError(DialogError error) {
		System.out.println("FacebookUtility : Error: " + error.getMessage());
		finish();
	}

	public void onCancel() {
		System.out.println("FacebookUtility : Cancel");
		finish();
	}
}
