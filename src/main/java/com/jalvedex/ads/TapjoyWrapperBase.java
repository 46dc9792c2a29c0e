/*
 * Routes the static Tapjoy calls to one instance, which LangUtil.newSubClassInstance builds from
 * the two named classes. In this class the hooks do nothing except log a completed action, so a
 * subclass that overrides them supplies the real work.
 */
package com.jalvedex.ads;

import android.app.Application;

import com.jalvedex.PPYKeepClass;
import com.jalvedex.chatcard.LangUtil;
import com.jalvedex.chatcard.Logger;

public class TapjoyWrapperBase implements PPYKeepClass {

	private static TapjoyWrapperBase instance = (TapjoyWrapperBase)LangUtil.newSubClassInstance(
			"com.jalvedex.ads.TapjoyWrapper", "com.jalvedex.ads.TapjoyWrapperBase");
	
	public static void actionComplete(String uid, String tapjoyId) {
		// A null uid or tapjoyId drops the call silently, so instanceActionComplete is never
		// reached with null arguments.
		if (uid != null && tapjoyId != null) {
			instance.instanceActionComplete(uid, tapjoyId);
		}
	}
	public static void destroy() {
		instance.destroyInstance();
	}

	public static void initialize(Application application) {
		instance.initInstance(application);
	}
	
	protected void destroyInstance()  {}
	protected void initInstance(Application application) {}
	protected void instanceActionComplete(String uid, String tapjoyId) {
		Logger.i("tapjoy base action complete uid: %s, aid: %s", uid, tapjoyId);
	}
}
