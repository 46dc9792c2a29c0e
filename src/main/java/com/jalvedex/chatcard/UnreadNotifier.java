package com.jalvedex.chatcard;

import com.jalvedex.Papaya;

/**
 * Counts the unread chat messages of the open chats and keeps the last one that came in.
 */
public final class UnreadNotifier {
	private static int unread;
	private static CharSequence lastText;

	public static synchronized void indicateUnread(ChatCard sender, CharSequence text) {
		// Kept for the log only. The count is recomputed from the chats, not incremented.
		lastText = text;
		refreshUnread();
	}

	/** Sums the unread counts of the session's open chats. */
	public static synchronized void refreshUnread() {
		int n = 0;
		// Without a session the count is 0.
		ChattingNowList chattings = Papaya.getSession() == null ? null : Papaya.getSession().getChattings();
		for (int i = 0; chattings != null && i < chattings.size(); i++) {
			ChatMessageList messages = chattings.get(i).messages;
			n += messages == null ? 0 : messages.getUnread();
		}
		unread = n;
		Logger.d("unread %d, last %s", unread, lastText);
	}

	public static synchronized int getUnread() {
		return unread;
	}
}
