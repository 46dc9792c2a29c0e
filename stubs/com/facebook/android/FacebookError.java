// Stand-in for the old Facebook Android API (a sign-in service, not part of this project): an error the service reports.
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}
}
