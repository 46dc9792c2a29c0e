package com.jalvedex.chatcard;

import java.util.HashMap;

/**
 * The signed-in user's card (SessionManager.selfUser), empty until login sets its id.
 */
public final class DefaultUserCard extends UserCard {
	public DefaultUserCard() {
		// Starts with no attributes; login sets the id later.
		super(new HashMap<Integer, Object>());
	}
}
