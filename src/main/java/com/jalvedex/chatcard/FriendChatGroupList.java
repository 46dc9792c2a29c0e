package com.jalvedex.chatcard;

import com.jalvedex.Papaya;
import com.jalvedex.view.Action;

import java.util.ArrayList;

public final class FriendChatGroupList extends CardList<GroupCard> {
	public FriendChatGroupList() {
		// new and search chat group (ActionClickListener's ids 0 and 1)
		actions = new ArrayList<Action>(2);
		actions.add(new Action(0, null, Papaya.getString("createnew")));
		actions.add(new Action(1, null, Papaya.getString("search")));
	}

	/**
	 * Linear scan under the list lock; the first group with that id, or null.
	 */
	public final synchronized GroupCard findByGroupID(int groupId) {
		for (GroupCard group : cards) {
			if (group.groupId == groupId) {
				return group;
			}
		}
		return null;
	}
}
