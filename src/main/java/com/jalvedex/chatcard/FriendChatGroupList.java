package com.jalvedex.chatcard;

public final class FriendChatGroupList extends CardList<GroupCard> {
	public final synchronized GroupCard findByGroupID(int groupId) {
		for (GroupCard group : cards) {
			if (group.groupId == groupId) {
				return group;
			}
		}
		return null;
	}
}
