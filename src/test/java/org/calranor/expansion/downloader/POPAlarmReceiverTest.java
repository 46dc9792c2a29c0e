package org.calranor.expansion.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class POPAlarmReceiverTest {
	@Test
	public void theAlarmStartsTheDownloadWhichStopsAtTheRefusedLicence() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// An empty intent is enough; with no expansion file yet, the downloader service is
		// expected to start.
		new POPAlarmReceiver().onReceive(app, new Intent());

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(POPDownloaderService.class.getName(), started.getComponent().getClassName());
		// The started intent is delivered with start id 1; the unlicensed service is expected to
		// stop itself.
		POPDownloaderService service = Robolectric.buildService(POPDownloaderService.class, started).create()
				.startCommand(0, 1).get();
		assertEquals(DownloaderService.STATE_FAILED_UNLICENSED, service.getState());
		assertTrue(shadowOf(service).isStoppedBySelf());

		// with the expansion file there, nothing is started
		File obb = new File(Environment.getExternalStorageDirectory(),
				"Android/obb/" + app.getPackageName() + "/main.1." + app.getPackageName() + ".obb");
		// The 1 must equal the app's versionCode, which the marshaller puts in the name it checks.
		obb.getParentFile().mkdirs();
		obb.createNewFile();
		new POPAlarmReceiver().onReceive(app, new Intent());
		// The first intent was taken out before, so null means this call started nothing.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
