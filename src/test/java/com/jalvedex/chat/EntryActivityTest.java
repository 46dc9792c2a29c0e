package com.jalvedex.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvedex.base.EntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {
	@After
	public void tearDown() throws Exception {
		Screens.stop();
	}

	@Test
	public void showsTheFriendsBadgeAndLeadsToTheFriendsList() {
		Screens.startSdk();
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
		// A pushed 803 packet with count 3 sets the friends badge.
		Screens.feed(803, 3);
		View root = entry.getWindow().getDecorView();
		assertEquals("3", ((TextView) root.findViewWithTag("friends")).getText().toString());

		// The first Button found on the entry screen leads to the friends list.
		Screens.find(root, Button.class).performClick();
		assertEquals(FriendsActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
	}
}
