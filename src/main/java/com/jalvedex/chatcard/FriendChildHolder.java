/*
 * Caches the views of one friends_child row so that FriendsListAdapter.getChildView can refill a
 * recycled row without looking the views up again.
 */
package com.jalvedex.chatcard;

import android.view.View;
import android.widget.TextView;

import com.jalvedex.view.BadgeView;
import com.jalvedex.view.CardImageView;

public final class FriendChildHolder {
    public CardImageView imageView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;
    public BadgeView badgeView;

    /**
     * Each lookup is cast to the expected widget type, so the views named image and unread in the
     * row layout must be a CardImageView and a BadgeView.
     */
    public FriendChildHolder(View convertView) {
        this.imageView = ((CardImageView)DisplayUtil.find(convertView, "image"));
        this.titleView = ((TextView)DisplayUtil.find(convertView, "title"));
        this.subtitleView = ((TextView)DisplayUtil.find(convertView, "subtitle"));
        this.timeView = ((TextView)DisplayUtil.find(convertView, "time"));
        this.badgeView = ((BadgeView)DisplayUtil.find(convertView, "unread"));
    }
}
