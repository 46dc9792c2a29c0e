package com.jalvedex.chatcard;

/**
 * A member of a chat group as the group's messages name it.
 */
public final class GroupMember extends ChatCard {
	public int userId;
	public String name;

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
		// State 0 shows the member grayed; any other state shows it normally.
		return state == 0;
	}
}
