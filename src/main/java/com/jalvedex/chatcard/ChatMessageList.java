package com.jalvedex.chatcard;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A card's messages, oldest first, with the count of those not read yet.
 */
public final class ChatMessageList implements Iterable<ChatMessage> {
	/**
	 * Copy-on-write, so iterating while another thread adds or inserts works on a fixed snapshot
	 * and never throws.
	 */
	private final CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<ChatMessage>();
	/**
	 * Kept by the callers; add, insert and remove leave it unchanged.
	 */
	private int unread;

	public void add(ChatMessage m) {
		messages.add(m);
	}

	/** Puts an older message in front. */
	public void insert(ChatMessage m) {
		messages.add(0, m);
	}

	public void remove(ChatMessage m) {
		messages.remove(m);
	}

	public ChatMessage get(int i) {
		return messages.get(i);
	}

	public int size() {
		return messages.size();
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public void increaseUnread() {
		unread++;
	}

	public Iterator<ChatMessage> iterator() {
		return messages.iterator();
	}
}
