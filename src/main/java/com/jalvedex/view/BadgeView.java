package com.jalvedex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A count shown over a row (white on red); a null value hides it.
 */
public class BadgeView extends TextView {
	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.RED);
		// The badge starts hidden until a value is set.
		setBadgeValue(null);
	}

	public void setBadgeValue(String value) {
		setText(value);
		// GONE rather than INVISIBLE, so a hidden badge takes no room.
		setVisibility(value == null ? View.GONE : View.VISIBLE);
	}
}
