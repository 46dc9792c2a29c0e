package com.garsazo.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.calranor.freemium.POPClassic.POPClassic;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.FileServer;

@RunWith(RobolectricTestRunner.class)
public class LoaderActivityTest {
	/** The loader_download_url setting: the download server stand-in on this machine. */
	static final int PORT = 18630;
	private File served;
	private FileServer server;
	private File appPath;

	@Before
	public void setUp() throws Exception {
		resetLoader();
		Context context = RuntimeEnvironment.getApplication();
		appPath = context.getCacheDir().getParentFile();
		// The app directory reports 100000 blocks in total, free and available, so any free-space
		// check before the download passes.
		ShadowStatFs.registerStats(appPath, 100000, 100000, 100000);
		// A new directory for each test, so files renamed or rewritten by one test never reach
		// another.
		served = Files.createTempDirectory("served").toFile();
		server = new FileServer(served, PORT);
	}

	/** The loader keeps its task in statics: a new process starts without them. */
	private static void resetLoader() throws Exception {
		// These names must match LoaderActivity's private static fields; getDeclaredField throws
		// as soon as one is renamed.
		for (String name : new String[] {"ldTask", "downloadThread", "task", "fileName"}) {
			Field f = LoaderActivity.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	@After
	public void tearDown() {
		// PORT is fixed, so each test's server must be stopped before the next test starts another
		// on it.
		server.stop();
	}

	/** Serves a copy of the README's sample download folder. */
	private void serveSample() throws Exception {
		// Resolved against the working directory the tests run in.
		File source = new File("sample/download/popclassic");
		File dir = new File(served, "popclassic");
		dir.mkdirs();
		for (File f : source.listFiles()) {
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
		}
	}

	/** Runs the main looper until the loader shows a dialog. */
	static AlertDialog awaitDialog() throws InterruptedException {
		// 1000 rounds of 10 ms, about 10 s at most. idle runs posted main-thread work, and the
		// sleep lets the download thread move on.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Only a showing AlertDialog counts; a dismissed one stays the latest dialog until a
			// new one appears.
			if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
				return (AlertDialog) ShadowDialog.getLatestDialog();
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no dialog shown");
	}

	static Intent awaitStartedActivity(LoaderActivity activity) throws InterruptedException {
		// Same bound as awaitDialog: about 10 s of idling and sleeping.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no activity started");
	}

	static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void downloadsChecksUnzipsThenStartsTheGameAndSecondStartGoesStraightThere() throws Exception {
		serveSample();
		LoaderActivity activity = Robolectric.buildActivity(LoaderActivity.class).setup().get();
		AlertDialog confirm = awaitDialog();
		assertEquals("The game needs to download 1 MB of data. Download now?", message(confirm));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Intent started = awaitStartedActivity(activity);
		assertEquals(POPClassic.class.getName(), started.getComponent().getClassName());
		assertEquals("level one\n", new String(Files.readAllBytes(new File(appPath, "level1.txt").toPath()), StandardCharsets.UTF_8));
		// The archive is gone once unpacked, and data2.bin has its full served size of 3000 bytes.
		assertFalse(new File(appPath, "pack.zip").exists());
		assertEquals(3000, new File(appPath, "data2.bin").length());

		// A new start (a new process) finds the files checked and asks the server nothing more.
		resetLoader();
		int before = server.requests.size();
		LoaderActivity second = Robolectric.buildActivity(LoaderActivity.class).setup().get();
		assertEquals(POPClassic.class.getName(), awaitStartedActivity(second).getComponent().getClassName());
		// No new request reached the server, so the second start trusts the files already checked.
		assertEquals(before, server.requests.size());
	}

	/** Starts the loader, confirms the download and returns the class of the activity it starts. */
	private String confirmAndAwaitGame() throws Exception {
		LoaderActivity activity = Robolectric.buildActivity(LoaderActivity.class).setup().get();
		AlertDialog confirm = awaitDialog();
		assertEquals("The game needs to download 1 MB of data. Download now?", message(confirm));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return awaitStartedActivity(activity).getComponent().getClassName();
	}

	@Test
	@Config(qualifiers = "w320dp-h480dp-port-mdpi")
	public void aLowResolutionDeviceHeldInPortraitGetsTheLowDescriptor() throws Exception {
		serveSample();
		// The sample serves only a high descriptor. Renamed to _low, the game starts only if the
		// loader asks for the low one on this 320x480 mdpi portrait screen.
		new File(served, "popclassic/popclassic_high.xml").renameTo(new File(served, "popclassic/popclassic_low.xml"));
		assertEquals(POPClassic.class.getName(), confirmAndAwaitGame());
	}

	@Test
	public void filesSentWithoutAContentLengthAreSaved() throws Exception {
		serveSample();
		// Chunked responses carry no Content-Length, so the file size cannot be taken from the
		// headers.
		server.chunked = true;
		assertEquals(POPClassic.class.getName(), confirmAndAwaitGame());
	}

	@Test
	public void afterARotationTheDownloadShowsOnTheNewScreen() throws Exception {
		serveSample();
		// The changed content fails the CRC check, which brings the error dialog up on the rotated
		// activity.
		Files.write(new File(served, "popclassic/data1.bin").toPath(), "changed on the server".getBytes(StandardCharsets.UTF_8));
		ActivityController<LoaderActivity> controller = Robolectric.buildActivity(LoaderActivity.class).setup();
		awaitDialog();
		// The rotation comes before the download is confirmed, so the download runs under the
		// recreated activity.
		RuntimeEnvironment.setQualifiers("+land");
		LoaderActivity rotated = controller.recreate().get();
		awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog error = awaitDialog();
		// The progress text must appear on the new activity's view, not on the destroyed one.
		assertEquals("Checking game data…", ((TextView) rotated.findViewById(org.calranor.freemium.POPClassic.R.id.textView2)).getText().toString());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(rotated.isFinishing());
	}

	@Test
	public void withoutNetworkShowsTheNoConnectionDialog() throws Exception {
		serveSample();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		LoaderActivity activity = Robolectric.buildActivity(LoaderActivity.class).setup().get();
		AlertDialog dialog = awaitDialog();
		assertTrue(message(dialog).startsWith("No network connection"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Without a network, no request reaches the server at all.
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void aFileWhoseCrcDoesNotMatchShowsTheServerErrorAndIsDeleted() throws Exception {
		serveSample();
		Files.write(new File(served, "popclassic/data1.bin").toPath(), "changed on the server".getBytes(StandardCharsets.UTF_8));
		LoaderActivity activity = Robolectric.buildActivity(LoaderActivity.class).setup().get();
		awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AlertDialog error = awaitDialog();
		assertTrue(message(error).startsWith("The download server could not be reached"));
		// The file that failed its CRC is not left on disk, and the game is not started.
		assertFalse(new File(appPath, "data1.bin").exists());
		assertTrue(shadowOf(activity).getNextStartedActivity() == null);
	}

	@Test
	public void cancelDeletesTheDownloadedFilesAndFinishes() throws Exception {
		serveSample();
		LoaderActivity activity = Robolectric.buildActivity(LoaderActivity.class).setup().get();
		assertNotNull(awaitDialog());
		File partial = new File(appPath, "data1.bin");
		// A partial file written while the confirm dialog shows stands for an interrupted
		// download.
		Files.write(partial.toPath(), new byte[] {1, 2, 3});
		activity.findViewById(org.calranor.freemium.POPClassic.R.id.button1).performClick();
		assertTrue(activity.isFinishing());
		assertFalse(partial.exists());
		// Cancel keeps the descriptor and deletes only the data files.
		assertTrue(new File(appPath, "popclassic_high.xml").exists());
	}
}
