package com.jalvedex.chatcard;

public final class ChatRoomList extends CardList<ChatRoom> {
	/**
	 * Linear scan under the list lock; the first room with that id, or null.
	 */
	public final synchronized ChatRoom findByRoomID(int roomId) {
		for (ChatRoom room : cards) {
			if (room.roomId == roomId) {
				return room;
			}
		}
		return null;
	}
}
