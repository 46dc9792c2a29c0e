package com.jalvedex.chatcard;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A public chat room with its members; state 1 while joined.
 */
public final class ChatRoom extends ChatCard {
	public int roomId;
	public String name;
	public int userCount;
	public int maxUsers;
	public String topic;
	/**
	 * Copy-on-write, so findUser may iterate while members are added or removed.
	 */
	public List<ChatUser> users = new CopyOnWriteArrayList<ChatUser>();

	/** Adds the user, replacing a member with the same id. */
	public final void addUser(ChatUser user) {
		// Removing first keeps at most one entry per userId; the new entry goes last.
		removeUser(user.userId);
		users.add(user);
	}

	/**
	 * Does nothing when no member has that id.
	 */
	public final void removeUser(int userId) {
		ChatUser user = findUser(userId);
		if (user != null) {
			users.remove(user);
		}
	}

	public final ChatUser findUser(int userId) {
		for (ChatUser user : users) {
			if (user.userId == userId) {
				return user;
			}
		}
		return null;
	}

	/** Leaves the room: no members, state 0. */
	public final void logout() {
		users.clear();
		setState(0);
	}

	@Override
	public CharSequence getSubtitle() {
		return topic;
	}

	@Override
	public String getTimeLabel() {
		return null;
	}

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public boolean isGrayScaled() {
		return false;
	}
}
