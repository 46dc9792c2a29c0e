package com.jalvedex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.jalvedex.base.PapayaConfigBase;
import com.jalvedex.chatcard.R;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import server.FileServer;

@RunWith(RobolectricTestRunner.class)
public class LargeImageActivityTest {
	@After
	public void tearDown() throws Exception {
		// Quits the SDK, stops any script server and puts back the chat port, so the next test
		// starts from a fresh SDK.
		Screens.stop();
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static LargeImageActivity open(int picId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LargeImageActivity.class).putExtra("picId", picId);
		return Robolectric.buildActivity(LargeImageActivity.class, intent).setup().get();
	}

	/**
	 * Polls up to 500 times at 20 ms, about ten seconds, idling the main looper so posted UI work
	 * runs. It returns quietly on timeout and leaves the failure to the assertions that follow.
	 */
	private static void await(View view) throws Exception {
		for (int i = 0; i < 500 && view.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			Screens.idle();
		}
	}

	@Test
	public void fetchesShowsAndSavesThePhotoOrFinishesOnAFailedRequest() throws Exception {
		Screens.startSdk();
		// The file name carries the query, so the request for picture 7 finds this PNG. Picture 8
		// has no file, so its request fails.
		File photo = new File(folder.newFolder("social", "chatgroup"), "getchatphoto?pid=7");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		FileServer server = new FileServer(folder.getRoot(), 0);
		// the social host setting pointed at the stand-in
		PapayaConfigBase.defaultWebUrl = new URL(server.url() + "/social/");
		try {
			LargeImageActivity screen = open(7);
			View image = screen.findViewById(R.id("image"));
			await(image);
			assertEquals(View.VISIBLE, image.getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id("image_pb")).getVisibility());
			assertEquals("GET /social/chatgroup/getchatphoto?pid=7", server.requests.get(0));
			screen.findViewById(R.id("button_save")).performClick();
			Screens.idle();
			assertEquals("Saved to the gallery.", ShadowToast.getTextOfLatestToast());

			// A failed fetch must finish the screen and show the toast. The loop waits for that
			// with the same bound as await.
			LargeImageActivity missing = open(8);
			for (int i = 0; i < 500 && !missing.isFinishing(); i++) {
				Thread.sleep(20);
				Screens.idle();
			}
			assertTrue(missing.isFinishing());
			assertEquals("Blocking failed.", ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}
}
