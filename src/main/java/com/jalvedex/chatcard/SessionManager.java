/*
 * Holds the chat session state: the session token, the contact and friend lists, chat groups, chat
 * rooms, IM accounts, private chats and the list of open chats. Server messages arrive in
 * handleServerResponse, which switches on the leading command code. Each case updates the matching
 * list or card, adds messages and fires change events so views refresh. Outgoing actions such as
 * login, text and photo sends, blocking and history requests go out through the shared sender,
 * each with its own command code. initialize must run before server traffic; loadCoreData,
 * loadMiscData, saveData, logout and quit move state to and from local storage or tear it down.
 */
package com.jalvedex.chatcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.jalvedex.PPYInterfaceBase;
import com.jalvedex.Papaya;
import com.jalvedex.analytics.PPYEventHandlerBase;
import com.jalvedex.base.PapayaConfigBase;
import com.jalvedex.chat.ChatActivity;
import com.jalvedex.social.internal.SocialConfigBase;
import com.jalvedex.social.internal.SocialInternalBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;

public final class SessionManager extends MonitorHost implements ServerResponseHandler,
		ConnectionListener, HandlerThreadSessionListener {
	/**
	 * The signed-in user's own card, shared by every instance. Its id is sent with login, it is
	 * compared against senders in group history, and it is reset to 0 by clearSessionData.
	 */
	public static final UserCard selfUser = new DefaultUserCard();
	private String sessionToken;
	private String dispname;
	/**
	 * Stored contact-list revision, where -1 means none. loadCards restores it, saveCards writes
	 * it and clearSessionData resets it to -1.
	 */
	private int revision = -1;
	/**
	 * Filled only by loadCards from the first block of the stored record; saveCards always writes
	 * that block with a count of 0.
	 */
	private UserCardList oldContacts = new UserCardList();
	private UserCardList allContacts = new UserCardList();
	private FriendList friends = new FriendList();
	private PlainContactList contacts = new PlainContactList();
	private ChattingNowList chattings = new ChattingNowList();
	private ChatRoomList chatRooms = new ChatRoomList();
	private FriendChatGroupList chatGroups = new FriendChatGroupList();
	private ContactList privateChats = new ContactList();
	private IMList ims = new IMList();
	private FriendList appFriends = new FriendList();
	private FriendList nonappFriends = new FriendList();
	/**
	 * Ordered references to the lists shown to the user, rebuilt by refreshCardLists. It holds
	 * each IM group individually, so it is stale after ims changes until it is rebuilt.
	 */
	private List<CardList> cardLists = new ArrayList<CardList>();
	/**
	 * User ids whose private-chat messages (command 37) are accepted; a message from anyone else
	 * is answered with command 62.
	 */
	private HashSet<Integer> privateChatWhiteList = new HashSet<Integer>(100);
	private HashSet<Integer> acceptedChatRoomRules = new HashSet<Integer>(4);
	private UserCardList waitAdds;
	/**
	 * Payloads received with command 7 are appended here as they arrive.
	 */
	private List<List> pendingLists;
	/**
	 * Listeners told about session-token changes by firePotpSessionUpdated.
	 */
	private DelegateList<SessionListener> sessionDelegates;

	public SessionManager() {
		waitAdds = new UserCardList();
		pendingLists = new ArrayList<List>();
		sessionDelegates = new DelegateList<SessionListener>(4);
		// Registers for connection events so onConnectionLost can reset live state; quit removes
		// this registration.
		Papaya.sender.addConnectionDelegate(this);
	}

	/**
	 * Deletes the stored contact, account, IM and related records by key. logout calls it just
	 * before clearSessionData.
	 */
	private void clearRMSData() {
		StorageUtil.del("papayacontact1");
		StorageUtil.del("papayaaccount1");
		StorageUtil.del("papayaim1");
		StorageUtil.del("papayafact");
		StorageUtil.del("papayacontactorder");
		StorageUtil.del("papayaregister");
	}

	/**
	 * Empties the contact, friend, open-chat and IM lists, then rebuilds cardLists so it drops the
	 * removed IM groups. Clearing the token makes isLoggedIn false. Chat groups, chat rooms and
	 * private chats are left untouched.
	 */
	private void clearSessionData() {
		allContacts.clear();
		friends.clear();
		appFriends.clear();
		nonappFriends.clear();
		contacts.clear();
		chattings.clear();
		ims.clear();
		refreshCardLists();
		revision = -1;
		sessionToken = null;
		selfUser.setUserID(0);
	}

	/**
	 * Delivers a token change to each delegate. A HandlerThreadSessionListener gets the call
	 * posted to the handler thread through a PotpSessionUpdatedRunnable; any other listener is
	 * called directly on the current thread. Null entries are skipped.
	 */
	private void firePotpSessionUpdated(String oldSession, String newSession) {
		int i = this.sessionDelegates.size();
		for (int j = 0; j < i; j++) {
			SessionListener listener = this.sessionDelegates
					.get(j);
			if (listener != null) {
				if ((listener instanceof HandlerThreadSessionListener)) {
					DisplayUtil
							.runInHandlerThread(new PotpSessionUpdatedRunnable(
									listener, oldSession,
									newSession));
				} else {
					listener.onPotpSessionUpdated(oldSession,
							newSession);
				}
			}
		}
	}

	/**
	 * Builds a bare group card holding only the id and name; callers add it to chatGroups
	 * themselves.
	 */
	private GroupCard generateGroupCard(int groupId, String name) {
		GroupCard card = new GroupCard();
		card.groupId = groupId;
		card.name = name;
		return card;
	}

	/**
	 * Builds a placeholder user card whose attribute map holds an empty string at key 0 and the
	 * name at key 1. It is not added to any list here.
	 */
	private UserCard generateUserCard(int userId, String name) {
		HashMap<Integer, Object> attribs = new HashMap<Integer, Object>();
		attribs.put(Integer.valueOf(0), "");
		attribs.put(Integer.valueOf(1), name);
		UserCard card = new UserCard(attribs);
		card.setUserID(userId);
		return card;
	}

	/**
	 * User id 55 is treated as the admin, which gets its own handling in command 3, command 800
	 * and startChat.
	 */
	public static boolean isAdmin(int userId) {
		return userId == 55;
	}

	/**
	 * Returns null for null or empty bytes; otherwise it decodes them and rounds the corners with
	 * radius DisplayUtil.rp(5). Callers treat null as "send a text message instead".
	 */
	private Bitmap getThumbnailBitmap(byte[] thumbnailBytes) {
		Bitmap bitmap = null;
		if (thumbnailBytes != null && thumbnailBytes.length != 0)
        {
            bitmap = DisplayUtil.getRoundedCornerBitmap(DisplayUtil.createBitmapFromBytes(thumbnailBytes), DisplayUtil.rp(5));
        }
		return bitmap;
	}

	/**
	 * Rebuilds the lists from the stored record laid out as revision, oldCount, oldCount pairs of
	 * (contactId, attribute map), count, and then count groups of four, each starting with
	 * (contactId, attribute map). For example, with oldCount 1 the pair sits at indexes 2–3 and
	 * count at 4; the first contact's id and map are at 5 and 6, the next at 9 and 10. A failure,
	 * such as a cast error on a malformed record, is logged and may leave the lists partly filled.
	 */
	private void loadCards() {
		try {
			List<?> cards = (List<?>) StorageUtil.loadPotpStorage("papayacontact1");
			// A null record means nothing was stored, and the current lists are kept as they are.
			if (cards != null) {
				this.oldContacts.clear();
				this.allContacts.clear();
				this.friends.clear();
				this.contacts.clear();
				this.revision = (Integer) cards.get(0);
				int oldCount = (Integer) cards.get(1);
				int i = 2;
				for (int k = 0; k < oldCount; k++) {
					UserCard oldCard = new UserCard((HashMap<Integer, Object>) cards.get(i + 1));
					oldCard.setContactID((Integer) cards.get(i));
					oldContacts.add(oldCard);
					i += 2;
				}
				int count = (Integer) cards.get(i);
				int row = i + 1;
				// each saved contact takes four entries
				for (int col = 0; col < count; col++) {
					UserCard card = new UserCard((HashMap<Integer, Object>) cards.get(row + 1));
					card.setContactID((Integer) cards.get(row));
					allContacts.add(card);
					// A user id above 0 marks a friend; an id of 0 or below goes to plain
					// contacts.
					if (card.getUserID() > 0)
						friends.add(card);
					else
						contacts.add(card);
					row += 4;
				}
				friends.sort();
				contacts.sort();
				Logger.i(
						"load storage: old %d, all %d, friends %d, contacts %d",
						oldContacts.size(), allContacts.size(), friends.size(),
						contacts.size());
			}
		} catch (Exception e) {
			Logger.e(e, "Failed to load cards from storage");
		}
	}

	/**
	 * Always returns false, so loadCoreData never reaches loadCards.
	 */
	private boolean loadLogin() {
		return false;
	}

	/**
	 * Registers this object with the sender for the listed command codes. Codes with no case in
	 * handleServerResponse, such as 305, 310 and 311, fall to its default branch and are only
	 * logged.
	 */
	private void registerCommands() {
		Papaya.sender.registerCmds(this, 0, 1, 2, 3, 5, 6, 7, 8, 11, 13, 14,
				15, 16, 17, 25, 26, 27, 28, 29, 34, 37, 56, 57, 58, 59, 72,
				80, 90, 91, 92, 93, 200, 300, 303, 305, 306, 307, 309, 310,
				311, 312, 313, 314, 317, 600, 601, 800, 801, 802, 803, 805,
				806, 807, 10001);
	}

	/**
	 * Drops the group from the open chats and the group list, then notifies both. An unknown id
	 * does nothing. Commands 306, 307 and 314 all use this.
	 */
	private void removeChatGroup(int groupId) {
		GroupCard card = this.chatGroups.findByGroupID(groupId);
		if (card != null) {
			this.chattings.remove(card);
			this.chatGroups.remove(card);
			this.chattings.fireDataStateChanged();
			fireDataStateChanged();
		}
	}

	/**
	 * Writes the layout loadCards reads: revision, an old-contact count of 0, the contact count,
	 * then four entries per contact (contactId, attribute map, null, 0). loadCards uses only the
	 * first two of each four. With two contacts the vector holds 3 + 2×4 = 11 entries. Errors are
	 * logged, not rethrown.
	 */
	private void saveCards() {
		try {
			Vector<Object> data = new Vector<Object>();
			data.add(Integer.valueOf(revision));
			data.add(Integer.valueOf(0));
			data.add(Integer.valueOf(allContacts.size()));
			for (int i = 0; i < allContacts.size(); ++i) {
				UserCard card = allContacts.get(i);
				data.add(Integer.valueOf(card.getContactID()));
				data.add(card.getUI());
				data.add(null);
				data.add(Integer.valueOf(0));
			}
			StorageUtil.write("papayacontact1", StorageUtil.dumps(data));
		} catch (Exception e) {
			Logger.e(e, "Failed in saveCards");
		}
	}

	/**
	 * The badge update runs on the handler thread through a SetFriendValueRunnable, not on the
	 * calling thread.
	 */
	private void setFriendValue(String key,String value) {	
		DisplayUtil.runInHandlerThread(new SetFriendValueRunnable(key, value));
	}

	/**
	 * Index 0 of the list is the command code, so group records start at index 1. Each record is
	 * laid out as groupId, admin flag (1 means true), an int, name, two ints, description and
	 * flags; the three ints are read and discarded. Groups are appended without checking for an
	 * existing id: command 300 clears the list first, but command 313 does not.
	 */
	public final void addChatGroups(List list) {
		for (int i = 1; i < list.size(); i++) {
			List groupData = (List) LangUtil.sget(list, i);
			GroupCard card = new GroupCard();
			card.groupId = LangUtil.sgetInt(groupData, 0);
			card.isAdmin = LangUtil.sgetInt(groupData, 1) == 1;
			LangUtil.sgetInt(groupData, 2);
			card.name = ((String) LangUtil.sget(groupData, 3));
			LangUtil.sgetInt(groupData, 4);
			LangUtil.sgetInt(groupData, 5);
			card.description = ((String) LangUtil.sget(groupData,
					6));
			card.flags = LangUtil.sgetInt(groupData, 7);
			this.chatGroups.add(card);
		}
		this.chatGroups.fireDataStateChanged();
		fireDataStateChanged();
	}

	/**
	 * Does nothing if an IM with the same faceId and name already exists. Otherwise it adds the
	 * group, sends the login request with command 4 and saves the IM list.
	 */
	public final void addIMAccount(int faceId, String name, String token) {
		if (findIM(faceId, name)==null) {
			IMGroup imGroup = new IMGroup();
			imGroup.faceId = faceId;
			imGroup.name = name;
			imGroup.token = token;
			ims.add(imGroup);
			// Without this rebuild the new IM group would not appear in cardLists.
			refreshCardLists();
			// State 2 is set before the login request is sent, so the answer (case 5, on the
			// connection's thread) finds it; case 5 uses it to show a login-failure notice only
			// for a login that is still pending.
			imGroup.setImState(2);
			Papaya.send(4, Integer.valueOf(faceId), name, token);
			fireDataStateChanged();
			ims.saveToFile("papayaim1");
		}
	}

	/**
	 * Null listeners are ignored.
	 */
	public final void addSessionDelegate(SessionListener sessionListener) {
		if (sessionListener != null) {
			this.sessionDelegates.add(sessionListener);
		}
	}

	/**
	 * Only user cards send a block request (command 801); the local blocked flag changes when the
	 * 801 reply arrives in handleServerResponse.
	 */
	public final void blockSB(ChatCard chatCard) {
		if ((chatCard instanceof UserCard)) {
			Papaya.send(801,
					Integer.valueOf(((UserCard) chatCard).getUserID()));
		}
	}

	/**
	 * Removes each of the group's users from the open chats and sets the group to state 1. State 1
	 * is also the state for a failed or lost login. The group stays in ims.
	 */
	public final void closeIM(IMGroup imGroup) {
		for (IMUser user : imGroup.toList()) {
			this.chattings.remove(user);
		}
		imGroup.setImState(1);
		this.chattings.fireDataStateChanged();
		fireDataStateChanged();
	}

	/**
	 * Linear search for the first IM group with this session id; returns null if there is none.
	 */
	public final IMGroup findIM(int sessionId) {
		IMGroup imGroup = null;
		for (int i = 0; i < this.ims.size();) {
			IMGroup currImGroup = this.ims.get(i);
			if (currImGroup.sessionId == sessionId) {
				imGroup = currImGroup;
				break;
			}
			i++;
		}
		return imGroup;
	}

	/**
	 * Linear search matching faceId and, through LangUtil.equal, the name; returns null if there
	 * is none.
	 */
	public final IMGroup findIM(int faceId, String name) {
		IMGroup imGroup = null;
		for (int i = 0; i < this.ims.size();) {
			IMGroup currImGroup = this.ims.get(i);
			if ((currImGroup.faceId == faceId)
					&& (LangUtil.equal(currImGroup.name, name))) {
				imGroup = currImGroup;
				break;
			}
			i++;
		}
		return imGroup;
	}

	/**
	 * Like the getters below, returns the field itself, so changes a caller makes alter this
	 * manager's state.
	 */
	public final HashSet<Integer> getAcceptedChatRoomRules() {
		return this.acceptedChatRoomRules;
	}

	public final UserCardList getAllContacts() {
		return this.allContacts;
	}

	public final FriendList getAppFriends() {
		return this.appFriends;
	}

	public final List<CardList> getCardLists() {
		return this.cardLists;
	}

	public final FriendChatGroupList getChatGroups() {
		return this.chatGroups;
	}

	public final ChatRoomList getChatRooms() {
		return this.chatRooms;
	}

	public final ChattingNowList getChattings() {
		return this.chattings;
	}

	public final PlainContactList getContacts() {
		return this.contacts;
	}

	public final String getDispname() {
		return this.dispname;
	}

	public final FriendList getFriends() {
		return this.friends;
	}

	public final IMList getIms() {
		return this.ims;
	}

	public final FriendList getNonappFriends() {
		return this.nonappFriends;
	}

	public final HashSet<Integer> getPrivateChatWhiteList() {
		return this.privateChatWhiteList;
	}

	public final ContactList getPrivateChats() {
		return this.privateChats;
	}

	/**
	 * Reads the shared static selfUser, so it returns 0 after logout.
	 */
	public final int getUserID() {
		return ((SessionManager.selfUser).getUserID());
	}

	public final UserCardList getWaitAdds() {
		return this.waitAdds;
	}

	/**
	 * Entry 0 of data is the command code, and the remaining entries are that command's fields by
	 * position. Most cases look up the card the message concerns, change it, and fire change
	 * events on the card, its list and this manager. When the lookup finds no card, the message is
	 * usually dropped.
	 */
	@Override
	public final void handleServerResponse(Vector<Object> data) {
		int cmd = LangUtil.sgetInt(data, 0);
		switch (cmd) {
		// These codes are accepted and ignored.
		case 0:
		case 1:
		case 2:
		case 17:
		case 57:
		case 58:
		case 200:
		case 10001:
			break;
		// Incoming one-to-one message. The sender is at 1 and the text at 2; the int at 3 goes to
		// addChatMessage. Log time is at 4, colour at 5, thumbnail bytes at 6, picture id at 7,
		// and extra admin text at 8.
		case 3: {
			String message = LangUtil.sget(data, 2, "");
			Logger.w("send chat message length = %d msg = %s", message.length(), message);
			int userId = 0;
			UserCard card = null;
			// A String sender has no card. Only a toast is shown, and only when the chat screen is
			// not in front. userId stays 0, so no card is found or created below.
			if (data.get(1) instanceof String) {
				if (!(ActivityTracker.getActiveActivity() instanceof ChatActivity)) {
					DisplayUtil.showToast(LangUtil.format("%s : %s", "stranger", message), Toast.LENGTH_LONG);
				}
			} else if (data.get(1) instanceof Integer) {
				userId = LangUtil.sgetInt(data, 1, 0);
				card = this.friends.findByUserID(userId);
			}
			int color = LangUtil.sgetInt(data, 5, 0);
			// Only the admin, when not yet among friends, gets a fresh admin card added to friends;
			// a message from anyone else who is not a friend gets no card.
			if (card == null && isAdmin(userId)) {
				card = generateUserCard(userId, "Papaya Admin");
				this.friends.add(card);
			}
			if (card != null) {
				// A colour of -1 means unset; the first message sets it and later messages leave
				// it alone.
				if (card.getColor() == -1) {
					card.setColor(color);
				}
				long logTime = LangUtil.longValue(LangUtil.sget(data, 4, ""), 0);
				// The card keeps the oldest log time seen, with -1 meaning unset. For example, a
				// stored 500 with a message at 300 becomes 300, while a message at 700 leaves 500.
				if (card.getLogTime() == -1) {
					card.setLogTime(logTime);
				} else if (card.getLogTime() > logTime) {
					card.setLogTime(logTime);
				}
				byte[] thumbnailBytes = (byte[]) LangUtil.sget(data, 6);
				int picId = LangUtil.sgetInt(data, 7, 0);
				Bitmap thumbnailBitmap = getThumbnailBitmap(thumbnailBytes);
				Logger.w("cmd == 3 bitmap = %s", thumbnailBitmap);
				// A picture takes precedence over text. The admin gets the admin variants, which
				// also carry field 8.
				if (thumbnailBitmap != null) {
					if (isAdmin(card.getUserID())) {
						card.addAdminPicMessage(card, thumbnailBitmap, picId, message, LangUtil.sget(data, 8, ""), false);
					} else {
						card.addChatPicMessage(card, thumbnailBitmap, picId, message);
					}
				} else if (isAdmin(card.getUserID())) {
					card.addAdminMessage(message, LangUtil.sget(data, 8, ""), card, logTime, false);
				} else {
					card.addChatMessage(message, card, LangUtil.sgetInt(data, 3, 0), logTime);
				}
				// Shows a toast unless the chat screen is in front and this card's chat is the
				// active one.
				if (!(ActivityTracker.getActiveActivity() instanceof ChatActivity) || !card.isChatActive()) {
					Logger.d("show toast for chat ! %s", LangUtil.format("%s : %s", card.getName(), message));
					DisplayUtil.showToast(LangUtil.format("%s : %s", card.getName(),
							thumbnailBitmap != null ? Papaya.getString("chat_toast_image") : message), Toast.LENGTH_LONG);
				}
				this.chattings.add(card);
				this.chattings.fireDataStateChanged();
				card.fireDataStateChanged();
			}
			break;
		}
		// IM login reply with the session id at 1, faceId at 2 and name at 3. A positive session
		// id means success and sets state 3. Otherwise the state becomes 1, with a failure notice
		// only if the state was still 2.
		case 5: {
			IMGroup imGroup = findIM(LangUtil.sgetInt(data, 2), (String) LangUtil.sget(data, 3));
			if (imGroup != null) {
				imGroup.sessionId = LangUtil.sgetInt(data, 1);
				if (imGroup.sessionId > 0) {
					imGroup.setImState(3);
				} else {
					if (imGroup.getImState() == 2) {
						ActivityTracker.showInfo(LangUtil.format(Papaya.getString("info_im_failed_login"),
								imGroup.name));
					}
					imGroup.setImState(1);
				}
				fireDataStateChanged();
			}
			break;
		}
		// IM contact update with the session id at 1, user name at 2, title at 3 and state at 4. A
		// subtitle at 5 is read only when the message is long enough to hold it.
		case 6: {
			IMGroup imGroup = findIM(LangUtil.sgetInt(data, 1));
			if (imGroup != null) {
				IMUser imUser = imGroup.getIMUser((String) data.get(2));
				imUser.title = (String) LangUtil.sget(data, 3);
				imUser.setState(LangUtil.sgetInt(data, 4));
				if (data.size() > 5) {
					imUser.subtitle = (String) LangUtil.sget(data, 5);
				}
				imUser.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		case 7:
			this.pendingLists.add((List) data.get(1));
			break;
		// Incoming IM message with the session id at 1, user name at 2 and text at 3. It is added
		// with type 0 and time 0.
		case 8: {
			IMGroup imGroup = findIM(LangUtil.sgetInt(data, 1));
			if (imGroup != null) {
				IMUser imUser = imGroup.getIMUser((String) data.get(2));
				imUser.addChatMessage((String) data.get(3), imUser, 0, 0L);
				imUser.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		// Reply to a sent photo. Field 1 selects the target: -1 is a friend by user id and -2 a
		// chat group by group id, both taken from field 2. Any other value is an IM session id,
		// with the user name at field 2.
		case 11: {
			int target = LangUtil.sgetInt(data, 1);
			ChatCard chatCard;
			if (target == -1)
				chatCard = this.friends.findByUserID(LangUtil.sgetInt(
						data, 2));
			else if (target == -2)
				chatCard = this.chatGroups.findByGroupID(LangUtil.sgetInt(
						data, 2));
			else {
				IMGroup imGroup = findIM(target);
				chatCard = (imGroup == null) ? null : imGroup
						.getIMUser((String) data.get(2));
			}
			byte[] thumbnailBytes = (byte[]) LangUtil
					.sget(data, 3);
			int picId = LangUtil.sgetInt(data, 4, 0);
			Bitmap thumbnailBitmap = getThumbnailBitmap(thumbnailBytes);
			Logger.w(
					"cmd 11 create bitmap = %s byte = %s self = %s userid = %d",
					thumbnailBitmap, thumbnailBytes,
					selfUser, selfUser.getUserID());
			if (chatCard != null) {
				// sendPhoto adds a sending message with sub type 1. If lastSubSelfMessage(1) finds
				// it, the image is set on that message; otherwise a new self picture message is
				// added.
				ChatMessage chatMessage = chatCard.lastSubSelfMessage(1);
				if (chatMessage != null)
					chatMessage.setImage(thumbnailBitmap, picId);
				else if (chatCard instanceof UserCard)
					chatCard.addSelfPicMessage(
							thumbnailBitmap, picId);
				else
					chatCard.addSelfPicMessage(
							thumbnailBitmap, picId);
				chatCard.fireDataStateChanged();
			}
			break;
		}
		case 13:
			// entries after the command code are user ids
			for (int onlineUserId = 1; onlineUserId < data.size(); onlineUserId += 1) {
				UserCard user = this.friends
						.findByUserID(LangUtil.sgetInt(data,
								onlineUserId));
				if (user == null)
					continue;
				// Removing the friend and re-inserting it with insertSort re-sorts it after its
				// online flag changes.
				user.updateOnline(true);
				this.friends.remove(user);
				this.friends.insertSort(user);
				user.fireDataStateChanged();
			}
			this.friends.fireDataStateChanged();
			fireDataStateChanged();
			break;
		case 14:
			// entries after the command code are user ids
			for (int offlineUserId = 1; offlineUserId < data.size(); offlineUserId += 1) {
				UserCard user = this.friends
						.findByUserID(LangUtil.sgetInt(data,
								offlineUserId));
				if (user == null)
					continue;
				// Same re-sort as command 13, here for going offline.
				user.updateOnline(false);
				this.friends.remove(user);
				this.friends.insertSort(user);
				user.fireDataStateChanged();
			}
			this.friends.fireDataStateChanged();
			fireDataStateChanged();
			break;
		// Status text for one friend, with the user id at 1 and the text at 3; field 2 is not
		// read. The time is stamped locally in seconds since the epoch.
		case 15: {
			UserCard weiboCard = this.friends
					.findByUserID(LangUtil.sgetInt(data, 1));
			if (weiboCard != null) {
				weiboCard.setMiniblog((String) data.get(3));
				weiboCard.setMiniblogTime(System.currentTimeMillis() / 1000L);
				this.friends.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		// Status texts in groups of four: user id, an unread field, text and age in seconds. The
		// stored time is now minus the age, so at 1,000,000 s an age of 60 gives 999,940.
		case 16: {
			List weiboArray = (List)LangUtil.sget(data, 1);
			for (int j = 0; j < weiboArray.size(); j+=4){
				UserCard card = this.friends.findByUserID(
						LangUtil.sgetInt(weiboArray, j));
				if (card != null) {
					card.setMiniblog((String)weiboArray.get(j + 2));
					card
							.setMiniblogTime(
									System.currentTimeMillis() / 1000L
											- LangUtil.sgetInt(weiboArray,
													j + 3));
				}
				this.friends.fireDataStateChanged();
				fireDataStateChanged();
			}
			this.friends.fireDataStateChanged();
			break;
		}
		// Room event with the room id at 1 and the event list at 2. The event holds the action at
		// 0, user id at 1, nickname at 3 and role at 4. "login" adds the user with an enter
		// notice, "logout" removes them with a left notice, and any other action is logged.
		case 25: {
			ChatRoom chatRoom = this.chatRooms.findByRoomID(LangUtil.sgetInt(
					data, 1));
			if (chatRoom != null) {
				List event = (List) LangUtil.sget(data, 2);
				String action = (String) LangUtil.sget(event, 0);
				int userId = LangUtil.sgetInt(event, 1);
				String nickname = (String) LangUtil.sget(event, 3);
				if ("login".equals(action)) {
					ChatUser chatUser = new ChatUser();
					chatUser.userId = userId;
					chatUser.role = LangUtil.sgetInt(event, 4);
					chatUser.nickname = nickname;
					chatUser.muted = this.friends
							.isFriend(userId);
					LangUtil.sgetInt(event, 5);
					chatRoom.addUser(chatUser);
					chatRoom.addSystemMessage(LangUtil
							.format(Papaya.getString("chat_msg_sys_enter"),
									nickname));
				} else if ("logout".equals(action)) {
					chatRoom.removeUser(userId);
					chatRoom.addSystemMessage(LangUtil.format(
							Papaya.getString("chat_msg_sys_left"),
							nickname));
				} else {
					Logger.e("unknown chatroom action: %s", action);
				}
				chatRoom.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		// Room message with the room id at 1 and user id at 2. A negative user id marks a system
		// message whose text is field 3. Otherwise field 3 is the nickname, field 4 the text,
		// field 5 an int and field 6 the time.
		case 26: {
			int roomId = LangUtil.sgetInt(data, 1);
			int userId = LangUtil.sgetInt(data, 2);
			ChatRoom chatRoom = this.chatRooms.findByRoomID(roomId);
			if (chatRoom != null) {
				if (userId < 0) {
					chatRoom.addSystemMessage((String) LangUtil.sget(data, 3));
				} else {
					ChatUser chatUser = chatRoom.findUser(userId);
					// An unknown sender gets a temporary ChatUser built from the message; it is
					// not added to the room's users.
					if (chatUser == null) {
						chatUser = new ChatUser();
						chatUser.userId = userId;
						chatUser.nickname = (String) LangUtil.sget(data, 3);
					}
					chatRoom.addChatMessage((String) LangUtil.sget(data, 4), chatUser,
							LangUtil.sgetInt(data, 5, 0), LangUtil.sgetLong(data, 6, 0));
				}
				chatRoom.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		// Room join result carrying the full member list. The users are replaced, the state is set
		// to 1 and a joined notice is appended. Each member entry has the user id at 0, nickname
		// at 2 and role at 4.
		case 27: {
			ChatRoom chatRoom = this.chatRooms.findByRoomID(LangUtil.sgetInt(data, 1));
			if (chatRoom != null) {
				chatRoom.users.clear();
				chatRoom.setState(1);
				List userList = (List) LangUtil.sget(data, 2);
				for (int k = 0; k < userList.size(); k++) {
					List element = (List) userList.get(k);
					ChatUser chatUser = new ChatUser();
					chatUser.userId = LangUtil.sgetInt(element, 0);
					chatUser.role = LangUtil.sgetInt(element, 4);
					chatUser.muted = this.friends.isFriend(chatUser.userId);
					chatUser.nickname = (String) LangUtil.sget(element, 2);
					LangUtil.sgetInt(element, 5);
					chatRoom.addUser(chatUser);
				}
				chatRoom.addSystemMessage(Papaya.getString("chat_msg_sys_you_joined") + chatRoom.name);
				chatRoom.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		// Entries after the code are user ids, and each friend found gets state 2; command 29 sets
		// 1 and command 72 sets 3. Unknown ids are skipped. The loop ends only at the size check,
		// which here also fires the change event.
		case 28:
			for (int k = 1;; k++) {
				if (k >= data.size()) {
					fireDataStateChanged();
					break;
				}
				UserCard user = this.friends
						.findByUserID(LangUtil.intValue(data.get(k)));
				if (user == null)
					continue;
				user.setState(2);

			}
			break;
		case 29:
			for (int k = 1;; k++) {
				if (k >= data.size()) {
					break;
				}
				UserCard user = this.friends
						.findByUserID(LangUtil.intValue(data.get(k)));
				if (user == null)
					continue;
				user.setState(1);
			}
			fireDataStateChanged();
			break;
		// Forced exit from a room: logs out of the room and shows field 3 as a system notice.
		case 34: {
			ChatRoom chatRoom = chatRooms.findByRoomID(LangUtil.sgetInt(data, 1));
			if (chatRoom!=null) {
				chatRoom.logout();
				chatRoom.addSystemMessage((String)LangUtil.sget(data, 3));
				chatRoom.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		// Private message with the chat sid at 1, user id at 2, title at 3, a message list of type
		// and text at 4, an int at 5 and the time at 6. The first message for a sid creates a
		// Contact in both privateChats and the open chats. Type -1 is a user message; any other
		// type becomes a system notice.
		case 37: {
			int chatSid = LangUtil.sgetInt(data, 1);
			int userId = LangUtil.sgetInt(data, 2);
			String userTitle =(String)LangUtil.sget(data, 3);
			List chatMsgs = (List)LangUtil.sget(data, 4);
			if (this.privateChatWhiteList.contains(userId)) {
				Contact chatContact = this.privateChats.findBySID(chatSid);
				if (chatContact == null) {
					chatContact = new Contact();
					chatContact.sid = chatSid;
					chatContact.userId = userId;
					chatContact.title=userTitle;
					this.chattings.add(chatContact);
					this.privateChats.add(chatContact);
					this.chattings.fireDataStateChanged();
					fireDataStateChanged();
				}
				if (chatContact != null) {
					int type = LangUtil.sgetInt(chatMsgs, 0);
					String msg = (String)LangUtil.sget(chatMsgs, 1);
					if (type == -1){
						chatContact.addChatMessage(msg, chatContact, LangUtil.sgetInt(data, 5), LangUtil.sgetLong(data, 6, 0));
					}else{
						chatContact.addSystemMessage(msg);
					}
					chatContact.fireDataStateChanged();
					fireDataStateChanged();
				}
			} else {
				// For a sender not on the whitelist, the chat sid is sent back with command 62 and
				// nothing is stored.
				Papaya.send(62, Integer.valueOf(chatSid));
			}
			break;
		}
		// Kick result. The room id, nickname and status come from the list at field 1, but the
		// kicked user id comes from field 3 of the outer message. A positive status removes the
		// user and announces the kick; otherwise a failure notice is added.
		case 56: {
			List pl = (List)LangUtil.sget(data, 1);
			
			int roomId = LangUtil.sgetInt(pl, 0);
            String nickname = (String)LangUtil.sget(pl, 1);
            int status = LangUtil.sgetInt(pl, 2);
            int userId = LangUtil.sgetInt(data, 3);
            
            ChatRoom chatRoom = chatRooms.findByRoomID(roomId);
            if(chatRoom != null){
            	if (status > 0){
            		chatRoom.removeUser(userId);
            		chatRoom.addSystemMessage((new StringBuilder()).append(nickname).append(Papaya.getString("base_kickout")).toString());
                }else{
                	chatRoom.addSystemMessage((new StringBuilder()).append(Papaya.getString("chat_msg_sys_fail_kick")).append(nickname).toString());
                }
            	chatRoom.fireDataStateChanged();
            	fireDataStateChanged();
            }
            break;
		}
		// Removal of this user from the room: logs out and adds a notice.
		case 59:{
			int roomId = LangUtil.sgetInt(data, 1);
			ChatRoom chatRoom = chatRooms.findByRoomID(roomId);
			if (chatRoom!=null) {
				chatRoom.logout();
				chatRoom.fireDataStateChanged();
				chatRoom.addSystemMessage(Papaya.getString("base_meout"));
				fireDataStateChanged();
			}
			break;
		}
		case 72:
			for (int k = 1;; k++) {
				if (k >= data.size()) {
					fireDataStateChanged();
					break;
				}
				UserCard user = this.friends
						.findByUserID(LangUtil.intValue(data.get(k)));
				if (user == null)
					continue;
				user.setState(3);
			}
			break;
		// Each triple is user id, text and time, passed to updateMiniblog. The list length must be
		// a multiple of 3 for every get to stay in range.
		case 80: {
			List weiboList = (List)data.get(1);
			for (int l = 0; l < weiboList.size(); l += 3) {
				this.friends.updateMiniblog(
						LangUtil.intValue(weiboList.get(l)),
						(String) weiboList.get(l + 1),
						LangUtil.intValue(weiboList.get(l + 2)));
			}
			fireDataStateChanged();
			break;
		}
		// Full room list, which replaces all rooms with new objects. Each entry has the room id at
		// 0, name at 1, user count at 2, max users at 3 and topic at 6.
		case 90: {
			chatRooms.clear();
			List roomlist = (List)data.get(1);
			for (int l = 0; l < roomlist.size(); l++){
				List element = (List)LangUtil.sget(roomlist, l);
				ChatRoom room = new ChatRoom();
				room.roomId = LangUtil.sgetInt(element, 0);
				room.name = (String)LangUtil.sget(element, 1);
				room.userCount = LangUtil.sgetInt(element, 2);
				room.maxUsers = LangUtil.sgetInt(element, 3);
				LangUtil.sgetInt(element, 4);
				LangUtil.sgetInt(element, 5);
				room.topic = (String)LangUtil.sget(element, 6);
				chatRooms.add(room);
			}
			fireDataStateChanged();
			break;
		}
		// Pairs of room id and user count sit at odd indexes. For data [91, 7, 12, 9, 3], k = 1
		// sets room 7 to 12 users and k = 3 sets room 9 to 3.
		case 91:
			for (int k = 0; k < data.size(); ++k) {
				if ((k % 2) != 1) {
					continue;
				}
				int roomId = LangUtil.sgetInt(data, k);
				ChatRoom chatRoom = chatRooms.findByRoomID(roomId);
				if (chatRoom != null) {
					int userCount = LangUtil.sgetInt(data, k + 1);
					chatRoom.userCount = userCount;
					chatRoom.fireDataStateChanged();
				}
			}
			fireDataStateChanged();

			break;
		// Same pair layout as 91, here room id and topic. Unknown rooms are skipped, and only
		// per-room events are fired.
		case 92:
			for (int k = 1; k < data.size(); ++k) {
				if ((k % 2) != 1) {
					continue;
				}
				int roomId = LangUtil.sgetInt(data, k);
				String topic = (String) LangUtil.sget(data, k + 1);

				ChatRoom chatRoom = chatRooms.findByRoomID(roomId);
				if (chatRoom == null)
					continue;
				chatRoom.topic = topic;
				chatRoom.fireDataStateChanged();
			}
			break;
		case 93: {
			int pos = LangUtil.sgetInt(data, 1);
			String id = LangUtil.stringValue(LangUtil.sget(data, 2));
		}
			break;
		// Full group list: the groups are cleared, then addChatGroups skips index 0, the command
		// code.
		case 300:
			this.chatGroups.clear();
			addChatGroups(data);
			break;

		// Leave-group result. A non-zero status shows field 3, or a default message when field 3
		// is null. A zero status marks the chat screen for refresh and closes it if it is in
		// front.
		case 303: {
			int status = LangUtil.sgetInt(data, 2);
			if (status != 0) {
				String error = (String) LangUtil.sget(data, 3);
				if (error == null)
					error = Papaya
							.getString("alert_chatgroup_failed_leave");
				ActivityTracker.showInfo(error);
			} else {
				ChatActivity.needRefresh = true;
				Activity current = ActivityTracker.getActiveActivity();
				if ((current instanceof ChatActivity))
					current.finish();
			}
			break;
		}
		case 306:
			removeChatGroup(LangUtil.sgetInt(data, 1));
			break;
		case 307:
			removeChatGroup(LangUtil.sgetInt(data, 1));
			break;
		// Incoming group messages, with the group id at 1 followed by entries. Each entry holds
		// the sender id, sender name, text, colour, log time, thumbnail bytes and picture id. An
		// unknown group is created as "group_" plus its id (group 42 becomes "group_42"). Senders
		// get state 1, the group keeps its oldest log time, and text messages are prefixed with
		// the sender's title.
		case 309: {
			Logger.w("case 309 sssss = %s", data);
			int groupId = LangUtil.sgetInt(data, 1);
			GroupCard card = this.chatGroups.findByGroupID(groupId);
			if (card == null) {
				if(Logger.debugEnabled) Logger.w("c == null create a new grouo chat ");
				card = generateGroupCard(groupId, "group_" + groupId);
				this.chatGroups.add(card);
			}
			if (card != null) {
				// Entries start at index 2, after the command code and the group id.
				for (int i = 2; i < data.size(); i++) {
					List entry = (List) LangUtil.sget(data, i);
					GroupMember user = card.getUserCard(LangUtil.sgetInt(entry, 0),
							(String) entry.get(1));
					user.setState(1);
					long logTime = LangUtil.longValue(LangUtil.sget(entry, 4,""), 0);
					if(card.getLogTime() == -1){
						card.setLogTime(logTime);
					}else if (card.getLogTime() > logTime){
						card.setLogTime(logTime);
					}
                    int color = LangUtil.sgetInt(entry, 3);
                    if(user.getColor()== -1){
                    	user.setColor(color);
                    }
					String content = (String) LangUtil.sget(entry, 2);
					String msg = user.getTitle() + ": " + content; 
	                byte bitmapBuf[] = (byte[])LangUtil.sget(entry, 5);

	                int picId = LangUtil.sgetInt(entry, 6, 0); 
	                Bitmap bitmap = getThumbnailBitmap(bitmapBuf);
	            
					Logger.w("case 309 bitmap  = %s", bitmap);
					if (bitmap != null){
						card.addChatPicMessage(user, bitmap, picId, msg);
					}else{
						card.addChatMessage(msg, user, 0, logTime);
					}
				}
				card.fireDataStateChanged();
				fireDataStateChanged();
			}
			break;
		}
		// Group updates in the addChatGroups layout. Existing groups are updated in place, and
		// unknown ids are created and added.
		case 312:
			for (int i = 1; i < data.size(); i++) {
				List entry = (List) LangUtil.sget(data, i);
				GroupCard card = this.chatGroups
						.findByGroupID(LangUtil.sgetInt(entry, 0));
				if (card == null) {
					card = new GroupCard();
					card.groupId = LangUtil.sgetInt(entry, 0);
					this.chatGroups.add(card);
				}
				card.isAdmin = LangUtil.sgetInt(entry, 1) == 1;
				LangUtil.sgetInt(entry, 2);
				card.name = ((String) LangUtil.sget(entry, 3));
				LangUtil.sgetInt(entry, 4);
				LangUtil.sgetInt(entry, 5);
				card.description = ((String) LangUtil.sget(entry, 6));
				card.flags = LangUtil.sgetInt(entry, 7);
				card.fireDataStateChanged();
			}
			fireDataStateChanged();
			break;
		// Adds groups without clearing the list first, unlike 300.
		case 313:
			addChatGroups(data);
			break;

		case 314:
			removeChatGroup(LangUtil.sgetInt(data, 1));
			break;
			
		// System notice for a group, with the text at field 2.
		case 317: {
			int groupId = LangUtil.sgetInt(data, 1);
			GroupCard card = this.chatGroups.findByGroupID(groupId);
			if (card!=null) {
				card.addSystemMessage((String)data.get(2));
				card.fireDataStateChanged();
			}
			break;
		}
		// Login reply. It stores the token from field 1, so isLoggedIn turns true when the token
		// is not empty, and tells the delegates the old and new tokens. It then marks self as
		// state 1, re-sorts self among the friends, sends command 82 and removes overlay dialog 5.
		case 600: {
			String old = this.sessionToken;
			this.sessionToken = ((String) LangUtil
					.sget(data, 1));
			firePotpSessionUpdated(old, this.sessionToken);
			selfUser.setState(1);
			selfUser.fireDataStateChanged();

			UserCard user = this.friends
					.findByUserID(selfUser.getUserID());
			if (user != null) {
				this.friends.remove(user);
				this.friends.insertSort(user);
			}
			Papaya.send(82);

			ActivityTracker.removeOverlayDialog(5);
			return;
		}
		// History page for a friend, answering requestChatRecord, with the user id at 1, records
		// at 2, log time at 3 and colour at 4. The progress indicator that requestChatRecord
		// showed is dismissed on the handler thread. A log time of -1 marks the history as
		// complete. Records are processed only when that log time differs from the card's.
		case 800: {
			int userId = LangUtil.sgetInt(data, 1, 0);
			int color = LangUtil.sgetInt(data, 4, 0);			
            UserCard card = this.friends.findByUserID(userId);	//find user
            Vector<Vector> records = (Vector<Vector>)LangUtil.sget(data, 2);
            long logTime = LangUtil.longValue(LangUtil.sget(data, 3,""), 0);
            if(card != null){
            	DisplayUtil.runInHandlerThread(new DismissCardPBRunnable(card));
            	if(logTime == -1){
            		card.setEndLog(true);
            	}
                if(card.getLogTime() != logTime){
                	if(card.getLogTime() == -1){
                		card.setLogTime(logTime);
                	}else if(card.getLogTime() >= logTime){
                		card.setLogTime(logTime);
                	}
            		card.setLogTime(logTime);
                	if(card.getColor()== -1){
                		card.setColor(color);
                	}
                	// Fewer than 20 records also marks the history as complete.
                	if (records.size() < 20){
                		card.setEndLog(true);
                	}
                    // Each record holds type, text, time, thumbnail bytes and picture id. Type 1
                    // comes from the friend and any other type from the self user. The insert
                    // methods are used here, not the add methods used for live messages.
                    for(Vector record : records){
        				if(card!=null){
        					long time = LangUtil.longValue(LangUtil.sget(record, 2,""), 0);
        					byte thumbnailBytes[] = (byte[])LangUtil.sget(record, 3);
        		            int picId = LangUtil.sgetInt(record, 4, 0); 
        		            Bitmap bitmap = getThumbnailBitmap(thumbnailBytes);
        					Logger.w("cmd == 800 bitmap = %s", bitmap);
        					if (bitmap != null){
        			            int type = LangUtil.sgetInt(record, 0, 0);
					            if (type == 1) {
					            	card.insertChatPicMessage(card, bitmap, picId);
					            }else {
					            	card.insertSelfPicMessage(bitmap, picId);
					            }
        					}else{
     			                int type = LangUtil.sgetInt(record, 0, 0);
     			                if(type == 1){
     			                	String text = LangUtil.sget(record, 1, "");
     			                    if(isAdmin(card.getUserID()))
     			                        card.addAdminMessage(text, "", card, time, true);
     			                    else
     			                        card.insertChatMessage(LangUtil.sget(record, 1, ""), card,0, time);
     			                }else{
     			                    card.insertSelfMessage(LangUtil.sget(record, 1, ""), time);
     			                }
        					}
	        				chattings.add(card);
	        				chattings.fireDataStateChanged();
	        				card.fireDataStateChanged();

        				}
        			}
                }
            }

			break;
		}
		// Block reply with the user id at 1 and status at 2. Status -1 is a failure, worded by the
		// card's current blocked flag. Status 1 means blocked and closes the chat screen if it is
		// in front. Any other status means unblocked, and dialog 7 opens if this friend has also
		// blocked the user and their chat is active. The toast text is then formatted with the
		// card title.
		case 801: {
			UserCard card = this.friends.findByUserID(LangUtil.sgetInt(data, 1, 0));	//find user
		    int status = LangUtil.sgetInt(data, 2);
			if (card != null){
				String blockMsg;
		        if(status == -1){
		        	blockMsg = card.isBlocked()?Papaya.getString("chat_unblock_failed"):Papaya.getString("chat_block_failed");
		        }else {
			          boolean blocked = status ==1;
			          ChatActivity.needRefresh = true;
			          if(blocked == false){
			        	  blockMsg = Papaya.getString("chat_unblock_succ");
				          Activity current = ActivityTracker.getActiveActivity();
				          if ((current instanceof ChatActivity)){
				        	  if(card.isBlockedMe() && card.isChatActive()){
				        		  current.showDialog(7);
				        	  }
				          }
			          }else{
			        	  blockMsg = Papaya.getString("chat_block_succ");
				          Activity current = ActivityTracker.getActiveActivity();
				          if ((current instanceof ChatActivity)){
				        	  current.finish();
				          }
			          }
			          
			          blockMsg = LangUtil.format(blockMsg, card.getTitle());
			          card.setBlocked(blocked);
		        }
		        DisplayUtil.showToast(blockMsg, Toast.LENGTH_LONG);
			}
			break;
		}
		// History page for a group, answering requestChatRecord, with the group id at 1, records
		// at 2 and log time at 3. It uses the same completion rules as 800. Each record holds
		// colour, sender id, display name, text, time, thumbnail bytes and picture id.
		case 802: {
			int groupId = LangUtil.sgetInt(data, 1, 0);
            GroupCard card = this.chatGroups.findByGroupID(groupId);
            Vector<Vector> records = (Vector<Vector>)LangUtil.sget(data, 2);
            long logTime = LangUtil.longValue(LangUtil.sget(data, 3,""), 0);
            if(card != null){
            	DisplayUtil.runInHandlerThread(new DismissGroupPBRunnable(card));
            	if(logTime== -1)
                    card.setEndLog(true);
                if(card.getLogTime() != logTime){
                	if(card.getLogTime() == -1){
                		card.setLogTime(logTime);
                	}else if (card.getLogTime() > logTime){
                		card.setLogTime(logTime);
                	}
                	 if (records.size() < 20){
                		 card.setEndLog(true);
                	 }
                    for(Vector record : records){
                       int color = LangUtil.sgetInt(record, 0, 0);
                       int  userCardID =  LangUtil.sgetInt(record, 1, 0);
                       String  displayName =  LangUtil.sget(record, 2, "");
                       String msgContent =  LangUtil.sget(record, 3, "");
                       long time = LangUtil.longValue(LangUtil.sget(record, 4,""), 0);
                       GroupMember user = card.getUserCard(userCardID, displayName);
                       if(user != null){
	                   		if(user.getColor()== -1){
	                   			user.setColor(color);
	                   		}
                       }
                       
					   if (user != null){
						   byte thumbnailBytes[] = (byte[])LangUtil.sget(record, 5);
				           int picId = LangUtil.sgetInt(record, 6, 0); 
				           Bitmap bitmap = getThumbnailBitmap(thumbnailBytes);
	  					   Logger.w("cmd == 802 bitmap = %s", bitmap);
	  					   // Records from the self user id become self messages prefixed with
	  					   // chat_msg_prefix; other senders' messages are prefixed with their
	  					   // title.
	  					   if(userCardID != selfUser.getUserID()){
	                		   String chatMsg = user.getTitle() + ": " + msgContent;
	                		   if (bitmap != null){
	                			   card.insertChatPicMessage(user, bitmap, picId);
	                		   }else{
	                			   card.insertChatMessage(chatMsg, user, 0, time);
	                		   }
	                           
	                       }else{
	                    	   String msg =  Papaya.getString("chat_msg_prefix") + msgContent;
	                    	      if (bitmap != null){
	                    			   card.insertSelfPicMessage(bitmap, picId);
	                    		   }else{
	                    			   card.insertSelfMessage(msg, time);
	                    		   }
	                       }
					   }
					   card.setState(1);
					   chattings.fireDataStateChanged();
					   card.fireDataStateChanged();
                    }
                }
            }
			break;
		}
		// Friend badge count: a positive value is pushed to the "friends" badge, and zero or less
		// is ignored.
		case 803: {
			int index = LangUtil.sgetInt(data, 1, 0);
			if(index > 0){
				setFriendValue("friends", String.valueOf(index));
			}
			
			break;
		}
		// Group picture result with the status at 1, group id at 2 and picture id at 3. Only
		// status 0 removes the message carrying that picture id. A missing status defaults to -1.
		case 805: {
			Logger.w("cmd == 805 %s", data);
			int status = LangUtil.sgetInt(data, 1, -1);
			int groupId = LangUtil.sgetInt(data, 2, 0);
			int picId = LangUtil.sgetInt(data, 3, 0);
			if(status != 1){
				if(status == 0){
					GroupCard card = this.chatGroups.findByGroupID(groupId);
		            if(card != null){
		            	card.removeMessageByPicId(picId);
		            }
				}
			}
			break;
		}
		// Add or remove. Field 1 is the kind (1 for user, 0 for group), field 2 the action (1 for
		// add, 0 for remove), field 3 the id and field 4 the name. An unknown id first gets a
		// placeholder card, so an add always has a card. Adding does not check whether the card is
		// already present.
		case 806: {
			ChatActivity.needRefresh = true;
			Logger.w("case 806 %s  friends is %d  %s",data,this.friends.size(),this.friends);
			int dataType = LangUtil.sgetInt(data, 1, -1);
			int action = LangUtil.sgetInt(data, 2, -1);//1-add, 0-remove
			int targetId = LangUtil.sgetInt(data, 3, 0);
            String name = LangUtil.sget(data, 4, "");
            if(dataType == 1){//user data
            	UserCard user = this.friends.findByUserID(targetId);	//find user
            	if(user == null){
            		user = generateUserCard(targetId,name);
            	}
            	if(action == 1){
		            if(user != null)
		                this.friends.insertSort(user);
            	}else if(action == 0){
            		 this.friends.remove(user);
            	}
            }else if(dataType == 0){//group data
            	GroupCard card = this.chatGroups.findByGroupID(targetId);
            	if(card == null){
            		card = generateGroupCard(targetId, name);
            	}
            	if(action == 1){
            		if(card!=null){
            			chatGroups.add(card);
            		}
            	}else if(action == 0){
            		this.chatGroups.remove(card);
            	}
            }
            Logger.w("after  806 %s  friends is %d  %s",data,this.friends.size(),this.friends);
			break;
		}
		// A field 2 value of 1 sets the friend's blocked-me flag; any other value clears it.
		case 807: {
			Logger.w("case 807 %s", data);
			ChatActivity.needRefresh = true;
			UserCard card = this.friends.findByUserID(LangUtil.sgetInt(data, 1, 0));	//find user
			int status = LangUtil.sgetInt(data, 2, 0);
			if(card != null)
				card.setBlockedMe(status==1);
			break;
		}
		default:
			Logger.e("Unknown cmd: " + cmd);
			break;
		}
	}

	/**
	 * True as soon as any open chat has a message list with an unread count above 0. Chats without
	 * a message list are skipped.
	 */
	public final boolean hasUnreadChatMsg() {
		boolean r = false;
		Logger.d("hasUnreadChatMsg  chatting size = %d", this.chattings.size());
		int i = 0;
		while (i < this.chattings.size()) {
			ChatCard chatCard = this.chattings.get(i);
			if ((chatCard.messages != null)
					&& (chatCard.messages.getUnread() > 0)) {
				r = true;
				break;
			}
			i++;
		}
		return r;
	}

	/**
	 * Starting from -1, the first call gives 0. saveCards stores the value.
	 */
	public final void increaseRevision() {
		this.revision += 1;
	}

	/**
	 * Must run before server traffic so the command codes are registered; it also builds
	 * cardLists.
	 */
	public final void initialize() {
		registerCommands();
		refreshCardLists();
	}

	/**
	 * Adds the card to allContacts and then, each in sorted position, to friends for a non-zero
	 * user id or to contacts for 0. Null is ignored.
	 */
	public final void insertUserCard(UserCard card) {
		if (card != null) {
			this.allContacts.insertSort(card);
			if (card.getUserID() != 0) {
				this.friends.insertSort(card);
			} else {
				contacts.insertSort(card);
			}
		}
	}

	/**
	 * True once command 600 has stored a token that LangUtil.isEmpty does not count as empty;
	 * clearSessionData sets it back to null.
	 */
	public final boolean isLoggedIn() {
		return (!(LangUtil.isEmpty(this.sessionToken)));
	}

	public final synchronized void loadCoreData() {
		if (loadLogin())
			loadCards();
	}

	/**
	 * Restores IM accounts from the file written by addIMAccount and saveData, then rebuilds
	 * cardLists so they appear. Failures are logged.
	 */
	public final void loadMiscData() {
		try {
			this.ims.loadFromFile("papayaim1");
			refreshCardLists();
			fireDataStateChanged();
		} catch (Exception e) {
			Logger.e(e, "Failed in loadMiscData");
		}
	}

	/**
	 * Sends the login request only when the sender is running and the connection is up; otherwise
	 * it does nothing. The fields are the config version, 150, device id, API key, device type,
	 * channel, OS version, language, current user id and the connection's session key. Case 600
	 * handles the reply.
	 */
	public final void login() {
		if ((Papaya.sender.isRunning())
				&& ((ConnectionManager.getInstance().isConnected()))) {
			SocialInternalBase base = SocialInternalBase.getInstance();
			Papaya.send(600,
					Integer.valueOf(PapayaConfigBase.version),
					Integer.valueOf(150),
					DeviceInfo.ANDROID_ID,
					base.getApiKey(),
					Integer.valueOf(DeviceInfo.deviceType),
					PapayaConfigBase.channel,
					Integer.valueOf(DeviceInfo.osVersion),
					PapayaConfigBase.language,
					Integer.valueOf(getUserID()),
					ConnectionManager.getInstance().getSessionKey());
			
            PPYEventHandlerBase.getInstance().loginStart(String.valueOf(getUserID()));
            
            PPYInterfaceBase.getInstance().resumeGame();
		}
	}

	/**
	 * Writes a logout marker, deletes the file named after the app key, logs out of AuthManager,
	 * then deletes the stored records and clears the in-memory session. A storage failure is
	 * logged, and the remaining steps still run.
	 */
	public final void logout() {
		if (isLoggedIn())
			Logger.i("Logging out papaya!");
		try {
			StorageUtil.write("papayaaccountlogout", StorageUtil
					.dumps(Integer.valueOf(1)));
			File file = new File(
					Papaya.getApplicationContext().getFilesDir(),
					SocialConfigBase.appKey);
			StorageUtil.deleteFile(file);
		} catch (Exception e) {
			Logger.e(e, "Failed save logout");
		}
		AuthManager.logout();
		clearRMSData();
		clearSessionData();
	}

	/**
	 * A chatType of 1 selects a friend by user id; any other value selects a chat group by group
	 * id. The unread count is reset only if the card and its message list exist.
	 */
	public final void markChatRead(int chatType, int id) {
		ChatCard chatCard;
		Logger.d("mark Chat Read isSingle = %d  id = %d", chatType, id);
		if(chatType==1){
			chatCard = this.friends.findByUserID(id);
		}else{
			chatCard = this.chatGroups.findByGroupID(id);
		}
		if ((chatCard!= null) && (chatCard.messages != null)) {
			Logger.d("mark Chat Read c != null && c.messages != null set unread == 0");
			chatCard.messages.setUnread(0);
		}
	}

	@Override
	public final void onConnectionEstablished() {
	}

	@Override
	public final void onConnectionLost() {
		this.chattings.clear();
		for (int i = 0; i < this.ims.size(); ++i) {
			this.ims.get(i).setImState(1);
		}
		selfUser.setState(0);
		this.chatGroups.clear();
		this.chatRooms.setCardStates(0);
		this.friends.setCardStates(0);
		UnreadNotifier.refreshUnread();
		this.chattings.fireDataStateChanged();
		selfUser.fireDataStateChanged();
		fireDataStateChanged();
	}

	/**
	 * Saves data if logged in, otherwise reports a "sessionquit" event; either way it then
	 * unregisters from connection events.
	 */
	public final void quit() {
		if (isLoggedIn())
			saveData();
		else
            PPYEventHandlerBase.getInstance().onEvent("sessionquit", null);
		if (Papaya.sender != null)
			Papaya.sender.removeConnectionDelegate(this);
	}

	/**
	 * Order: open chats, each IM group individually, chat groups, chat rooms, friends. ims is
	 * expanded into its groups at call time, so the list must be rebuilt whenever IM accounts
	 * change.
	 */
	public final void refreshCardLists() {
		this.cardLists.clear();
		this.cardLists.add(this.chattings);
		this.cardLists.addAll(this.ims);
		this.cardLists.add(this.chatGroups);
		this.cardLists.add(this.chatRooms);
		this.cardLists.add(this.friends);
	}

	public final void removeSessionDelegate(SessionListener sessionListener) {
		if (sessionListener != null) {
			this.sessionDelegates.remove(sessionListener);
		}
	}

	public final void removeUserCard(UserCard card) {
		if (card != null) {
			this.allContacts.remove(card);
			if (card.getUserID() != 0) {
				this.friends.remove(card);
			} else {
				this.contacts.remove(card);
			}
		}
	}

	/**
	 * A non-negative log time is lowered by one before sending, so 1000 becomes 999, while -1 is
	 * sent unchanged. User cards use command 800 and group cards 802. A progress indicator is
	 * posted to the handler thread and dismissed by the reply. Other card kinds are ignored.
	 */
	public final void requestChatRecord(ChatCard chatCard, long logTime) {
		if( logTime >= 0){
			logTime -=1;
		}
		if ((chatCard instanceof UserCard)) {
			if (Logger.debugEnabled)
				Logger.d("c instanc of Usercard request Record ");
			Papaya.send(800, Integer.valueOf(((UserCard) chatCard)
					.getUserID()), Long.valueOf(logTime));
			DisplayUtil
					.runInHandlerThread(new ShowUserRecordPBRunnable(chatCard));
		} else if ((chatCard instanceof GroupCard)) {
			Papaya.send(802, Integer.valueOf(((GroupCard) chatCard).groupId), Long.valueOf(logTime));
			DisplayUtil
					.runInHandlerThread(new ShowGroupRecordPBRunnable(chatCard));
		}
	}

	/**
	 * Replaces all three friend lists from the JSON array. Index 1 holds app friends and index 2
	 * the others, and friends receives both. Index 0 is not read.
	 */
	public final void reupdateFriendList(JSONArray jsonObj) {
		this.friends.clear();
		this.appFriends.clear();
		this.nonappFriends.clear();
		this.friends.addUserFromJSON(jsonObj.optJSONArray(1),0);
		this.appFriends.addUserFromJSON(jsonObj.optJSONArray(1),0);
		this.friends.addUserFromJSON(jsonObj.optJSONArray(2),0);
		this.nonappFriends.addUserFromJSON(jsonObj.optJSONArray(2),0);
		if (Logger.debugEnabled)
			Logger
					.d("friends updated: friend %d, app_friend %d, nonapp_friend %d",
							friends.size(), appFriends.size(), nonappFriends
									.size());
		this.friends.fireDataStateChanged();
		fireDataStateChanged();
	}

	/**
	 * Runs only while logged in, so after logout storage stays as clearRMSData left it.
	 */
	public final void saveData() {
		if (isLoggedIn()) {
			saveCards();
			this.ims.saveToFile("papayaim1");
		}
	}

	public final void saveGameGuide() {
	}

	public final void saveLogin() {
	}

	/**
	 * tempCount doubles as the log time: it replaces the card's value when that is -1 or larger,
	 * so a stored 500 with tempCount 300 becomes 300. The command depends on the card kind: 6 for
	 * user and IM-user cards, 22 for chat rooms, 32 for private contacts and 308 for groups.
	 * tempCount is sent as a string except for IM users and rooms.
	 */
	public final void sendChatMessage(ChatCard chatCard, String message,  long tempCount) {
		if(chatCard.getLogTime() == -1 || chatCard.getLogTime() > tempCount){
			chatCard.setLogTime(tempCount);
		}

		Logger.w("send chat message length = %d msg = %s", message.length(), message);
		String tempCountStr = String.valueOf(tempCount);
		if ((chatCard instanceof UserCard)) {
			Papaya.send(6, Integer.valueOf(-1), Integer
					.valueOf(((UserCard) chatCard).getUserID()), message,tempCountStr);
		} else if ((chatCard instanceof IMUser)){
			Papaya.send(6, Integer.valueOf(((IMUser) chatCard).group.sessionId), ((IMUser) chatCard).userName, message);
		} else if ((chatCard instanceof ChatRoom)){
			//chat room
			Papaya.send(22, Integer.valueOf(((ChatRoom)chatCard).roomId), message);
		} else if ((chatCard instanceof Contact)){
			Papaya.send(32, Integer.valueOf(((Contact)chatCard).sid), message, tempCountStr);
		} else if ((chatCard instanceof GroupCard)){
			Papaya.send(308, Integer.valueOf(((GroupCard)chatCard).groupId), message,tempCountStr);
		} else {
			Logger.e("Unknown card to send text: " + chatCard);
		}
	}

	/**
	 * Only user, IM-user and group cards send photos, all with command 804. The target is -1 plus
	 * the user id, the IM session id plus the user name, or -2 plus the group id. For those cards
	 * a sending placeholder with sub type 1 is added, and command 11 later fills it with the
	 * image.
	 */
	public final void sendPhoto(ChatCard chatCard, byte[] bytes, String message) {
		boolean picSent = false;
		if ((chatCard instanceof UserCard)) {
			Papaya.send(804, Integer.valueOf(-1), Integer.valueOf(((UserCard)chatCard).getUserID()), bytes, message);
			picSent = true;
		} else if ((chatCard instanceof IMUser)) {
			Papaya.send(804, Integer.valueOf(((IMUser) chatCard).group.sessionId), ((IMUser) chatCard).userName, bytes, message);
			picSent = true;
		} else if ((chatCard instanceof GroupCard)) {
			GroupCard group = (GroupCard) chatCard;
			Papaya.send(804, Integer.valueOf(-2), Integer
					.valueOf(group.groupId), bytes, message);
			picSent = true;
		}
		if (picSent) {
			chatCard.addSubSelfChatMessage(Papaya.getString("chat_msg_sending"), 0l, 1);
			chatCard.fireDataStateChanged();
		}
	}

	public final void setDispname(String s) {
		this.dispname = s;
	}

	/**
	 * Opens the chat screen for a friend, creating a card only for the admin; any other non-friend
	 * is ignored. A blocked or blockedMe value of 1 sets the matching flag. The "active" extra is
	 * the card's index in the open chats.
	 */
	public final void startChat(int userId, int blocked, int blockedMe) {
		UserCard user = this.friends.findByUserID(userId);	//find user
		if (user == null && isAdmin(userId)) {
			user = generateUserCard(userId, "Papaya Admin");
		    this.friends.add(user);
		}
	    
		if (user != null) {
			user.setBlocked(blocked == 1);
			user.setBlockedMe(blockedMe==1);
			this.chattings.add(user);
			Context context = Papaya.getApplicationContext();
			ActivityTracker.startActivity(new Intent(context,
					ChatActivity.class).putExtra("active", this.chattings
					.indexOf(user)).putExtra("no_title",true));
		}
	}

	/**
	 * Unlike startChat, an unknown group is always created, and the given name overwrites the
	 * group's name.
	 */
	public final void startGroupChat(int groupId, String name) {
		GroupCard card = this.chatGroups.findByGroupID(groupId);
		if (card == null) {
			if(Logger.debugEnabled) Logger.w("c == null create a new group chat ");
			card = generateGroupCard(groupId, name);
			this.chatGroups.add(card);
		}
		if (card != null) {
			card.name = name;
			this.chattings.add(card);
			Context context = Papaya.getApplicationContext();
			ActivityTracker.startActivity(new Intent(context, ChatActivity.class).putExtra("active", this.chattings.indexOf(card)).putExtra("no_title",true));
		}
	}
}
