package com.jalvedex.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that scales its drawable to cover the whole frame, cropping whatever overflows.
 */
public class CropImageView extends ImageView {

	public CropImageView(Context context) {
		super(context);
		// The image matrix set in setFrame only takes effect under MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
	}

	public CropImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.MATRIX);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		// With no drawable there are no intrinsic sizes to scale by, so the frame is applied
		// unchanged.
		if (getDrawable() == null)
			return super.setFrame(l, t, r, b);
		Matrix matrix = getImageMatrix();
		float scaleX = (r - l) / (float) getDrawable().getIntrinsicWidth();
		float scaleY = (b - t) / (float) getDrawable().getIntrinsicHeight();
		// The larger factor makes the image cover both dimensions; e.g. a 100x50 image in a
		// 200x200 frame gives 2 and 4, so scale 4 yields 400x200.
		float scale = scaleX > scaleY ? scaleX : scaleY;
		matrix.setScale(scale, scale, 0, 0);
		// When height decides the scale the width overflows, so the image is shifted left to
		// center it; e.g. 400 wide in a 200 view gives dx 100. The new frame's width is used, as
		// getWidth() still holds the previous one until super.setFrame runs.
		if (scale == scaleY) {
			float dx = (getDrawable().getIntrinsicWidth() * scale - (r - l)) / 2;
			matrix.postTranslate(-dx, 0);
		}
		setImageMatrix(matrix);
		return super.setFrame(l, t, r, b);
	}

}
