/*
 * Builds a vertical overlay with two rows on a transparent background, at least
 * DisplayUtil.rp(200) wide. The top row uses the toast_s_top background and centers a logo and a
 * bold white title side by side inside a RelativeLayout. The bottom row uses toast_s_bottom and
 * holds the caller's image view, at 24 by 24, followed by a message text. Every child view is
 * created once in the constructor. The getters return the image, message and title views so
 * callers can fill them in later.
 */
package com.jalvedex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvedex.chatcard.DisplayUtil;
import com.jalvedex.chatcard.R;

public class OverlaySecondTitleMessageView<IV extends ImageView> extends LinearLayout {

	private IV imageView;
	private TextView messageView;
	private TextView titleView;
	private ImageView logoView;

	/**
	 * The image view passed in is kept and added to the bottom row, so it must not already have a
	 * parent, or addView throws. Its scale type is also switched to FIT_CENTER.
	 */
	public OverlaySecondTitleMessageView(Context context, IV imageView,String title) {
		super(context);
		this.imageView = imageView;
		setMinimumWidth(DisplayUtil.rp(200));
		setBackgroundColor(Color.TRANSPARENT);
		setOrientation(LinearLayout.VERTICAL);
		//构建第一层
		RelativeLayout relativeLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams params = null; 

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setBackgroundResource(R.drawableID("toast_s_top"));
		linearLayout.setGravity(Gravity.CENTER);

		logoView = new ImageView(context);
		logoView.setImageResource(R.drawableID("banner_logo"));
		// The title's RIGHT_OF rule refers to this id 2, so changing the id here means changing
		// that rule as well.
		logoView.setId(2);
		//RelativeLayout.LayoutParams
		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.rp(26), DisplayUtil.rp(29));
		relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relativeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		relativeLayout.addView(logoView, relativeLayoutParams);
		titleView = new TextView(context);
		titleView.setId(1);
		titleView.setText(title);
		titleView.setTextColor(Color.WHITE);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setTextSize(15);
		titleView.setShadowLayer(10, -11, 5, 0xff712b02);
		titleView.setGravity(Gravity.CENTER);
		titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);

		RelativeLayout.LayoutParams relativeLayoutParams2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		relativeLayoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
		// Places the title just after the logo by the logo's id 2, with a small gap set by
		// leftMargin.
		relativeLayoutParams2.addRule(RelativeLayout.RIGHT_OF, 2);
		relativeLayoutParams2.leftMargin = DisplayUtil.rp(2);
		relativeLayout.addView(titleView, relativeLayoutParams2);
		// The RelativeLayout wraps its width and is centered in the top row, so the logo and title
		// sit together in the middle instead of stretching across the row.
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.rp(38));
		params.gravity = Gravity.CENTER;
		linearLayout.addView(relativeLayout, params);
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.rp(38));
		// The top row fills the overlay's width at a fixed height of DisplayUtil.rp(38).
		addView(linearLayout, topParams);

		//构建第二层
		LinearLayout linearLayout2 = new LinearLayout(context);
		linearLayout2.setBackgroundResource(R.drawableID("toast_s_bottom"));
		linearLayout2.setMinimumWidth(DisplayUtil.rp(200));

		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params2.gravity = Gravity.CENTER;
		// The bottom row has no fixed height, so it grows to fit the taller of the image and the
		// message text.
		addView(linearLayout2, params2);

		//构建图片
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				DisplayUtil.rp(context, 24), DisplayUtil.rp(context, 24));
		imageParams.gravity = Gravity.CENTER_VERTICAL;
		imageParams.leftMargin = DisplayUtil.rp(5);
		imageParams.rightMargin = DisplayUtil.rp(5);
		// The bottom row keeps LinearLayout's default horizontal orientation, and the image is
		// added first, so it appears left of the message.
		linearLayout2.addView(this.imageView, imageParams);

		//构建文本
		messageView = new TextView(context);
		messageView.setTextColor(Color.rgb(0x6d, 0x28, 0x00)); //rgb(109, 40, 0)
		messageView.setTextSize(15);
		messageView.setGravity(Gravity.CENTER);
		messageView.setEllipsize(TextUtils.TruncateAt.MIDDLE);

		LinearLayout.LayoutParams paramsTv = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsTv.gravity = Gravity.CENTER;
		paramsTv.leftMargin = DisplayUtil.rp(5);
		paramsTv.rightMargin = DisplayUtil.rp(5);
		// With MATCH_PARENT width, the message takes the space left after the image and both sets
		// of margins.
		linearLayout2.addView(messageView, paramsTv);
	}

	/**
	 * Returns the same image view given to the constructor, typed as IV, so callers need no cast.
	 */
	public IV getImageView() {
		return imageView;
	}
	
	public TextView getTextView() {
		return messageView;
	}
	public TextView getTitleView() {
		return titleView;
	}
	
}
