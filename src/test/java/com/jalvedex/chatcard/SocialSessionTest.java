package com.jalvedex.chatcard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalvedex.Papaya;
import com.jalvedex.SdkStart;
import com.jalvedex.base.EntryActivity;
import com.jalvedex.social.internal.SocialConfigBase;

import org.calranor.freemium.POPClassic.POPClassic;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import server.SocialServer;

@RunWith(RobolectricTestRunner.class)
public class SocialSessionTest {
	private SocialServer server;

	@Before
	public void setUp() throws Exception {
		quitSdk();
		// Port 0 gets a free port, which the SDK then reads from potpPort.
		server = new SocialServer(new File(getClass().getResource("/social/session.script").toURI()), 0);
		SocialConfigBase.potpPort = server.port();
	}

	@After
	public void tearDown() throws Exception {
		quitSdk();
		server.stop();
		SocialConfigBase.potpPort = 18670;
	}

	/** Quits the SDK that this or an earlier test of the JVM started. */
	public static void quitSdk() {
		if (Papaya.isInitialized()) {
			Papaya.quit();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static void await(Callable<Boolean> condition) throws Exception {
		SdkStart.await(condition);
	}

	/** Starts the game (and so the SDK), opens the screens given, and logs in to the social server. */
	private SessionManager loggedIn(Class<?>... screens) throws Exception {
		Robolectric.buildActivity(POPClassic.class).setup();
		for (Class screen : screens) {
			Robolectric.buildActivity(screen).setup();
		}
		final SessionManager session = Papaya.getSession();
		session.getPrivateChatWhiteList().add(1002);
		await(() -> ConnectionManager.getInstance().isConnected());
		session.login();
		await(() -> session.isLoggedIn());
		return session;
	}

	/** Waits until the session has handled the script's packets up to the room's closing (34). */
	private static void awaitScriptPlayed(final SessionManager s) throws Exception {
		await(() -> s.getChatRooms().size() == 1 && s.getChatRooms().get(0).messages != null
				&& text(s.getChatRooms().get(0)).endsWith("room closed]"));
	}

	@Test
	public void chatSessionWithTheSocialServer() throws Exception {
		final SessionManager s = loggedIn();
		awaitScriptPlayed(s);
		// received lists each packet the client sent, in list form, in order.
		await(() -> server.received.contains("[62, 501]"));
		assertTrue(server.received.get(0).startsWith("[600, 181, 150, "));
		assertTrue(server.received.contains("[82]"));

		FriendList friends = s.getFriends();
		final UserCard bob = friends.findByUserID(1002);
		UserCard carol = friends.findByUserID(1003);
		// The script's user 1004 is not added as a friend, and id 0 never becomes one.
		assertNull(friends.findByUserID(1004));
		assertEquals(2, bob.getState());
		assertEquals(1, carol.getState());
		assertEquals("bob blog", bob.getSubtitle());
		assertEquals("blog two", carol.getSubtitle());
		assertEquals(2, bob.messages.size());
		assertEquals(2, bob.messages.getUnread());
		assertEquals(1700000050L, bob.getLogTime());
		assertEquals(77, bob.messages.get(1).getPicId());
		assertTrue(bob.isBlockedMe());
		assertNull(friends.findByUserID(0));

		ChatRoom room = s.getChatRooms().findByRoomID(1);
		assertEquals("new topic", room.topic);
		assertEquals(7, room.userCount);
		assertEquals(0, room.users.size());
		assertEquals(0, room.getState());
		assertEquals("[You have joined Lobby, Gina has entered the room., Eve has left the room., hi room, system notice, "
				+ "Fred was kicked out., You were kicked out of the room., room closed]", text(room));

		assertEquals(1, s.getChatGroups().size());
		final GroupCard group = s.getChatGroups().findByGroupID(10);
		assertEquals("Group A2", group.getTitle());
		assertEquals("[Bob: hi group, group notice]", text(group));
		assertEquals("private hi", text(s.getPrivateChats().findBySID(500)).replaceAll("[\\[\\]]", ""));
		assertNull(s.getPrivateChats().findBySID(501));
		assertTrue(s.getChattings().contains(bob) && s.getChattings().contains(group));
		assertTrue(ShadowToast.showedToast("Bob : [picture]") && ShadowToast.showedToast("stranger : hi there")
				&& ShadowToast.showedToast("cannot leave"));

		// the user's side: text, photo, history, block, an IM account
		s.sendChatMessage(bob, "hi bob", 1700000900L);
		s.sendPhoto(bob, new byte[] { 1, 2, 3 }, "pic");
		await(() -> bob.lastSubSelfMessage(0) != null && bob.messages.get(bob.messages.size() - 1).getPicId() == 99);
		// The history request carries one second less than the log time. Bob's 1700000050 is sent
		// as 1700000049.
		s.requestChatRecord(bob, bob.getLogTime());
		await(() -> "old text".equals(bob.messages.get(1).toString()));
		assertTrue(bob.isEndLog());
		s.requestChatRecord(group, group.getLogTime());
		await(() -> "Bob: older group".equals(group.messages.get(0).toString()));
		assertTrue(group.isEndLog());
		s.blockSB(bob);
		await(() -> bob.isBlocked());
		s.addIMAccount(1, "me@im", "tok");
		await(() -> s.findIM(300) != null && s.findIM(300).size() == 1);
		IMUser pal = s.findIM(300).get(0);
		assertEquals("IM Pal", pal.getTitle());
		assertEquals("away", pal.getSubtitle());
		assertEquals("im hello", text(pal).replaceAll("[\\[\\]]", ""));
		assertEquals(3, s.findIM(300).getImState());
		assertTrue(server.received.toString(), server.received.containsAll(List.of("[6, -1, 1002, hi bob, 1700000900]",
				"[804, -1, 1002, <3 bytes>, pic]", "[800, 1002, 1700000049]", "[801, 1002]", "[802, 10, 1700000499]", "[4, 1, me@im, tok]")));

		s.closeIM(s.findIM(300));
		assertEquals(0, s.findIM(300).size());
		// The account survives a save, clear and reload by name, although closeIM had emptied its
		// users.
		s.getIms().saveToFile("papayaim1");
		s.getIms().clear();
		s.loadMiscData();
		assertEquals("me@im", s.findIM(300).name);

		// Logout empties friends, deletes the saved IM list and stores logout flag 1, the flag a
		// later device login sends.
		s.logout();
		assertFalse(s.isLoggedIn());
		assertEquals(0, s.getFriends().size());
		assertNull(StorageUtil.loadPotpStorage("papayaim1"));
		assertEquals(1, StorageUtil.loadPotpStorage("papayaaccountlogout"));
	}

	static String text(ChatCard card) {
		List<String> texts = new ArrayList<String>();
		for (ChatMessage m : card.messages) {
			texts.add(m.toString());
		}
		return texts.toString();
	}

	@Test
	public void theFriendsBadgeReachesTheOpenEntryScreen() throws Exception {
		loggedIn(EntryActivity.class);
		await(() -> "3".equals(Papaya.getTabBadgeValues().get("friends")));
	}

	static Vector<Object> packet(Object... values) {
		return new Vector<Object>(Arrays.asList(values));
	}

	@Test
	public void unreadCountsAndLogTimesFollowTheChatRules() {
		Robolectric.buildActivity(POPClassic.class).setup();
		SessionManager s = Papaya.getSession();
		s.handleServerResponse(packet(806, 1, 1, 1002, "Bob"));
		UserCard bob = s.getFriends().findByUserID(1002);
		// The log time keeps the earliest time: 500 stays against 700 and drops to 400. The colour
		// stays 4 although the second message carries 6.
		s.handleServerResponse(packet(3, 1002, "a", 0, "500", 4));
		s.handleServerResponse(packet(3, 1002, "b", 0, "700", 6));
		assertEquals(500, bob.getLogTime());
		assertEquals(4, bob.getColor());
		assertEquals(2, bob.messages.getUnread());
		s.handleServerResponse(packet(3, 1002, "c", 0, "400", 6));
		assertEquals(400, bob.getLogTime());
		// Three unread messages so far. A message to an active chat is not counted, and
		// markChatRead clears the count.
		assertEquals(3, UnreadNotifier.getUnread());
		bob.setChatActive(true);
		s.handleServerResponse(packet(3, 1002, "d", 0, "800", 6));
		assertEquals(0, bob.messages.getUnread());
		bob.setChatActive(false);
		s.handleServerResponse(packet(3, 1002, "e", 0, "900", 6));
		s.markChatRead(1, 1002);
		assertEquals(0, bob.messages.getUnread());

		// a history page at the stored log time adds nothing; an older short page ends the log
		s.handleServerResponse(packet(800, 1002, packet(packet(1, "x", "300")), "400", 0));
		assertEquals(5, bob.messages.size());
		assertFalse(bob.isEndLog());
		s.handleServerResponse(packet(800, 1002, packet(packet(1, "x", "300")), "300", 0));
		assertEquals("x", bob.messages.get(0).toString());
		assertEquals(300, bob.getLogTime());
		assertTrue(bob.isEndLog());

		// the badge needs a positive count; a group is added and removed by 806
		s.handleServerResponse(packet(803, 0));
		s.handleServerResponse(packet(806, 0, 1, 20, "G"));
		assertEquals("G", s.getChatGroups().findByGroupID(20).getTitle());
		s.handleServerResponse(packet(806, 0, 0, 20, "G"));
		// The group's removal and badge update are posted, so they are checked only after the main
		// looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, s.getChatGroups().size());
		assertNull(Papaya.getTabBadgeValues().get("friends"));

		// the admin's messages stay on one card
		s.handleServerResponse(packet(3, 55, "news", 0, "100", 0));
		s.handleServerResponse(packet(3, 55, "more", 0, "200", 0));
		assertEquals(2, s.getFriends().findByUserID(55).messages.size());
		// an update for a group not yet known adds it under its id
		s.handleServerResponse(packet(312, packet(30, 0, 0, "New", 0, 0, "d", 0)));
		assertEquals("New", s.getChatGroups().findByGroupID(30).getTitle());
	}

	@Test
	public void storedListsKeepTheirLayout() throws Exception {
		Robolectric.buildActivity(POPClassic.class).setup();
		SessionManager s = Papaya.getSession();
		s.handleServerResponse(packet(600, "token"));
		UserCard card = new UserCard(null);
		card.setUserID(1002);
		card.setContactID(7);
		s.insertUserCard(card);
		s.saveData();
		List<?> stored = (List<?>) StorageUtil.loadPotpStorage("papayacontact1");
		// The stored contact list has seven entries, with the card's map at index 4.
		assertEquals(7, stored.size());
		assertEquals(Arrays.asList(-1, 0, 1, 7), Arrays.asList(stored.get(0), stored.get(1), stored.get(2), stored.get(3)));
		assertEquals(1002, new UserCard((HashMap<Integer, Object>) stored.get(4)).getUserID());
		assertEquals(Arrays.asList(null, 0), stored.subList(5, 7));

		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put(1, "x");
		// The round trip covers null, int, long, a non-ASCII string, a nested list and a map. Byte
		// arrays need assertArrayEquals because their equals compares identity.
		List<Object> value = packet(null, 1, 2L, "é", packet(3), map);
		assertEquals(value, StorageUtil.loads(StorageUtil.dumps(value)));
		assertArrayEquals(new byte[] { 1, 2 }, (byte[]) StorageUtil.loads(StorageUtil.dumps(new byte[] { 1, 2 })));
	}

	@Test
	public void aLostConnectionResetsTheSessionAndLoginThenSendsNothing() throws Exception {
		final SessionManager s = loggedIn();
		awaitScriptPlayed(s);
		assertTrue(s.getChattings().size() > 0);
		await(() -> server.received.contains("[62, 501]"));
		server.stop();
		// Losing the connection must clear open chats and set Bob's and the user's states to 0.
		await(() -> !ConnectionManager.getInstance().isConnected());
		assertEquals(0, s.getChattings().size());
		assertEquals(0, s.getFriends().findByUserID(1002).getState());
		assertEquals(0, SessionManager.selfUser.getState());
		int before = server.received.size();
		s.login();
		// The 200 ms gives any packet from login time to arrive. None must, since there is no
		// connection.
		Thread.sleep(200);
		assertEquals(before, server.received.size());
	}
}
