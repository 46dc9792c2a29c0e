package org.calranor.freemium.POPClassic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class POPClassicTest {
	@Test
	public void gameStartSetsTheConfigFlagsFromTheManifestMetaData() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The meta-data is set before the activity is built, so start-up reads it.
		ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(pkg).applicationInfo;
		info.metaData.putBoolean("isGoogleLauncher", true);
		// Set to true first, so the false asserted below shows that start-up set it.
		Config.bIsCompletePackage = true;

		POPClassic game = Robolectric.buildActivity(POPClassic.class).setup().get();

		assertSame(game, Cocos2dxActivity.getContext());
		assertFalse(Config.isCompletePackageAvailable());
		assertTrue(Config.isGoogleLauncherBuild());
	}
}
