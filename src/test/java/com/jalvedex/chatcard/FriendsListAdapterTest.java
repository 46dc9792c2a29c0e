package com.jalvedex.chatcard;

import static com.jalvedex.chat.Screens.feed;
import static com.jalvedex.chat.Screens.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.jalvedex.chat.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendsListAdapterTest {
	@After
	public void tearDown() throws Exception {
		Screens.stop();
	}

	@Test
	public void showsOnlyVisibleGroupsAndDropsRefreshesWhilePaused() {
		SessionManager session = Screens.startSdk();
		// Without the reserved header, the chat-room group appears only once a room exists.
		session.getChatRooms().setReserveGroupHeader(false);
		FriendsListAdapter adapter = new FriendsListAdapter(Robolectric.buildActivity(Activity.class).setup().get());
		assertEquals(3, adapter.getGroupCount());
		assertSame(session.getFriends(), adapter.getGroup(2));

		// While paused, the room from packet 90 does not change the groups. Unpausing applies it:
		// 3 groups become 4, with the rooms at index 2.
		adapter.setPaused(true);
		feed(90, list(list(1, "Lobby", 5, 50, 0, 0, "be nice")));
		assertEquals(3, adapter.getGroupCount());
		adapter.setPaused(false);
		assertEquals(4, adapter.getGroupCount());
		assertSame(session.getChatRooms(), adapter.getGroup(2));
		assertSame(session.getChatRooms().get(0), adapter.getChild(2, 0));
	}
}
