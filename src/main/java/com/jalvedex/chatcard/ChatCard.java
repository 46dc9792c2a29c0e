/*
 * Abstract base for anything the user can chat with. It holds the message list, presence state,
 * block flags, color, and the progress bar shown while history loads. Add methods append new
 * messages and insert methods put older history at the front; both create the list on first use
 * and register the card in the session's chattings list. Chat and admin messages appended while
 * the conversation is inactive raise the unread count and notify UnreadNotifier, and activating
 * the chat resets that count. Cards sort non-offline first, then by title.
 */
package com.jalvedex.chatcard;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.jalvedex.Papaya;

import java.io.Serializable;

/**
 * 聊天Card的基类
 *
 */
abstract public class ChatCard extends MonitorHost implements Serializable, Comparable<ChatCard> {

    /**
     * Presence state; getStateString names 0 to 3, and compareTo treats 0 as offline.
     */
    protected int state;
    /**
     * Null until the first message is added or inserted, so readers check for null.
     */
    public ChatMessageList messages;
    private boolean chatActive = false;
    private boolean endLog = false;
    /**
     * -1 until set; passed with this card to the session's history request in getChatRecord.
     */
    private long logTime = -1;
    private boolean blocked = false;
    private boolean blockedMe = false;
    /**
     * Progress bar supplied by the view; showPB and dismissPB do nothing while it is null.
     */
    private ProgressBar pb = null;

    /**
     * -1 means no color was chosen; ChatAdapter draws that as 0.
     */
    private int color = -1;


    public static String getStateString(int st) {
        switch (st) {
            case 0:
                return Papaya.getString("state_offline");
            case 1:
                return Papaya.getString("state_online");
            case 2:
                return Papaya.getString("state_idle");
            case 3:
                return Papaya.getString("state_busy");
        }
        // Any other state yields an empty string.
        return "";
    }

    public ChatMessage addAdminMessage(CharSequence content, String url, ChatCard sender, long when, boolean isAddHead) {
        // Type 4 is the admin kind; ChatAdapter makes a non-empty url the row's click target.
        ChatMessage message = new ChatMessage(4, sender, content, 0, when, 0);
        message.setUrl(url);
        // Prepended messages are history, so they neither raise the unread count nor trigger a
        // notification.
        if (isAddHead) {
            insertMessage(message);
        } else {
            addMessage(message);
            if (!chatActive) {
                if (messages != null) {
                    messages.increaseUnread();
                }
                UnreadNotifier.indicateUnread(sender, content);
            }
        }
        return message;
    }

    public ChatMessage addAdminPicMessage(ChatCard sender, Bitmap pic, int picID, CharSequence content, String url, boolean isAddHead) {
        ChatMessage message = new ChatMessage(4, sender, content, pic, picID);
        message.setUrl(url);
        if (isAddHead) {
            insertMessage(message);
        } else {
            addMessage(message);
            if (!chatActive) {
                if (messages != null) {
                    messages.increaseUnread();
                }
                UnreadNotifier.indicateUnread(sender, content);
            }
        }
        return message;
    }

    public ChatMessage addChatMessage(CharSequence message, ChatCard sender, int role, long updateTime) {
        // Type 3 is a message from someone else; role and updateTime are passed to the ChatMessage
        // constructor unchanged.
        ChatMessage chatMessage = new ChatMessage(3, sender, message, role, updateTime, 0);
        addMessage(chatMessage);

        if (!chatActive) {
            if (messages != null) {
                messages.increaseUnread();
            }
            UnreadNotifier.indicateUnread(sender, message);
        }
        return chatMessage;
    }

    public ChatMessage addChatPicMessage(ChatCard sender, Bitmap pic, int picID, CharSequence message) {
        ChatMessage chatMessage = new ChatMessage(3, sender, message, pic, picID);
        addMessage(chatMessage);

        if (!chatActive) {
            if (messages != null) {
                messages.increaseUnread();
            }
            UnreadNotifier.indicateUnread(sender, message);
        }
        return chatMessage;
    }

    public ChatMessage addSystemMessage(CharSequence system) {
        // System notices are type 1, have no sender, and never count as unread.
        ChatMessage msg = new ChatMessage(1, null, system, 0, 0, 0);
        addMessage(msg);
        return msg;
    }

    public void addMessage(ChatMessage msg) {
        if (messages == null) {
            messages = new ChatMessageList();
        }
        messages.add(msg);
        // Registering on every append keeps the card in the session's chattings list; CardList.add
        // ignores a card already there.
        Papaya.getSession().getChattings().add(this);
    }

    public ChatMessage addSelfMessage(CharSequence text, long date) {
        return addSubSelfChatMessage(text, date, 0);
    }

    public ChatMessage addSelfPicMessage(Bitmap pic, int picID) {
        // Own pictures carry empty text and, like other own messages, never raise unread.
        ChatMessage chatMessage = new ChatMessage(2, SessionManager.selfUser, "", pic, picID);
        addMessage(chatMessage);

        return chatMessage;
    }


    public ChatMessage addSubSelfChatMessage(CharSequence text, long date, int sub) {
        ChatMessage message = new ChatMessage(2, SessionManager.selfUser, text, 0, date, sub);
        // subType is what lastSubSelfMessage later matches on.
        message.subType = sub;
        addMessage(message);

        return message;
    }

    /**
     * Scans in list order and returns the first message whose subType matches, or null when
     * nothing matches or there are no messages.
     */
    public ChatMessage lastSubSelfMessage(int sub) {
        if (messages != null) {
            for (ChatMessage msg : messages) {
                if (msg.subType == sub) {
                    return msg;
                }
            }
        }
        return null;
    }

    /**
     * 在列表聊天之前插入聊天消息实体
     */
    public ChatMessage insertChatMessage(CharSequence message, ChatCard sender, int role, long deadline) {
        ChatMessage chatMessage = new ChatMessage(3, sender, message, role, deadline, 0);
        insertMessage(chatMessage);
        return chatMessage;
    }

    public ChatMessage insertChatPicMessage(ChatCard sender, Bitmap bitmap, int picId) {
        ChatMessage chatPicMessage = new ChatMessage(3, sender, "", bitmap, picId);
        insertMessage(chatPicMessage);
        return chatPicMessage;
    }

    public void insertMessage(ChatMessage chatMessage) {
        if (messages == null) {
            messages = new ChatMessageList();
        }
        messages.insert(chatMessage);
        // CardList.insert moves nothing if the card is already listed; otherwise it puts the card
        // at the front.
        Papaya.getSession().getChattings().insert(this);
    }


    public ChatMessage insertSelfMessage(CharSequence text, long date) {
        ChatMessage message = new ChatMessage(2, SessionManager.selfUser, text, 0, date, 0);
        insertMessage(message);
        return message;
    }

    public ChatMessage insertSelfPicMessage(Bitmap pic, int picid) {
        ChatMessage chatMessage = new ChatMessage(2, SessionManager.selfUser, "", pic, picid);
        insertMessage(chatMessage);
        return chatMessage;
    }

    public ChatMessage insertSystemMessage(CharSequence system) {
        ChatMessage msg = new ChatMessage(1, null, system, 0, 0, 0);
        insertMessage(msg);
        return msg;
    }

    abstract public String getTimeLabel();

    abstract public String getTitle();

    abstract public boolean isGrayScaled();

    public CharSequence getSubtitle() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public Drawable getDefaultDrawable() {
        return null;
    }

    public long getLogTime() {
        return logTime;
    }

    public int getState() {
        return state;
    }

    public boolean isChatActive() {
        return chatActive;
    }

    public boolean isEndLog() {
        return endLog;
    }

    public boolean isBlocked() {
        return blocked;
    }


    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isBlockedMe() {
        return blockedMe;
    }

    public void setBlockedMe(boolean blockedMe) {
        this.blockedMe = blockedMe;
    }

    public void setChatActive(boolean chatActive) {
        this.chatActive = chatActive;
        // Opening the chat clears unread; closing it leaves the count unchanged.
        if (chatActive && messages != null) {
            messages.setUnread(0);
        }
    }

    public void setEndLog(boolean endLog) {
        this.endLog = endLog;
    }

    public void setLogTime(long logTime) {
        this.logTime = logTime;
    }

    public void setPb(ProgressBar pb) {
        this.pb = pb;
    }


    public void setState(int state) {
        this.state = state;
    }

    public void dismissPB() {
        if (pb != null) {
            pb.setVisibility(View.GONE);
        }
    }

    public void getChatRecord() {
        Papaya.getSession().requestChatRecord(this, logTime);
    }

    public void removeMessage(ChatMessage message) {
        if (messages != null) {
            messages.remove(message);
        }
    }

    public void removeMessageByPicId(int picId) {
        if (messages != null) {
            // Stops after the first match, so only one message with that picture id is removed and
            // iteration does not continue over the list it just changed.
            for (ChatMessage message : messages) {
                if (message.getPicId() == picId) {
                    removeMessage(message);
                    break;
                }
            }
        }
    }

    public void showPB() {
        if (pb != null) {
            pb.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int compareTo(ChatCard otherCard) {
        // State 0 sorts after any other state; otherwise titles compare, with null treated as
        // empty. An online "Zoe" comes before an offline "Al", while two online cards "Al" and
        // "Zoe" sort alphabetically.
        if (this == otherCard) {
            return 0;
        } else if (state == 0 && otherCard.state != 0) {
            return 1;
        } else if (state != 0 && otherCard.state == 0) {
            return -1;
        } else {
            return LangUtil.nullAsEmpty(getTitle()).compareTo(LangUtil.nullAsEmpty(otherCard.getTitle()));
        }
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
