/*
 * List adapter that renders the messages of one ChatCard, chosen through refreshWithCard, which
 * swaps the card and asks the list to redraw. getView reads the message at a position and picks a
 * layout by its type: 1 for system, 2 for own, 3 and 4 for others. It reuses a recycled row only
 * when the row's tag holds the matching holder class. Own and others' rows also get a date header,
 * decided by comparing with the previous message and labelled today or yesterday on those days.
 * Errors are logged and a blank View is returned, so the list never receives null.
 */
package com.jalvedex.chatcard;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvedex.Papaya;
import com.jalvedex.view.BasePausableAdapter;

import java.util.Calendar;

public final class ChatAdapter extends BasePausableAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private ChatCard card;

    public ChatAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 是否显示月份
     *
     * @param position 当前聊天的位置
     * @param msg      聊天实体
     * @return [位置为0] return true;
     * [当year month day 大于前一项]  return true;
     */
    private boolean getAddMonth(int position, ChatMessage msg) {
        // Position 0 always gets a header. Later rows get one when the year, month or day is
        // greater than the previous message's: a message on the 6th after one on the 5th of the
        // same month gets a header, while two on the same day do not.
        boolean addMonth = false;
        if (position - 1 >= 0) {
            /**
             * 比较年 月 日
             */
            ChatMessage lastMsg = card.messages.get(position - 1);
            if (msg.getYear() > lastMsg.getYear()) {
                addMonth = true;
            } else if (msg.getMonth() > lastMsg.getMonth()) {
                addMonth = true;
            } else if (msg.getDay() > lastMsg.getDay()) {
                addMonth = true;
            }
        }
        if (position == 0) {
            addMonth = true;
        }
        return addMonth;
    }

    private String getMonth(int position, ChatMessage msg) {
        // Starts from the message's month-day text and adds the year only when it is greater than
        // the previous message's year.
        String month = msg.getMonth_day();
        if (position - 1 >= 0) {
            ChatMessage lastMsg = card.messages.get(position - 1);
            if (msg.getYear() > lastMsg.getYear()) {
                month += ", " + msg.getYear();
            }
        }

        // Today and yesterday are checked last, so they replace the month-day text, year included.
        // Yesterday is built by stepping the current date back one day, which also crosses month
        // and year ends.
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (isDayOf(msg, now)) {
            month = Papaya.getString("chat_today");
        } else if (isDayOf(msg, yesterday)) {
            month = Papaya.getString("chat_yesterday");
        }
        return month;
    }

    // getMonth() is 1 to 12, so December compares with 12 (not 0)
    private static boolean isDayOf(ChatMessage msg, Calendar day) {
        return msg.getYear() == day.get(Calendar.YEAR) && msg.getMonth() == day.get(Calendar.MONTH) + 1
                && msg.getDay() == day.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public final int getCount() {
        // A null card or null message list counts as an empty list.
        return card != null && card.messages != null ? card.messages.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return card != null && card.messages != null ? card.messages.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }


    @Override
    public final int getItemViewType(int position) {
        if (card == null) {
            Logger.e("invalid card states in getItemViewType: card is null");
        } else if (position > 0 && (card.messages == null || card.messages.size() <= position)) {
            Logger.e("invalid card message states: %d, %s", position, card.messages);
        }

        // Returns the message's own type, or 0 when card or messages is null; either way the value
        // stays below getViewTypeCount.
        return card != null && card.messages != null ? card.messages.get(position).type : 0;
    }

    @Override
    public final View getView(int position, View contentView, ViewGroup parent) {
        View view = contentView;
        try {
            /**
             * 判断列表不为空&消息不为空
             */
            if (card != null && card.messages != null) {
                ChatMessage msg = card.messages.get(position);
                String month = getMonth(position, msg);
                boolean addMonth = getAddMonth(position, msg);
                switch (msg.type) {
                    /**
                     * 系统消息（SimpleMessageHolder）
                     */
                    case 1: {
                        // A recycled row is reused only if its tag is this type's holder;
                        // otherwise a fresh layout is inflated, so rows never mix holder classes.
                        if (view == null || !(view.getTag() instanceof SimpleMessageHolder)) {
                            view = inflater.inflate(R.layoutID("message_system"), null);
                            view.setTag(new SimpleMessageHolder(view));
                        }
                        SimpleMessageHolder systemMessageHolder = (SimpleMessageHolder) view.getTag();
                        systemMessageHolder.messageView.setText(msg.content);
                        break;
                    }
                    /**
                     * 本人发的消息（MessageHolder）
                     */
                    case 2: {
                        if (view == null || !(view.getTag() instanceof MessageHolder)) {
                            view = inflater.inflate(R.layoutID("message_self"), null);
                            view.setTag(new MessageHolder(view));
                        }
                        MessageHolder messageHolder = (MessageHolder) view.getTag();
                        messageHolder.imageView.refreshWithCard(msg.sender);
                        messageHolder.messageView.setText(msg.content);
                        messageHolder.showPicView(msg.getBitmap() != null, msg.getPicId());
                        if (msg.getBitmap() != null) {
                            messageHolder.picView.setImageBitmap(msg.getBitmap());
                        }
                        // Own bubbles take the signed-in user's color rather than the message
                        // sender's.
                        messageHolder.setBubbleBackground(SessionManager.selfUser.getColor());
                        if (addMonth) {
                            messageHolder.setMonth(month);
                        } else {
                            messageHolder.removeMonth();
                        }
                        break;
                    }
                    /**
                     * 好友消息(ReportableMessageHolder)
                     */
                    case 3:
                    case 4: {
                        if (view == null || !(view.getTag() instanceof ReportableMessageHolder)) {
                            view = inflater.inflate(R.layoutID("message_friend"), null);
                            view.setTag(new ReportableMessageHolder(view, card));
                        }
                        ReportableMessageHolder messageHolder = (ReportableMessageHolder) view.getTag();
                        messageHolder.imageView.refreshWithCard(msg.sender);
                        messageHolder.messageView.setText(msg.content);

                        // The report option is hidden only when this conversation is with a single
                        // user whom SessionManager.isAdmin reports as an admin; non-user cards
                        // always offer it.
                        boolean showReport = !(card instanceof UserCard) || !SessionManager.isAdmin(((UserCard) card).getUserID());
                        messageHolder.showPicView(msg.getBitmap() != null, msg.getPicId(), card instanceof UserCard, showReport);
                        if (msg.getBitmap() != null) {
                            messageHolder.picView.setImageBitmap(msg.getBitmap());
                        }
                        if (msg.type == 4) {
                            // Link movement lets tapped link spans in type-4 text respond.
                            messageHolder.messageView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        // A sender color of -1, ChatCard's unset default, is passed on as 0.
                        messageHolder.setBubbleBackground(msg.sender.getColor() == -1 ? 0 : msg.sender.getColor());
                        if (addMonth) {
                            messageHolder.setMonth(month);
                        } else {
                            messageHolder.removeMonth();
                        }

                        /**
                         * [消息类型为admin] [url不为空] [view可用]
                         * 打开指定的web地址
                         */
                        if (msg.type == 4 && !LangUtil.isEmpty(msg.getUrl()) && view != null) {
                            // The URL replaces the holder in the tag so onClick can read it back.
                            // As a result, this row fails the holder check later and a new view is
                            // inflated the next time the row is reused.
                            view.setTag(msg.getUrl());
                            view.setOnClickListener(this);
                        }
                        break;
                    }
                    default:
                        Logger.e("unknown message type " + msg.type);
                }
            }
        } catch (Exception e) {
            Logger.e(e, "Failed in ChatAdapter.getView");
        }

        // Reached when there is no card, the type is unknown, or an exception was logged before
        // any view existed.
        if (view == null) {
            view = new View(context);
        }
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // Covers the values 0 to 4 that getItemViewType can return.
        return 5;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids are only positions, and insertMessage can prepend messages, so an id does not stay
        // with one message.
        return false;
    }

    @Override
    public final void onClick(View v) {
        // Only rows given a URL tag in getView register this listener, so the tag is read as a
        // String.
        String uri = (String) v.getTag();
        if (!LangUtil.isEmpty(uri)) {
            DisplayUtil.openExternalUri(context, uri);
        }
    }

    public final void refreshWithCard(ChatCard newCard) {
        // Replaces the shown card, where null empties the list, and notifies the list so getCount
        // and getView read the new messages.
        card = newCard;
        notifyDataSetChanged();
    }
}
