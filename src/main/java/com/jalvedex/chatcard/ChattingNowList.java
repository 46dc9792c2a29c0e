package com.jalvedex.chatcard;

/**
 * The cards with an open chat.
 */
public final class ChattingNowList extends CardList<ChatCard> {
}
