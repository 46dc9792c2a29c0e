package com.jalvedex.chatcard;

import org.json.JSONArray;

import java.util.HashMap;

/**
 * Users' cards, looked up by user id.
 */
public final class FriendList extends CardList<UserCard> {
	public final synchronized UserCard findByUserID(int userId) {
		for (UserCard card : cards) {
			if (card.getUserID() == userId) {
				return card;
			}
		}
		return null;
	}

	public final boolean isFriend(int userId) {
		// Any card in the list counts, whatever its state.
		return findByUserID(userId) != null;
	}

	public final void updateMiniblog(int userId, String text, int time) {
		UserCard card = findByUserID(userId);
		// Unknown ids are ignored.
		if (card != null) {
			card.setMiniblog(text);
			card.setMiniblogTime(time);
		}
	}

	/** Adds a card, in state state, for each [userId, name] entry of users. */
	public final void addUserFromJSON(JSONArray users, int state) {
		for (int i = 0; users != null && i < users.length(); i++) {
			JSONArray user = users.optJSONArray(i);
			if (user != null) {
				HashMap<Integer, Object> attribs = new HashMap<Integer, Object>();
				// Attribute 1 takes the entry's name; attribute 0 starts empty.
				attribs.put(0, "");
				attribs.put(1, user.optString(1));
				UserCard card = new UserCard(attribs);
				// A missing or non-numeric id becomes 0.
				card.setUserID(user.optInt(0));
				card.setState(state);
				insertSort(card);
			}
		}
	}
}
