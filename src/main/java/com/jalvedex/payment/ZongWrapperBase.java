/*
 * Chooses, when the class loads, which object handles the startZong hook: a ZongWrapper built by
 * name if that class exists, else this base, whose startZong does nothing. preStartZong forwards
 * to the chosen instance.
 */
package com.jalvedex.payment;

import android.app.Activity;

import com.jalvedex.chatcard.LangUtil;
import com.jalvedex.web.WebViewController;

public class ZongWrapperBase {
	public static boolean SUPPORT_ZONG = false;
	protected void startZong(Activity activity, WebViewController viewController, String data){}
	// Uses the Zong implementation when it is bundled, else this no-op base
	private static ZongWrapperBase getInstance() {
		if (instance == null) {
				if (LangUtil.existClass("com.jalvedex.payment.ZongWrapper")){
					instance = (ZongWrapperBase)LangUtil.newInstance("com.jalvedex.payment.ZongWrapper");
				} else {
					instance = new ZongWrapperBase();
				}
		}
		
		return instance;
		
	}
	public static void preStartZong(Activity activity, WebViewController viewController, String data){
		// Relies on the static initializer below having set instance when the class loaded.
		instance.startZong(activity, viewController, data);
	}
	/**
	 * Runs getInstance at class load, so instance is set before any preStartZong call; getInstance
	 * assigns the field itself, and this initializer then stores the same object again.
	 */
	private static ZongWrapperBase instance = getInstance();
}
