package org.calranor.freemium.POPClassic;

import android.os.Bundle;

import com.jalvedex.Papaya;

import org.cocos2dx.lib.Cocos2dxActivity;

public class POPClassic extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config.setIsCompletePackage();
		Config.setIsGoogleLauncherBuild();
		Papaya.initialize(this);
	}
}
