package com.jalvedex.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalvedex.CacheManagerBase;
import com.jalvedex.SdkStart;
import com.jalvedex.chatcard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import server.FileServer;

/** The native filters are stood in by Robolectric (instrumentedPackages): they run and write no file. */
@RunWith(RobolectricTestRunner.class)
public class PPYFilterActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private FileServer social;
	private String image;

	@Before
	public void setUp() throws Exception {
		social = SdkStart.start(tmp.newFolder());
		// The image is an empty file, since the screen only passes its path through.
		image = tmp.newFile("photo.jpg").getPath();
	}

	@After
	public void tearDown() {
		SdkStart.stop(social);
	}

	private PPYFilterActivity open() {
		// requestCode must come back unchanged in the result intent (5 here).
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PPYFilterActivity.class)
				.putExtra("image", image).putExtra("requestCode", 5);
		return Robolectric.buildActivity(PPYFilterActivity.class, intent).setup().get();
	}

	/** Taps the views named on the filter screen, and gives its result. */
	private static ShadowActivity tap(PPYFilterActivity screen, String... taps) {
		for (String tap : taps) {
			// The view ids are looked up by their resource name.
			screen.findViewById(R.id(tap)).performClick();
		}
		return shadowOf(screen);
	}

	private ShadowActivity filter(String... taps) {
		return tap(open(), taps);
	}

	@Test
	public void okReturnsTheCachedFilterResultOfThisSessionOnly() throws Exception {
		PPYFilterActivity screen = open();
		// The file is created after the screen opens, so it counts as this session's filter
		// output.
		File cached = new File(CacheManagerBase.getWebCache().getCacheDir(), "ppy_tmp_image/filter10.jpg");
		cached.createNewFile();

		ShadowActivity result = tap(screen, "filterImageButton3", "filterbuttonok");

		assertEquals(Activity.RESULT_OK, result.getResultCode());
		// The result path is the cached output, not the original image.
		assertEquals(cached.getPath(), result.getResultIntent().getStringExtra("path"));
		assertEquals(5, result.getResultIntent().getIntExtra("requestCode", 0));
		// opened again, the earlier session's output is not reused
		assertEquals(image, filter("filterImageButton3", "filterbuttonok").getResultIntent().getStringExtra("path"));
	}

	@Test
	public void okReturnsTheOriginalWhenTheFilterWroteNoFileAndCancelReturnsCanceled() {
		// Neither filter writes a file, so OK falls back to the original image path.
		ShadowActivity result = filter("filterImageButton4", "filterImageButton13", "filterbuttonok");
		assertEquals(Activity.RESULT_OK, result.getResultCode());
		assertEquals(image, result.getResultIntent().getStringExtra("path"));

		// Cancel returns RESULT_CANCELED, even after a filter was picked.
		assertEquals(Activity.RESULT_CANCELED, filter("filterImageButton5", "filterbuttoncancel").getResultCode());
	}
}
