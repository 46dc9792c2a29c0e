package com.jalvedex.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalvedex.chat.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlaySecondTitleMessageViewTest {
	@After
	public void tearDown() throws Exception {
		Screens.stop();
	}

	@Test
	public void showsItsBackgroundPiecesAndTheLogo() {
		// The SDK is started before the view is built, and tearDown stops it again.
		Screens.startSdk();
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		OverlaySecondTitleMessageView<ImageView> view = new OverlaySecondTitleMessageView<ImageView>(screen, new ImageView(screen), "News");
		screen.setContentView(view);

		// Children 0 and 1 carry the top and bottom background pieces. The logo is the ImageView
		// with id 2.
		BitmapDrawable top = (BitmapDrawable) view.getChildAt(0).getBackground();
		BitmapDrawable bottom = (BitmapDrawable) view.getChildAt(1).getBackground();
		BitmapDrawable logo = (BitmapDrawable) ((ImageView) view.findViewById(2)).getDrawable();
		// All three pieces decode to 8-pixel-wide bitmaps, which shows that each one was actually
		// loaded.
		assertEquals(8, top.getBitmap().getWidth());
		assertEquals(8, bottom.getBitmap().getWidth());
		assertEquals(8, logo.getBitmap().getWidth());
	}
}
