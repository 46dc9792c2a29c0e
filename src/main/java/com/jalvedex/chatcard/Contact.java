/*
 * Represents a chat card for a contact. It starts in state 1, shows the unknown avatar by default,
 * has no time label and is never drawn gray.
 */
package com.jalvedex.chatcard;

import android.graphics.drawable.Drawable;

import com.jalvedex.Papaya;

public final class Contact extends ChatCard {
    public int userId;
    /**
     * sid is the key that ContactList.findBySID matches on.
     */
    public int sid;
    public String title;

    public Contact(){
        this.state = 1;
    }

    public final Drawable getDefaultDrawable(){
        return Papaya.getBitmapDrawable("avatar_unknown");
    }

    public final String getTimeLabel(){
        return null;
    }

    public final String getTitle(){
        return this.title;
    }

    public final boolean isGrayScaled(){
        return false;
    }
}
