/*
 * Redraws the chat screen whenever a single chat card reports a data change; the source must be a
 * ChatCard or the cast throws.
 */
package com.jalvedex.chatcard;

import com.jalvedex.chat.ChatActivity;

/**
 * 刷新聊天列表 监听
 *
 */
public final class CardRefreshListener implements DataStateListener {
    private ChatActivity chat;

    public CardRefreshListener(ChatActivity chat) {
        this.chat = chat;
    }


    @Override
    public final boolean onDataStateChanged(DataStateSource source) {
        ChatCard card = (ChatCard) source;
        chat.refreshWithCard(card, false);
        return false;
    }
}
