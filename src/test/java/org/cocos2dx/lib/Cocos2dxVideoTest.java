package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.calranor.freemium.POPClassic.Config;
import org.calranor.freemium.POPClassic.POPClassic;
import org.calranor.freemium.POPClassic.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric's Config is written out in full because Config here names the game's class.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = Cocos2dxVideoTest.Engine.class)
public class Cocos2dxVideoTest {
	/** The engine's side of the native onVideoCompleted. */
	@Implements(Cocos2dxVideo.class)
	public static class Engine extends ShadowActivity {
		/**
		 * Static, so setUp resets it before each test.
		 */
		static int completed;

		@Implementation
		protected static void onVideoCompleted() {
			completed++;
		}
	}

	@Before
	public void setUp() {
		Engine.completed = 0;
		// Each test starts with storage mounted and no Nook build, since the last test changes
		// both.
		Config.bIsNookBuild = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.buildActivity(POPClassic.class).setup();
	}

	private Cocos2dxVideo play(String file) {
		Intent intent = new Intent().putExtra("filepath", file);
		Cocos2dxVideo video = Robolectric.buildActivity(Cocos2dxVideo.class, intent).setup().get();
		SurfaceView surface = video.findViewById(R.id.surface);
		SurfaceHolder holder = surface.getHolder();
		// surfaceCreated is sent by hand to every callback the view registered, then the main
		// looper runs what it posted.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return video;
	}

	/** A one-second video in the OBB folder (Robolectric's MediaPlayer plays it by its registered length). */
	private static void obbVideo() throws IOException {
		File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/org.calranor.freemium.POPClassic/Video/intro.mp4");
		obb.getParentFile().mkdirs();
		// These bytes only make the file exist; its length comes from the MediaInfo below: 1000
		// ms.
		Files.write(obb.toPath(), new byte[] {0, 0, 0, 24});
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(obb.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@Test
	public void playsTheVideoFromTheObbFolderThenReportsCompletion() throws Exception {
		obbVideo();
		Cocos2dxVideo video = play("Video/intro.mp4");
		assertEquals(0, Engine.completed);
		// 1100 ms passes the registered 1000 ms, so the end of playback is reached.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

		assertEquals(1, Engine.completed);
		assertTrue(video.isFinishing());
	}

	@Test
	public void aTapSkipsTheVideo() throws Exception {
		obbVideo();
		Cocos2dxVideo video = play("Video/intro.mp4");
		assertEquals(0, Engine.completed);
		// A click before the end must count as a completion too.
		video.findViewById(R.id.surface).performClick();
		assertEquals(1, Engine.completed);
		assertTrue(video.isFinishing());
	}

	@Test
	public void anUnplayableVideoReportsCompletionInEachBuild() {
		// Four plays with one build flag set at a time; each must log an error and still report
		// completion, 4 in all.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		// The parent of the cache folder is the app's data folder.
		String dataFolder = RuntimeEnvironment.getApplication().getCacheDir().getParent();
		ShadowMediaPlayer.addException(DataSource.toDataSource(dataFolder + "/Video/intro.mp4"), new IOException("unplayable"));
		play("Video/intro.mp4");
		Config.bIsCompletePackage = true;
		play("Video/intro.mp4");
		Config.bIsCompletePackage = false;
		Config.bIsGoogleLauncherBuild = true;
		play("Video/intro.mp4");
		Config.bIsGoogleLauncherBuild = false;
		Config.bIsNookBuild = true;
		Cocos2dxVideo video = play("Video/intro.mp4");

		List<String> errors = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxVideo")) {
			if (item.msg.startsWith("error")) {
				errors.add(item.msg);
			}
		}
		// Every play after the first is expected to log the High asset path instead.
		String asset = "error: Video/High/intro.mp4";
		assertEquals(Arrays.asList("error: unplayable", asset, asset, asset), errors);
		assertEquals(4, Engine.completed);
		assertTrue(video.isFinishing());
	}
}
