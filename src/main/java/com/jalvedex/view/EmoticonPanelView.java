package com.jalvedex.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A row of emoticons; tapping one tells the delegate its index and text.
 */
public class EmoticonPanelView extends LinearLayout {
	public interface Delegate {
		void onEmoticonSelected(EmoticonPanelView panel, int id, String text);
	}

	private static final String[] EMOTICONS = { ":)", ":(", ":D", ";)", ":P", ":O" };

	public EmoticonPanelView(Context context, final Delegate delegate) {
		super(context);
		for (int i = 0; i < EMOTICONS.length; i++) {
			// A final copy is made on each pass, so each listener keeps its own index.
			final int id = i;
			Button button = new Button(context);
			button.setText(EMOTICONS[i]);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// id is the index in EMOTICONS, e.g. 2 for ":D". delegate must not be null.
					delegate.onEmoticonSelected(EmoticonPanelView.this, id, EMOTICONS[id]);
				}
			});
			addView(button);
		}
	}
}
