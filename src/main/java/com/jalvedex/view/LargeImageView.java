/*
 * Draws a thin, partly transparent white rectangle outline inside the padding of an ImageView.
 * onDraw takes the canvas clip bounds, has getRect inset them by the padding, and strokes that
 * rectangle. It then calls the normal image drawing, so the image is painted over the outline
 * where they overlap.
 */
package com.jalvedex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalvedex.chatcard.DisplayUtil;
import com.jalvedex.chatcard.Logger;

public class LargeImageView extends ImageView {

	private int color = 0x2BFFFFFF;
	private int strokeWidth = DisplayUtil.rp(5);

	public LargeImageView(Context context) {
		super(context);
	}

	public LargeImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LargeImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	Rect getRect(Canvas canvas) {
		Logger.w("padding = %d top = %d left = %d", getPaddingBottom(),getPaddingTop(),getPaddingLeft());
		Rect rect = canvas.getClipBounds();
		// Top and bottom move in by only half their padding, while left and right move in by the
		// full padding. For example, a bottom padding of 10 raises the bottom edge by 5.
		rect.bottom -= getPaddingBottom() / 2;
		rect.right -= getPaddingRight();
		rect.left += getPaddingLeft();
		rect.top += getPaddingTop() / 2;
		return rect;
	}


	@Override
	public void onDraw(Canvas canvas) {
		Logger.w(" _strokeSize %d", strokeWidth);
		Rect rect = getRect(canvas);
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(rect, paint);
		super.onDraw(canvas);
	}

}
