package com.jalvedex.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalvedex.Papaya;

import java.util.Map;

/**
 * The social entry screen (issue 7 builds its views). Its badge values are the tab badges; a view
 * tagged with a badge's name shows the value.
 */
public class EntryActivity extends Activity {
	public void setLocalBadgeValue(String key, String value) {
		Papaya.getTabBadgeValues().put(key, value);
	}

	public void refreshBadgeValues() {
		View root = getWindow().getDecorView();
		for (Map.Entry<String, String> badge : Papaya.getTabBadgeValues().entrySet()) {
			View v = root.findViewWithTag(badge.getKey());
			if (v instanceof TextView) {
				((TextView) v).setText(badge.getValue());
			}
		}
	}
}
