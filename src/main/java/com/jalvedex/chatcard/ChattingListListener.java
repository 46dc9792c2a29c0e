/*
 * Keeps the chat screen's active conversation in step with the list of open chats. An empty list
 * is ignored, and a missing active card defaults to the first entry. An active card that has left
 * the list is closed; otherwise the chatting bar is redrawn.
 */
package com.jalvedex.chatcard;

import com.jalvedex.chat.ChatActivity;

/**
 * 聊天状态监听事件
 *
 */
public final class ChattingListListener implements DataStateListener {
    private ChatActivity chat;

    public ChattingListListener(ChatActivity chat) {
        this.chat = chat;
    }

    @Override
    public final boolean onDataStateChanged(DataStateSource source) {
        ChattingNowList chattingNows = (ChattingNowList) source;
        if (chattingNows.size() == 0) {
            return false;
        }
        if (chat.activeCard == null) {
            chat.activeCard = chattingNows.get(0);
        }
        if (!chattingNows.contains(chat.activeCard)) {
            chat.closeActiveChat();
        } else {
            chat.refreshChattingBar(chattingNows);
        }
        return false;
    }
}
