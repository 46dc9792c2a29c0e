package com.jalvedex.social;

/**
 * A user of the social service as the game sees it: id and nickname.
 */
public class PPYUser {
	/**
	 * Both fields are set once, so a PPYUser never changes.
	 */
	private final int userID;
	private final String nickname;

	public PPYUser(int userID, String nickname) {
		this.userID = userID;
		this.nickname = nickname;
	}

	public int getUserID() {
		return userID;
	}

	public String getNickname() {
		return nickname;
	}
}
