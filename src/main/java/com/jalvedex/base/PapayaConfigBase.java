/*
 * Fills the SDK's shared static configuration at startup: package and version data, the display
 * language, the distribution channel and ad switch read from papaya.cfg, region-specific server
 * URLs, and whether the native photo filter libraries load. The static fields are only assigned in
 * setup, so setup must run before anything reads them. It calls R.setup first because the language
 * lookup uses R.stringID. Host selection goes through changeHost on the instance that
 * LangUtil.newSubClassInstance builds from the two named classes, so an override of changeHost in
 * that instance's class takes effect.
 */
package com.jalvedex.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jalvedex.PPYKeepClass;
import com.jalvedex.Papaya;
import com.jalvedex.chatcard.EventTracker;
import com.jalvedex.chatcard.LangUtil;
import com.jalvedex.chatcard.Logger;
import com.jalvedex.chatcard.R;
import com.jalvedex.chatcard.StorageUtil;
import com.jalvedex.social.PPYSNSRegion;
import com.jalvedex.social.internal.SocialConfigBase;
import com.jalvedex.social.internal.SocialInternalBase;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class PapayaConfigBase implements PPYKeepClass {
	public static String source;
	public static String DEFAULT_HOST;
	public static String host;
	public static String socialHost;

	public static URL configUrl;
	public static URL defaultWebUrl;
	public static URL cdnBaseUrl;
	public static String queryBaseUrl;
	public static String recordBaseUrl;
	/** The SDK version and the distribution channel (papaya.cfg's source) sent at the chat login. */
	public static int version;
	public static String channel;

	public static String language;
	public static int logLevel = Log.INFO;
	public static boolean debugEnabled = true;
	public static CharSequence appLabel;

	public static String packageName;
	public static String appId = "YOUR_APP_ID";
	public static int thumbnailSize = 150;
	public static int thumbnailQuality = 9;
	public static boolean photoFilterSupported;

	public static String socialVersion = "social_170";
	public static int versionCode = 0;
	public static String versionName = null;
	public static String staticMoreAppsDir = "static_moreapps";

	public static boolean adsEnabled;
	public static String platform = "android";

	private static PapayaConfigBase instance = (PapayaConfigBase)LangUtil.newSubClassInstance(
			"com.jalvedex.base.PapayaConfig", "com.jalvedex.base.PapayaConfigBase");
	public static boolean enabled = true;

	/**
	 * Takes the preferred language and SNS region from the social config held by
	 * SocialInternalBase, so that config must already exist when this runs.
	 */
	public static void setup(Context context) {
		setup(
				context,
				SocialInternalBase.getInstance().getSocialConfig()
						.getPreferredLanguage(), SocialInternalBase.getInstance()
						.getSocialConfig().getSNSRegion());
	}

	public static void setup(Context context, String lang, PPYSNSRegion region) {
		R.setup(context);
		version = SocialConfigBase.sdkVersion;

		packageName = context.getPackageName();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					packageName, 0);
			versionCode = info.versionCode;
			versionName = info.versionName;
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_META_DATA);
			appLabel = context.getPackageManager().getApplicationLabel(appInfo);
			// "auto" picks the lang string from the app resources, which follow the device locale;
			// any other value, null included, is used as given.
			if ("auto".equals(lang)) {
				language = context.getResources().getString(R.stringID("lang"));
			} else {
				language = lang;
			}
			Logger.i("lang: setting %s, selected %s", lang, language);
		} catch (Exception e) {
			Logger.e(e, "Failed to getApplicationInfo");
		}
		try {
			InputStream in = Papaya.getApplicationContext().getAssets()
					.open("papaya.cfg");
			Map<String, String> map = new HashMap<String, String>();
			StorageUtil.mapFromStream(in, map);
			in.close();
			source = map.get("source");
			Logger.i("source %s", source);
			channel = source;
			// The ban value is searched as a substring for the source: with ban "a,b" and source
			// "b", ads are disabled; with no ban key, they are enabled.
			if (map.containsKey("ban")
					&& map.get("ban").indexOf(source) != -1) {
				adsEnabled = false;
			} else {
				adsEnabled = true;
			}
		} catch (IOException e) {
			source = "social";
			channel = source;
			Logger.w(e, "open asserts set.cfg !");
		}

		context.getString(R.stringID("tab_apps"));

		instance.changeHost(region);
		
		// Photo filters count as supported only when all three native libraries load; the first
		// UnsatisfiedLinkError skips the rest, and the outcome is tracked either way.
		try {
			System.loadLibrary("opencv_android");
			System.loadLibrary("fx_watermark");
			System.loadLibrary("ImageFilter");
			photoFilterSupported = true;
			EventTracker.trackEvent("client_photo_filter", "filter_support", "YES", 0);
		} catch(UnsatisfiedLinkError ex) {
			photoFilterSupported = false;
			EventTracker.trackEvent("client_photo_filter", "filter_support", "NO", 0);
		}
	}
	
	/**
	 * Chooses the bundle id, app key, host and config URL for the region, then derives the
	 * remaining URLs by appending to host, so host must end with a slash.
	 */
	protected void changeHost(PPYSNSRegion region) {
		if (region == PPYSNSRegion.CHINA) {
			SocialConfigBase.bundleId = SocialConfigBase.packageName + ".cn";
			SocialConfigBase.appKey = "__ppy_secret_cn";		
				
			DEFAULT_HOST = "cn.appserver.example";
			host = "http://cn.appserver.example/";			
			try {
				configUrl = new URL("http://cncf.appserver.example/");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			socialHost = host + "social/";
		} else {
			SocialConfigBase.bundleId = SocialConfigBase.packageName;
			SocialConfigBase.appKey = "__ppy_secret";
			
			DEFAULT_HOST = SocialConfigBase.serverHost;
			host = SocialConfigBase.serverUrl;			
			try {
				configUrl = new URL("http://cf.appserver.example/");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			socialHost = host + "social/";
		}
		queryBaseUrl = socialHost;
		recordBaseUrl = host + "record/";
		try {
			defaultWebUrl = new URL(socialHost);
			cdnBaseUrl = new URL(host + "cdn/");
		} catch (Exception ex) {
			Logger.e("invalid url string for default_web_url: %s", socialHost);
		}
		SocialConfigBase.regionName = region.region;
	}
}
