package com.jalvedex.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvedex.Papaya;
import com.jalvedex.chat.ChatActivity;
import com.jalvedex.chat.FriendsActivity;

import java.util.Map;

/**
 * The social entry screen: it leads to the friends list and to the open chats. Its badge values are
 * the tab badges; a view tagged with a badge's name shows the value.
 */
public class EntryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout friends = new LinearLayout(this);
		friends.addView(button("tab_friend", new Intent(this, FriendsActivity.class)));
		TextView badge = new TextView(this);
		badge.setTag("friends");
		friends.addView(badge);
		root.addView(friends);
		root.addView(button("chattingnow", new Intent(this, ChatActivity.class).putExtra("active", 0)));
		setContentView(root);
		refreshBadgeValues();
	}

	private Button button(String label, final Intent intent) {
		Button button = new Button(this);
		button.setText(Papaya.getString(label));
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(intent);
			}
		});
		return button;
	}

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
