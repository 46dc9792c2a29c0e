/*
 * Wraps a row whose whole view is the message TextView, so the constructor casts the view itself
 * instead of looking up a child.
 */
package com.jalvedex.chatcard;

import android.view.View;
import android.widget.TextView;

public final class SimpleMessageHolder {
    public TextView messageView;

    public SimpleMessageHolder(View view){
        this.messageView = ((TextView)view);
    }
}
