package com.jalvedex.chatcard;

import com.jalvedex.Papaya;
import com.jalvedex.social.PPYUser;

import java.util.ArrayList;

/**
 * The state of the connection to the social server, as the Sender finds it.
 */
public final class ConnectionManager {
	private static final ConnectionManager instance = new ConnectionManager();
	/**
	 * volatile, so a change made on one thread is seen by readers on others without a lock.
	 */
	private volatile boolean connected;
	private Object sessionKey;

	public static ConnectionManager getInstance() {
		return instance;
	}

	public boolean isConnected() {
		return connected;
	}

	void setConnected(boolean connected) {
		this.connected = connected;
	}

	/** The key of the signed-in web session that the chat login passes on; null without one. */
	public Object getSessionKey() {
		return sessionKey;
	}

	void setSessionKey(Object sessionKey) {
		this.sessionKey = sessionKey;
	}

	public boolean isFriend(int userId) {
		// Gives false, not an exception, while no session exists.
		return Papaya.getSession() != null && Papaya.getSession().getFriends().isFriend(userId);
	}

	/** The session's friends as PPYUsers, in the friends list's order. */
	public ArrayList<PPYUser> listFriends() {
		ArrayList<PPYUser> users = new ArrayList<PPYUser>();
		// Without a session the list comes back empty.
		FriendList friends = Papaya.getSession() == null ? null : Papaya.getSession().getFriends();
		for (int i = 0; friends != null && i < friends.size(); i++) {
			users.add(new PPYUser(friends.get(i).getUserID(), friends.get(i).getName()));
		}
		return users;
	}

	public void clear() {
		// Drops the session key too, so the next tryLogin logs in with the device.
		connected = false;
		sessionKey = null;
	}
}
