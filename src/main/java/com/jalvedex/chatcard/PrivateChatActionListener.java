/*
 * Handles actions from a chat-room user's menu, where the button's payload carries the ChatUser.
 * Each handled action first dismisses dialog 2. Starting a private chat whitelists the user and
 * reuses an existing friend or private-chat card before creating a new Contact. The card is then
 * added to the open chats and shown, and change notifications fire on the card and the session.
 */
package com.jalvedex.chatcard;

import com.jalvedex.Papaya;
import com.jalvedex.chat.ChatActivity;
import com.jalvedex.view.Action;
import com.jalvedex.view.ActionsImageButton;

public final class PrivateChatActionListener implements ActionsImageButton.Delegate {
    private ChatActivity chat;

    public PrivateChatActionListener(ChatActivity chat) {
        this.chat = chat;
    }


    @Override
    public final void onActionSelected(ActionsImageButton button, Action action) {
        SessionManager session = Papaya.getSession();
        try {
            ChatUser user = (ChatUser) button.payload;
            switch (action.id) {
                case 1: {
                    chat.dismissDialog(2);
                    ActivityTracker.openHome(chat, user.userId);
                    break;
                }
                case 2: {
                    chat.dismissDialog(2);
                    session.getPrivateChatWhiteList().add(user.userId);
                    // Friends are matched by user id, while private chats are matched by SID using
                    // the user's role value.
                    ChatCard card = session.getFriends().findByUserID(user.userId);
                    if (card == null) {
                        card = session.getPrivateChats().findBySID(user.role);
                    }
                    if (card == null) {
                        // The new Contact is stored in the session's private chats, so the next
                        // SID lookup finds it instead of creating another.
                        Contact contact = new Contact();
                        contact.title = user.nickname;
                        contact.userId = user.userId;
                        contact.sid = user.role;
                        session.getPrivateChats().add(contact);
                        card = contact;
                    }
                    session.getChattings().add(card);
                    chat.refreshWithCard(card, false);
                    card.fireDataStateChanged();
                    session.fireDataStateChanged();
                    break;
                }
                case 4:
                    chat.dismissDialog(2);
                    if (chat.activeCard instanceof ChatRoom) {
                        // Sends code 48 with the room id and the user id, and only when a chat
                        // room is active.
                        Papaya.send(48, ((ChatRoom) chat.activeCard).roomId, user.userId);
                    }
                    break;
                default:
                    Logger.e("unknown action id: " + action.id);
                    break;
            }
        } catch (Exception e) {
            Logger.e(e, "Failed in onActionSelected");
        }
    }
}
