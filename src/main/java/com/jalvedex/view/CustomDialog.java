package com.jalvedex.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The SDK's alert dialog; its Builder is the platform's, chained the same way.
 */
public class CustomDialog extends AlertDialog {
	protected CustomDialog(Context context) {
		super(context);
	}

	/**
	 * This adds nothing to AlertDialog.Builder; create() still makes a plain AlertDialog, not a
	 * CustomDialog.
	 */
	public static class Builder extends AlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
