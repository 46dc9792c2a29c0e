/*
 * Binds one message row using the right-facing bubble backgrounds, and can add a report link under
 * a picture. The card given to the constructor is kept and handed to every report view this row
 * opens. On each bind, showPicView decides whether the picture, the text bubble and the report
 * link are shown, and showReport runs only from there.
 */
package com.jalvedex.chatcard;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvedex.chat.LargeImageActivity;
import com.jalvedex.view.CardImageView;
import com.jalvedex.view.ReportMultipleInputView;

public final class ReportableMessageHolder {
	private ChatCard card;

	private TextView monthDayView;

	public CardImageView imageView;
	public TextView messageView;
	public ImageView picView;

	private LinearLayout reportLayout;
	private TextView reportTextView;

	public ReportableMessageHolder(View convertView,ChatCard card) {
		imageView = (CardImageView) DisplayUtil.find(convertView, "image");
		// Clears any click handler on the sender image in this row.
		imageView.setOnClickListener(null);

		messageView = (TextView) DisplayUtil.find(convertView, "message");

		monthDayView = (TextView) DisplayUtil
				.find(convertView, "month_day");
		monthDayView.setVisibility(View.GONE);

		picView = (ImageView) DisplayUtil.find(convertView,
				"message_pic");
		picView.setVisibility(View.GONE);

		reportLayout = (LinearLayout) DisplayUtil.find(convertView,
				"report");
		reportLayout.setVisibility(View.GONE);

		reportTextView = (TextView) DisplayUtil.find(convertView,
				"text_report");
		this.card = card;
	}

	/**
	 * Shows the report link and replaces its tap handler, so that the handler opens a
	 * ReportMultipleInputView for the current picId, flag and card.
	 */
	private void showReport(final boolean flag, final int picId) {
		reportLayout.setVisibility(View.VISIBLE);
		reportTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReportMultipleInputView view = new ReportMultipleInputView(v.getContext());
				view.setData(flag, picId,card);
				view.show();
			}
		});
	}

	public final void removeMonth() {
		monthDayView.setVisibility(View.GONE);
	}

	public final void setBubbleBackground(int color) {
		// Uses the same fallback as MessageHolder. The bounds check uses leftBubbleBackgrounds,
		// which has the same 8 entries as the right-facing array, so a color of 9 becomes 0.
		if (color < 0 || color >= ChatColors.leftBubbleBackgrounds.length) {
			if (Logger.debugEnabled)
				Logger.w("chat color outOfIndex is %d", color);
			color = 0;
		}
		if (Logger.debugEnabled)
			Logger.w("color value is =  ====== %d ", color);
		messageView.setBackgroundResource(R.drawableID(ChatColors.rightBubbleBackgrounds[color]));
		// Mirrors MessageHolder's padding, with the wider 16 on the right side instead of the
		// left. It is applied after the background, because setting a background can reset the
		// padding.
		messageView.setPadding(DisplayUtil.rp(10), DisplayUtil.rp(5),
				DisplayUtil.rp(16),
				DisplayUtil.rp(8));
		picView.setBackgroundResource(R.drawableID(ChatColors.rightBubbleBackgrounds[color]));
	}

	public final void setMonth(String month) {
		monthDayView.setVisibility(View.VISIBLE);
		monthDayView.setText(month);
	}

	/**
	 * flag is only passed on to the report view. showReport matters only when showPic is true,
	 * because a text row always hides the report link.
	 */
	public final void showPicView(boolean showPic, final int picId,
			final boolean flag, boolean showReport) {

		if (showPic) {
			picView.setVisibility(View.VISIBLE);
			picView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Context context = v.getContext();
					Intent intent = new Intent(context,
							LargeImageActivity.class);
					intent.putExtra("picId", picId);
					context.startActivity(intent);
				}
			});
			if (showReport) {
				showReport(flag, picId);
			} else {
				reportLayout.setVisibility(View.GONE);
			}
			// A picture row hides the text bubble; the report link shows only when showReport is
			// true.
			messageView.setVisibility(View.GONE);
        } else {
            picView.setVisibility(View.GONE);
            reportLayout.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        }
    }
}
