package com.jalvedex.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CropImageViewTest {
	@Test
	public void aWideImageIsCenteredInItsFirstFrame() {
		CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
		view.setImageBitmap(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
		// The image is scaled to fill the frame. 200/50 = 4 makes it 400x200, and centring 400 in
		// 200 shifts it by (200-400)/2 = -100.
		view.layout(0, 0, 200, 200);

		float[] values = new float[9];
		view.getImageMatrix().getValues(values);
		assertEquals(4f, values[Matrix.MSCALE_X], 0f);
		assertEquals(-100f, values[Matrix.MTRANS_X], 0f);
	}
}
