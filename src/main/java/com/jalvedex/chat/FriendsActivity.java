package com.jalvedex.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvedex.Papaya;
import com.jalvedex.chatcard.CardStateListener;
import com.jalvedex.chatcard.DisplayUtil;
import com.jalvedex.chatcard.FriendsListAdapter;
import com.jalvedex.chatcard.SessionManager;
import com.jalvedex.view.CardImageView;

/**
 * The friends list: the self user's image and state over the session's card lists, one expandable
 * group each. The list is paused while the screen is not in front.
 */
public class FriendsActivity extends Activity {
	public CardImageView cardImageView;
	public TextView stateView;
	private FriendsListAdapter adapter;
	private CardStateListener stateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SessionManager session = Papaya.getSession();
		session.getChattings().setName(Papaya.getString("chattingnow"));
		session.getChatGroups().setName(Papaya.getString("chatgroup"));
		session.getChatRooms().setName(Papaya.getString("chatroom"));
		session.getFriends().setName(Papaya.getString("tab_friend"));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout header = new LinearLayout(this);
		cardImageView = new CardImageView(this);
		header.addView(cardImageView, DisplayUtil.rp(40), DisplayUtil.rp(40));
		stateView = new TextView(this);
		header.addView(stateView);
		root.addView(header);
		ExpandableListView list = new ExpandableListView(this);
		adapter = new FriendsListAdapter(this);
		list.setAdapter(adapter);
		list.setOnChildClickListener(adapter);
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);

		stateListener = new CardStateListener(this);
		SessionManager.selfUser.registerMonitor(stateListener);
		stateListener.onDataStateChanged(SessionManager.selfUser);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.setPaused(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		adapter.setPaused(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SessionManager.selfUser.unregisterMonitor(stateListener);
		Papaya.getSession().unregisterMonitor(adapter);
	}
}
