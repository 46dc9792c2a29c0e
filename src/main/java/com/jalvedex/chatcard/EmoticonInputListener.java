/*
 * Appends the chosen emoticon's path text to the chat input and then dismisses dialog 0; the
 * emoticon id is not used.
 */
package com.jalvedex.chatcard;

import com.jalvedex.chat.ChatActivity;
import com.jalvedex.view.EmoticonPanelView;

/**
 * 将选中的表情文本追加到聊天输入框
 *
 */
public final class EmoticonInputListener implements EmoticonPanelView.Delegate {
    private ChatActivity chat;

    public EmoticonInputListener(ChatActivity chat) {
        this.chat = chat;
    }


    @Override
    public final void onEmoticonSelected(EmoticonPanelView emoticon, int id, String path) {
        chat.inputText.append(path);
        chat.dismissDialog(0);
    }
}
