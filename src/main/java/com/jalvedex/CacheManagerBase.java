package com.jalvedex;

import android.content.Context;

import com.jalvedex.chatcard.LangUtil;
import com.jalvedex.chatcard.ImageVersion;
import com.jalvedex.chatcard.ActivityTracker;
import com.jalvedex.chatcard.WebCache;
import com.jalvedex.social.PPYSNSRegion;
import com.jalvedex.social.internal.SocialInternalBase;

/**
 * Static facade over one instance made by LangUtil.newSubClassInstance with
 * "com.jalvedex.CacheManager" and this class's name; subclasses override the protected hooks.
 */
public class CacheManagerBase implements PPYKeepClass {
  protected static WebCache webCache;
  private static ImageVersion imageVersion;
  private static CacheManagerBase instance = null;

  /**
   * Requires initialize to have run; while instance is null this and destroy throw
   * NullPointerException.
   */
  public static void clearCaches() {
    instance.instanceClearCaches();
  }

  public static void destroy() {
    instance.destroySelf();
    instance = null;
  }

  public static ImageVersion getImageVersion() {
    return imageVersion;
  }

  public static WebCache getWebCache() {
    return webCache;
  }

  public static void initialize(Context context) {
    // Later calls do nothing until destroy resets instance.
    if (instance == null) {
      instance = (CacheManagerBase)LangUtil.newSubClassInstance("com.jalvedex.CacheManager", "com.jalvedex.CacheManagerBase");
      instance.initInstance(context);
    }
  }

  protected void destroySelf() {
    if (webCache != null){
    	webCache.close();}
    if (imageVersion != null){
    	imageVersion.close();}
  }

  protected void initInstance(Context context) {
    // Reads the social config's region, so that config must already exist; China uses a separate
    // cache name.
    boolean china = SocialInternalBase.getInstance().getSocialConfig().getSNSRegion() == PPYSNSRegion.CHINA;
    webCache = new WebCache(china ? "social_cn_cache" : "social_cache", context);
    webCache.initCache();
    imageVersion = new ImageVersion();
  }

  protected void instanceClearCaches() {
    // The overlay is shown first, then clearing runs on a new thread, off the caller's thread.
    ActivityTracker.showOverlayDialog(7);
    new Thread(new CacheClearTask()).start();
  }
}
