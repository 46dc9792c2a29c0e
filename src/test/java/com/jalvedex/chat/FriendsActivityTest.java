package com.jalvedex.chat;

import static com.jalvedex.chat.Screens.feed;
import static com.jalvedex.chat.Screens.list;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jalvedex.chatcard.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {
	@Test
	public void showsTheSessionListsAndOpensAChatOnAFriendOrARoomWithRules() {
		SessionManager session = Screens.startSdk();
		feed(806, 1, 1, 1002, "Bob");
		feed(90, list(list(1, "Lobby", 5, 50, 0, 0, "be nice")));
		FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		ExpandableListView list = Screens.find(screen.getWindow().getDecorView(), ExpandableListView.class);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();

		assertEquals("Offline", screen.stateView.getText().toString());
		String groups = "";
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			groups += ((TextView) Screens.find(adapter.getGroupView(i, false, null, list), TextView.class)).getText() + ";";
		}
		assertEquals("Chatting now (0);Chat groups (0);Chat rooms (1);Friends (1);", groups);

		feed(13, 1002);
		View bob = adapter.getChildView(3, 0, true, null, list);
		assertEquals("Bob", ((TextView) bob.findViewById(com.jalvedex.chatcard.R.id("title"))).getText().toString());
		list.expandGroup(3);
		list.performItemClick(bob, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0)), 0);
		Intent chat = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(session.getFriends().get(0), session.getChattings().get(chat.getIntExtra("active", -1)));

		list.expandGroup(2);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
		AlertDialog rules = (AlertDialog) ShadowDialog.getLatestDialog();
		rules.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		chat = shadowOf(screen).getNextStartedActivity();
		assertEquals(session.getChatRooms().get(0), session.getChattings().get(chat.getIntExtra("active", -1)));
	}
}
