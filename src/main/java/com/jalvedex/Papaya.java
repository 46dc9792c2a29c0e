package com.jalvedex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.jalvedex.ads.TapjoyWrapperBase;
import com.jalvedex.analytics.DurationTrackerBase;
import com.jalvedex.analytics.PPYReferralReceiver;
import com.jalvedex.base.PapayaConfigBase;
import com.jalvedex.chatcard.BitmapCache;
import com.jalvedex.chatcard.CacheCleaner;
import com.jalvedex.chatcard.CardHelper;
import com.jalvedex.chatcard.ConnectionManager;
import com.jalvedex.chatcard.ConvertScheduler;
import com.jalvedex.chatcard.DataCache;
import com.jalvedex.chatcard.LangUtil;
import com.jalvedex.chatcard.DeviceInfo;
import com.jalvedex.chatcard.DownloadManager;
import com.jalvedex.chatcard.LocalStore;
import com.jalvedex.chatcard.Logger;
import com.jalvedex.chatcard.ActivityTracker;
import com.jalvedex.chatcard.R;
import com.jalvedex.chatcard.ServiceManager;
import com.jalvedex.chatcard.SessionManager;
import com.jalvedex.chatcard.Sender;
import com.jalvedex.chatcard.SoundManager;
import com.jalvedex.chatcard.StateRegistry;
import com.jalvedex.chatcard.TabBadges;
import com.jalvedex.chatcard.ThirdPartyManager;
import com.jalvedex.chatcard.UpdateManager;
import com.jalvedex.chatcard.DisplayUtil;
import com.jalvedex.chatcard.AuthManager;
import com.jalvedex.chatcard.WebGameBridge;
import com.jalvedex.payment.PaypalWrapperBase;
import com.jalvedex.service.AppManager;
import com.jalvedex.social.internal.SocialConfigBase;
import com.jalvedex.social.internal.SocialInternalBase;
import com.jalvedex.view.TakePhotoBridge;

import java.util.List;

public class Papaya
  implements PPYKeepClass
{
  private static Application application;
  private static WebGameBridge webGameBridge;
  private static TabBadges tabBadgeValues;
  private static SessionManager session;
  /**
   * Created at class load through LangUtil.newSubClassInstance; the static methods delegate to it.
   */
  private static Papaya instance = (Papaya)LangUtil.newSubClassInstance("com.jalvedex.Papaya_Sub", "com.jalvedex.Papaya");
  private static boolean initialized = false;
  private static boolean initializing = false;
  public static DataCache dataCache;
  public static Sender sender = null;
  public static final CardHelper helper = new CardHelper();
  private static final ColorDrawable errorDrawable = new ColorDrawable(Color.RED);
  /**
   * Shared 1x1 placeholder. getBitmapDrawable detects failures by comparing identity with it.
   */
  private static final Bitmap emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
  private static final BitmapCache bitmapCache = new BitmapCache();

  public static boolean canInitialize(Context context)
  {
    // Returns false only when already initialized with this same application; quit nulls
    // application, so it returns true again afterwards.
    return application != context.getApplicationContext();
  }

  public static Application getApplicationContext()
  {
    return instance.getInstanceApplicationContext();
  }

  /**
   * Never returns null: failures and a missing application both give the shared emptyBitmap.
   */
  private static Bitmap getBitmap(int id) {
    try {
      // decodeResource gives null, not an exception, for a missing id: that too is the empty bitmap
      Bitmap bitmap = application == null ? null : BitmapFactory.decodeResource(application.getResources(), id);
      if (bitmap != null) {
        return bitmap;
      }
    }
    catch (Exception e) {
      Logger.e(e, "Failde to getBitmap: " + id);
    }
    return emptyBitmap;
  }

  public static BitmapDrawable getBitmapDrawable(String name) {
    Bitmap bitmap = bitmapCache.get(name);
    if (bitmap == null) {
      bitmap = getBitmap(R.drawableID(name));
      // The placeholder is cached as well, so a failing name is not decoded again but is logged on
      // every call.
      bitmapCache.put(name, bitmap);
    }
    if (bitmap == emptyBitmap) {
      Logger.e("Can't decode bitmap from resource: " + name);
    }
    return new BitmapDrawable(bitmap);
  }

  public static Drawable getDrawable(int id) {
    try {
      if (application != null) {
        return application.getResources().getDrawable(id);
      }
    }
    catch (Exception e) {
      Logger.e(e, "Failed to get drawable " + id);
    }
    // Shared red drawable; getDrawable(String) detects failure by identity.
    return errorDrawable;
  }

  public static Drawable getDrawable(String name) {
    Drawable drawable = getDrawable(R.drawableID(name));
    if (drawable == errorDrawable) {
      Logger.e("Failed to get drawable: " + name);
    }
    return drawable;
  }

  public static SessionManager getSession()
  {
    return session;
  }

  /**
   * Returns "" on any failure, including while application is null before initialize or after
   * quit.
   */
  public static String getString(int id) {
    String str = "";
    try {
      str = application.getResources().getString(id);
    } catch (Exception e) {
      Logger.e(e, "Failed to find string " + id);
    }
    return str;
  }

  public static String getString(String name) {
    String str = getString(R.stringID(name));
    if ((LangUtil.isEmpty(str)) && (!"plural".equals(name))) {
      Logger.e("Failed to get string: " + name);
    }
    return str;
  }

  public static TabBadges getTabBadgeValues()
  {
    return tabBadgeValues;
  }

  public static WebGameBridge getWebGameBridge()
  {
    return webGameBridge;
  }

  public static void initialize(Context context) {
    instance.initInstance(context);
  }

  public static boolean isInitialized() {
    return initialized;
  }

  private static void postInitialize() {
    UpdateManager.getInstance().sendUpdateRequest();
    DeviceInfo.checkFreeSpace(application);
  }

  public static void quit() {
    // The flag and application are cleared at once; the rest of the teardown is posted to the
    // DisplayUtil handler thread.
    initialized = false;
    DurationTrackerBase.getInstance().trackAppEnd();
    SoundManager.releaseSound();
    ActivityTracker.hideAllOverlayDialogs();
    ConvertScheduler.destroy();
    application = null;
    DisplayUtil.runInHandlerThread(new Runnable() {
      public final void run() {
        DurationTrackerBase.clear();
        ActivityTracker.finishAllActivities();
        try {
          // The quit session is replaced with a new SessionManager so getSession returns a fresh
          // object after quit. A failure is logged and teardown continues.
          Papaya.session.quit();
          Papaya.session = new SessionManager();
        } catch (Exception e) {
          Logger.e(e, "Failed to saverms");
        }
        Papaya.sender.close();
        CacheManagerBase.destroy();
        LocalStore.getInstance().clear();
        DownloadManager.getInstance().clear();
        UpdateManager.getInstance().clear();
        CacheCleaner.clear();
        LangUtil.clear();
        StateRegistry.clear();
        TakePhotoBridge.clear();
        Papaya.webGameBridge.clear();
        ActivityTracker.clear();
        TapjoyWrapperBase.destroy();
        DisplayUtil.destroy();
        DisplayUtil.forceClearBitmap();
        SocialInternalBase.getInstance().clear();
        ConnectionManager.getInstance().clear();
        instance.cleanSelf();
      }
    });
  }

  public static void send(int type, Object... args) {
    // Messages are dropped without notice while sender is null.
    if (sender != null)
      sender.send(type, args);
  }

  public static void send(List list)
  {
    if (sender != null)
      sender.send(list);
  }

  public static void shareToFriend(Context context, String title, String subject, String text)
  {
    // Does nothing unless initialized and text is non-empty.
    if ((application != null) && (text != null) && (!text.equals(""))) {
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra(Intent.EXTRA_SUBJECT, subject);
      intent.putExtra(Intent.EXTRA_TEXT, text);
      context.startActivity(Intent.createChooser(intent, title));
    }
  }

  protected void cleanSelf()
  {
  }

  protected Application getInstanceApplicationContext() {
    return application;
  }

  protected void initInstance(Context context) {
    Context applicationContext = context.getApplicationContext();
    Logger.d("initialize papaya: %s, %s", initialized, initializing);
    // A call during initialization or after it has succeeded does nothing; quit resets
    // initialized.
    if ((!initialized) && (!initializing)) {
      initializing = true;
      DurationTrackerBase.getInstance().trackAppStart();
      DurationTrackerBase.getInstance().startTrack("client_initial");
      // Must be set before the steps below, which all read the static application.
      application = (Application)applicationContext;
      PapayaConfigBase.setup(applicationContext);
      long time = System.currentTimeMillis();
      initializeUtils();
      if (Logger.debugEnabled) {
        Logger.d("time, initializeUtils, " + (System.currentTimeMillis() - time));
        time = System.currentTimeMillis();
      }
      initializePOTP();
      if (Logger.debugEnabled) {
        Logger.d("time, initializePOTP, " + (System.currentTimeMillis() - time));
        time = System.currentTimeMillis();
      }
      initializeCaches();
      if (Logger.debugEnabled) {
        Logger.d("time, initializeCaches, " + (System.currentTimeMillis() - time));
        time = System.currentTimeMillis();
      }
      // Post-init, services and third-party setup run in the background. initialized becomes true
      // before they finish, so isInitialized does not mean they are done.
      new AsyncTask()
      {
        protected final Object doInBackground(Object... params) {
          long startTime = System.currentTimeMillis();
          Papaya.postInitialize();
          if (Logger.debugEnabled) {
            Logger.d("time, postInitialize, " + (System.currentTimeMillis() - startTime));
          }
          long stepTime = System.currentTimeMillis();
          Papaya.this.initializeServices();
          if (Logger.debugEnabled) {
            Logger.d("time, initializeServices, " + (System.currentTimeMillis() - stepTime)); 
            stepTime = System.currentTimeMillis();
          }
          Papaya.this.initialize3rd();
          if (Logger.debugEnabled) {
            Logger.d("time, initialize3rd, " + (System.currentTimeMillis() - stepTime));
          }
          Logger.i("initialization time: %dms", System.currentTimeMillis() - startTime);
          Logger.i("version: %d, source %s, lang %s", SocialConfigBase.sdkVersion, PapayaConfigBase.source, PapayaConfigBase.language);
          return null;
        }
      }
      .execute();
      initialized = true;
      initializing = false;
    }
  }

  protected void initialize3rd() {
    ThirdPartyManager.initialize(application);
    PaypalWrapperBase.initialize(application);
    TapjoyWrapperBase.initialize(application);
    AuthManager.initialize(application);
  }

  protected void initializeCaches() {
    CacheManagerBase.initialize(application);
    UpdateManager.getInstance().initialize(application);
    DownloadManager.getInstance().initialize(application);
    dataCache = new DataCache();
  }

  protected void initializePOTP() {
    try {
      sender = new Sender();
      session = new SessionManager();
      session.initialize();
      webGameBridge = WebGameBridge.getInstance();
      tabBadgeValues = new TabBadges();
    } catch (Exception e) {
      Logger.e("Failed to start POTP thread: " + e);
      // A failure to create the sender or session aborts initialization.
      throw new RuntimeException(e);
    }
  }

  protected void initializeServices() {
    ServiceManager.initialize(application);
    PPYReferralReceiver.sendReferrerReport(application);
    AppManager.initialize(application);
  }

  protected void initializeUtils() {
    ActivityTracker.initialize(application);
    DeviceInfo.initialize(application);
    DisplayUtil.initialize();
  }
}
