// Stand-in for the old Facebook Android API (a sign-in service, not part of this project): a dialog that failed to load.
package com.facebook.android;

public class DialogError extends Throwable {
	public DialogError(String message) {
		super(message);
	}
}
