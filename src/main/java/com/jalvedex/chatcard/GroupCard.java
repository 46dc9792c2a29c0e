/*
 * Chat card for a group, titled by its name and subtitled by an admin label or its description. It
 * also keeps one GroupMember per member user id. Members are held weakly, so they can be reclaimed
 * once nothing else uses them.
 */
package com.jalvedex.chatcard;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.jalvedex.Papaya;

import java.lang.ref.WeakReference;

/**
 * 群聊卡片
 *
 */
public final class GroupCard extends ChatCard {

    public int groupId;
    public String name;
    public String description;
    public int flags;
    public boolean isAdmin;
    private SparseArray<WeakReference<GroupMember>> userCards;

    {
        // Groups are always state 1, so ChatCard.compareTo never sorts them with offline cards.
        state = 1;
    }

    @Override
    public final Drawable getDefaultDrawable() {
        return Papaya.getDrawable("chatgroup_default_1");
    }

    @Override
    public final CharSequence getSubtitle() {
        return isAdmin ? Papaya.getString("administrator") : description;
    }

    @Override
    public final String getTimeLabel() {
        return null;
    }

    @Override
    public final String getTitle() {
        return name;
    }


    public final GroupMember getUserCard(int uid, String nickname) {
        if (userCards == null) {
            userCards = new SparseArray<WeakReference<GroupMember>>();
        }
        // A cleared weak reference is dropped and a fresh member is created. Asking for uid 7
        // twice returns the same object while it is still reachable elsewhere, and the second
        // nickname overwrites the first.
        WeakReference<GroupMember> weak = userCards.get(uid);
        GroupMember f = null;
        if (weak != null) {
            f = weak.get();
            if (f == null) {
                userCards.remove(uid);
            }
        }
        if (f == null) {
            f = new GroupMember();
            f.userId = uid;
            f.name = nickname;
            f.state = 1;
            userCards.put(uid, new WeakReference<GroupMember>(f));
        }
        f.name = nickname;
        return f;
    }

    @Override
    public final boolean isGrayScaled() {
        return false;
    }
}
