package com.jalvedex.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

/**
 * A button that offers a list of actions; the one picked goes to the delegate with the button, whose
 * payload says what the actions act on.
 */
public class ActionsImageButton extends Button implements View.OnClickListener {
	public interface Delegate {
		void onActionSelected(ActionsImageButton button, Action action);
	}

	public Object payload;
	private List<Action> actions = new ArrayList<Action>();
	private Delegate delegate;

	public ActionsImageButton(Context context, String label) {
		super(context);
		setText(label);
		setOnClickListener(this);
	}

	public void setActions(List<Action> actions) {
		// The list is kept, not copied, so changes to it show on the next click.
		this.actions = actions;
	}

	public void setDelegate(Delegate delegate) {
		this.delegate = delegate;
	}

	public void onClick(View v) {
		// Labels are read at each click, in list order, so which below indexes actions.
		CharSequence[] labels = new CharSequence[actions.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = actions.get(i).label;
		}
		new AlertDialog.Builder(getContext()).setItems(labels, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Without a delegate the choice is dropped and the dialog just closes.
				if (delegate != null) {
					delegate.onActionSelected(ActionsImageButton.this, actions.get(which));
				}
			}
		}).show();
	}
}
