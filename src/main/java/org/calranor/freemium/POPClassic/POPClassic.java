package org.calranor.freemium.POPClassic;

import android.os.Bundle;

import com.jalvedex.Papaya;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.CrossPromotionUtility;

/**
 * This is the game activity the loader starts. It sets the build flags, then creates the
 * cross-promotion and the social SDK.
 */
public class POPClassic extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.setIsCompletePackage();
		Config.setIsGoogleLauncherBuild();
		CrossPromotionUtility.create(this);
		Papaya.initialize(this);
	}
}
