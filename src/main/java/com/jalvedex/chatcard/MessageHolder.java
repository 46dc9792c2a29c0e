/*
 * Binds one message row with a sender image, a text bubble, an optional date header and an
 * optional picture. setMonth and removeMonth show or hide the date, setBubbleBackground colors
 * both the bubble and the picture, and showPicView switches between text and a tappable picture.
 * Because rows can be recycled, each setter sets visibility explicitly instead of relying on the
 * state the constructor leaves.
 */
package com.jalvedex.chatcard;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvedex.chat.LargeImageActivity;
import com.jalvedex.view.CardImageView;

/**
 * View holder for a row of the user's own message (message_self); the date header and picture start
 * hidden.
 */
public final class MessageHolder {

    private TextView monthDayView;

    public CardImageView imageView;
    public TextView messageView;
    public ImageView picView;

    public MessageHolder(View convertView) {
        imageView = ((CardImageView) DisplayUtil.find(convertView, "image"));
        messageView = ((TextView) DisplayUtil.find(convertView, "message"));

        this.monthDayView = ((TextView)DisplayUtil.find(convertView, "month_day"));
        this.monthDayView.setVisibility(View.GONE);

        this.picView = ((ImageView) DisplayUtil.find(convertView,"message_pic"));
        this.picView.setVisibility(View.GONE);
    }

    public final void removeMonth(){
        this.monthDayView.setVisibility(View.GONE);
    }

    public final void setBubbleBackground(int color){
        // Out-of-range colors fall back to 0, so color 8 or -1 gives the first entry,
        // chat_green_l.
        if (color < 0 || color >= ChatColors.leftBubbleBackgrounds.length) {
            if (Logger.debugEnabled)
                Logger.w("chat color outOfIndex is %d", color);
            color = 0;
        }
        // Both the text bubble and the picture use the left-facing backgrounds.
        this.messageView.setBackgroundResource(R.drawableID(ChatColors.leftBubbleBackgrounds[color]));
        // Padding is set after the background, because setting a background resource can replace
        // the view's padding with the drawable's.
        this.messageView.setPadding(DisplayUtil.rp(16),
                DisplayUtil.rp(5),
                DisplayUtil.rp(10),
                DisplayUtil.rp(8));
        this.picView.setBackgroundResource(R.drawableID(ChatColors.leftBubbleBackgrounds[color]));
    }

    public final void setMonth(String month){
        this.monthDayView.setVisibility(View.VISIBLE);
        this.monthDayView.setText(month);
    }

    /**
     * A picture row hides the text and opens LargeImageActivity with picId on tap, and a text row
     * hides the picture. The listener is replaced on each bind, so a recycled row opens the
     * current picture.
     */
    public final void showPicView(boolean showPic,final int picId){
        if(showPic){
            this.picView.setVisibility(View.VISIBLE);
            this.messageView.setVisibility(View.GONE);
            this.picView.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, LargeImageActivity.class);
                    intent.putExtra("picId", picId);
                    context.startActivity(intent);
                }
            });
        }else{
            this.picView.setVisibility(View.GONE);
            this.messageView.setVisibility(View.VISIBLE);
        }
    }
}
