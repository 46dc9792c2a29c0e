package com.jalvedex.social.internal;

import com.jalvedex.base.PapayaConfigBase;
import com.jalvedex.chatcard.LangUtil;

/**
 * The SDK's inner side for the game: its social config (SocialConfig when bundled, else
 * SocialConfigBase) and the app's API key.
 */
public class SocialInternalBase {
	private static SocialInternalBase instance;
	/**
	 * Each new instance looks up the config class again. After clear, the next getInstance builds
	 * a new config.
	 */
	private final SocialConfigBase config = (SocialConfigBase) LangUtil.newSubClassInstance(
			"com.jalvedex.social.internal.SocialConfig", "com.jalvedex.social.internal.SocialConfigBase");

	public static synchronized SocialInternalBase getInstance() {
		if (instance == null) {
			instance = new SocialInternalBase();
		}
		return instance;
	}

	public SocialConfigBase getSocialConfig() {
		return config;
	}

	public String getApiKey() {
		// The API key is the app id from PapayaConfigBase, read at each call.
		return PapayaConfigBase.appId;
	}

	/** Drops the instance; the next getInstance makes a new one. */
	public void clear() {
		synchronized (SocialInternalBase.class) {
			instance = null;
		}
	}
}
