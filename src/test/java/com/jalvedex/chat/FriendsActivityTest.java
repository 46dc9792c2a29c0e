package com.jalvedex.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvedex.base.PapayaConfigBase;
import com.jalvedex.chatcard.R;
import com.jalvedex.chatcard.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FriendsActivityTest {
	@After
	public void tearDown() throws Exception {
		Screens.stop();
	}

	@Test
	public void showsTheSessionListsOpensChatsAndGroupActions() throws Exception {
		SessionManager session = Screens.loggedIn();
		FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class).setup().get();
		ExpandableListView list = Screens.find(screen.getWindow().getDecorView(), ExpandableListView.class);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();

		assertEquals("Online", screen.stateView.getText().toString());
		String groups = "";
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			// Each group header carries its count, and the order is fixed: chatting, groups,
			// rooms, friends.
			groups += ((TextView) Screens.find(adapter.getGroupView(i, false, null, list), TextView.class)).getText() + ";";
		}
		assertEquals("Chatting now (1);Chat groups (0);Chat rooms (1);Friends (1);", groups);

		list.expandGroup(3);
		View bob = adapter.getChildView(3, 0, true, null, list);
		assertEquals("Bob", ((TextView) bob.findViewById(R.id("title"))).getText().toString());
		// Clicking a friend adds them to the chattings; the intent's "active" extra indexes that
		// list.
		list.performItemClick(bob, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0)), 0);
		Intent chat = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(session.getFriends().get(0), session.getChattings().get(chat.getIntExtra("active", -1)));

		list.expandGroup(2);
		// A chat room first asks for its rules to be accepted, and the chat opens only after the
		// positive button.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
		AlertDialog rules = (AlertDialog) ShadowDialog.getLatestDialog();
		rules.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		chat = shadowOf(screen).getNextStartedActivity();
		assertEquals(session.getChatRooms().get(0), session.getChattings().get(chat.getIntExtra("active", -1)));

		list.expandGroup(1);
		ViewGroup actions = (ViewGroup) adapter.getGroupView(1, true, null, list).findViewById(R.id("actions_content"));
		assertEquals("New", ((TextView) actions.getChildAt(0)).getText().toString());
		actions.getChildAt(0).performClick();
		// "New" opens the chat-group page on the default web URL.
		assertEquals(PapayaConfigBase.defaultWebUrl + "static_newchatgroup", shadowOf(screen).getNextStartedActivity().getDataString());

		session.addIMAccount(1, "me@im", "tok");
		// The IM roster loads in the background, so the test waits for its first contact.
		Screens.await(() -> session.getIms().get(0).size() == 1);
		int im = 0;
		// The IM group's position depends on the groups before it, so it is found by identity.
		while (adapter.getGroup(im) != session.getIms().get(0)) {
			im++;
		}
		View pal = adapter.getChildView(im, 0, true, null, list);
		assertEquals("IM Pal", ((TextView) pal.findViewById(R.id("title"))).getText().toString());
		Bitmap avatar = ((BitmapDrawable) ((ImageView) pal.findViewById(R.id("image"))).getDrawable()).getBitmap();
		// The avatar is the 8-pixel-wide default, the same width as avatar_unknown.
		assertEquals(8, avatar.getWidth());
	}
}
