package com.jalvedex.social.internal;

import com.jalvedex.PPYKeepClass;
import com.jalvedex.chatcard.LangUtil;
import com.jalvedex.social.PPYSNSRegion;

/**
 * Holds the SDK's global settings as static fields. Every value here is fixed in the static block
 * and read through the class, not through an instance.
 */
public class SocialConfigBase implements PPYKeepClass {
    public static int sdkVersion;
    public static String packageName;
    public static String bundleId;
    public static String regionName;
    public static String appKey;
    public static String serverHost;
    public static String serverUrl;
    public static String analyticsTrackingId;
    /** The social server's chat port (on serverHost). */
    public static int potpPort;
    /** "auto" takes the app's ppy_lang string. */
    public static String preferredLanguage;
    public static PPYSNSRegion snsRegion;

    static {
        LangUtil.newSubClassInstance("com.jalvedex.social.internal.SocialConfig", "com.jalvedex.social.internal.SocialConfigBase");
        sdkVersion = 181;
        packageName = "com.jalvedex.socialsdk.new.lite";
        bundleId = "com.jalvedex.socialsdk.new.lite";
        regionName = "Global";
        // the social server stand-in on this machine (stubs/server/SocialServer)
        serverHost = "127.0.0.1";
        // the social server's HTTP API stand-in on this machine (stubs/server/FileServer)
        serverUrl = "http://127.0.0.1:18690/";
        analyticsTrackingId = "UA-XXXXXXXX-X";
        potpPort = 18670;
        preferredLanguage = "auto";
        snsRegion = PPYSNSRegion.GLOBAL;
    }

    public String getPreferredLanguage() {
        return preferredLanguage;
    }

    public PPYSNSRegion getSNSRegion() {
        return snsRegion;
    }
}
