/*
 * Represents a chat card for one user inside an IMGroup. Its default picture is named after the
 * group's face id, so face 3 gives "im_face_3", and it is drawn gray while its state is 0.
 */
package com.jalvedex.chatcard;

import android.graphics.drawable.Drawable;

import com.jalvedex.Papaya;

public final class IMUser extends ChatCard {
    public IMGroup group;
    public String subtitle;
    public String title;
    public String userName;

    /**
     * Requires group to be set, as getIMUser does when it creates a user.
     */
    public final Drawable getDefaultDrawable(){
        return Papaya.getBitmapDrawable("im_face_" + group.faceId);
    }

    public final CharSequence getSubtitle(){
        return subtitle;
    }

    public final String getTimeLabel(){
        return null;
    }

    public final String getTitle(){
        return title;
    }

    public final boolean isGrayScaled(){
        return state == 0;
    }
}
