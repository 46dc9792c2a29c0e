package com.jalvedex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * A dialog with a text field; subclasses add their buttons and handle them in onClick.
 */
public class WebMultipleInputView extends AlertDialog implements DialogInterface.OnClickListener {
	protected EditText inputView;

	public WebMultipleInputView(Context context) {
		super(context);
		inputView = new EditText(context);
		// The text field is the dialog's whole content.
		setView(inputView);
	}

	/**
	 * This does nothing here; subclasses set this as their buttons' listener and override it.
	 */
	public void onClick(DialogInterface dialog, int which) {
	}
}
