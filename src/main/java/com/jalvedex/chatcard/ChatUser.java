package com.jalvedex.chatcard;

/**
 * A member of a chat room; role is also the private chat's session id.
 */
public final class ChatUser extends ChatCard {
	/**
	 * ChatRoom.addUser, findUser and removeUser tell members apart by this id.
	 */
	public int userId;
	public int role;
	public String nickname;
	public boolean muted;

	@Override
	public String getTimeLabel() {
		return null;
	}

	@Override
	public String getTitle() {
		return nickname;
	}

	@Override
	public boolean isGrayScaled() {
		return false;
	}
}
