/*
 * Carries out menu actions chosen on the chat screen's action button against the activity's
 * currently active card. A switch matches the action id. Most cases first check the card's runtime
 * type, so an action that does not fit a user, room or group does nothing. Changes are written to
 * the session or the card and then announced with fireDataStateChanged, so listeners redraw. Any
 * exception is logged instead of reaching the UI.
 */
package com.jalvedex.chatcard;

import com.jalvedex.Papaya;
import com.jalvedex.chat.ChatActivity;
import com.jalvedex.view.Action;
import com.jalvedex.view.ActionsImageButton;

public final class ChatActionListener implements ActionsImageButton.Delegate {
    private ChatActivity chat;

    public ChatActionListener(ChatActivity chat) {
        this.chat = chat;
    }


    @Override
    public final void onActionSelected(ActionsImageButton buttons, Action action) {
        try {
            // Fetched inside the try, so a failure here is logged like any other action error.
            SessionManager session = Papaya.getSession();
            switch (action.id) {
                /**
                 * 关闭聊会话
                 */
                case 0:
                    if (chat.activeCard != null) {
                        chat.closeActiveChat();
                    }
                    break;
                /**
                 *打开用户主页
                 */
                case 1:
                    if (chat.activeCard instanceof UserCard) {
                        UserCard user = (UserCard) chat.activeCard;
                        ActivityTracker.openHome(chat, user.getUserID());
                    }
                    break;
                // Dialog 5 is offered only for a UserCard and dialog 2 only for a ChatRoom, while
                // cases 8 and 10 open their dialogs whatever the card type.
                case 3:
                    if (chat.activeCard instanceof UserCard) {
                        chat.showDialog(5);
                    }
                    break;
                case 5:
                    if (chat.activeCard instanceof ChatRoom) {
                        chat.showDialog(2);
                    }
                    break;
                /**
                 * 取消私密聊天模式
                 */
                case 6:
                    if (chat.activeCard instanceof ChatRoom) {
                        ChatRoom chatroom = (ChatRoom) chat.activeCard;
                        chatroom.addSystemMessage(Papaya.getString("privateoff_info"));
                        // Every user currently listed in the room is taken off the session's
                        // private-chat whitelist by user id.
                        for (int i = 0; i < chatroom.users.size(); i++) {
                            session.getPrivateChatWhiteList().remove(chatroom.users.get(i).userId);
                        }
                        // Fired after both the notice and the whitelist change, so listeners
                        // redraw the room with the new message.
                        chatroom.fireDataStateChanged();
                    } else if (chat.activeCard instanceof Contact) {
                        chat.activeCard.addSystemMessage(Papaya.getString("chat_msg_sys_private_chat_off"));
                        session.getPrivateChatWhiteList().remove(((Contact) chat.activeCard).userId);
                        chat.activeCard.fireDataStateChanged();
                    }
                    break;
                /**
                 *打开私聊模式
                 */
                case 7:
                    if (chat.activeCard instanceof ChatRoom) {
                        ChatRoom chatroom = (ChatRoom) chat.activeCard;
                        chatroom.addSystemMessage(Papaya.getString("privateon_info"));
                        for (int i = 0; i < chatroom.users.size(); i++) {
                            // Counterpart of case 6: every listed user id is added to the
                            // whitelist.
                            session.getPrivateChatWhiteList().add(chatroom.users.get(i).userId);
                        }
                        chatroom.fireDataStateChanged();
                    } else if (chat.activeCard instanceof Contact) {
                        chat.activeCard.addSystemMessage(Papaya.getString("chat_msg_sys_private_chat_on"));
                        session.getPrivateChatWhiteList().add(((Contact) chat.activeCard).userId);
                        chat.activeCard.fireDataStateChanged();
                    }
                    break;
                case 8:
                    chat.showDialog(4);
                    break;
                /**
                 *打开群管理视图
                 */
                case 9:
                    if (chat.activeCard instanceof GroupCard) {
                        // The group id is appended to the link path as its gid query value.
                        ActivityTracker.openPRIALink(chat, "static_manage_chatgroup?gid=" + ((GroupCard) chat.activeCard).groupId);
                    }
                    break;
                case 10:
                    chat.showDialog(3);
                    break;
                case 11:
                    if (chat.activeCard instanceof GroupCard) {
                        GroupCard group = (GroupCard) chat.activeCard;
                        // Sends code 315 with the group id and 1, then updates flags through
                        // LangUtil.bitSet with 0 and 1, so the local card reflects the value just
                        // sent.
                        Papaya.send(315, group.groupId, 1);
                        group.flags = LangUtil.bitSet(group.flags, 0, 1);
                        group.fireDataStateChanged();
                    }
                    break;
                case 12:
                    if (chat.activeCard instanceof GroupCard) {
                        GroupCard group = (GroupCard) chat.activeCard;
                        // Same as case 11 but with 0, both in the sent request and in the local
                        // flags.
                        Papaya.send(315, group.groupId, 0);
                        group.flags = LangUtil.bitSet(group.flags, 0, 0);
                        group.fireDataStateChanged();
                    }
                    break;
                default:
                    // Ids with no case here, such as 2 and 4, end up in this log.
                    Logger.e("unknown action: " + action.id);
                    break;
            }
        } catch (Exception e) {
            Logger.e(e, "Error occurred in onActionSelected");
        }
    }
}
