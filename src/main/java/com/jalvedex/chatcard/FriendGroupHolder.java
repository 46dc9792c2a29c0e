/*
 * Caches the views of one friends_group header row for FriendsListAdapter.getGroupView. The icon
 * and label show the list, the indicator tracks expansion, and actionsLayout receives the buttons
 * built while the group is expanded.
 */
package com.jalvedex.chatcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FriendGroupHolder {
    public ImageView iconView;
    public TextView labelView;
    public ImageView indicatorView;
    public LinearLayout actionsLayout;

    public FriendGroupHolder(View convertView) {
        this.iconView = ((ImageView)DisplayUtil.find(convertView, "icon"));
        this.labelView = ((TextView)DisplayUtil.find(convertView, "label"));
        this.indicatorView = ((ImageView)DisplayUtil.find(convertView, "group_indicator"));
        this.actionsLayout = ((LinearLayout)DisplayUtil.find(convertView, "actions_content"));
    }
}
