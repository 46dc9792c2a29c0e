package com.jalvedex.chatcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.Toast;

import com.jalvedex.Papaya;
import com.jalvedex.web.ExternalWebActivity;

import java.util.ArrayList;

/**
 * Keeps the SDK's own open screens (activities of com.jalvedex), the one in front, and the
 * overlay dialogs shown over it.
 */
public final class ActivityTracker {
	private static final ArrayList<Activity> activities = new ArrayList<Activity>();
	private static final SparseArray<Dialog> overlays = new SparseArray<Dialog>();
	private static Activity active;
	private static Application registered;

	private static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
		public void onActivityCreated(Activity a, Bundle b) {
			if (a.getClass().getName().startsWith("com.jalvedex.")) {
				synchronized (activities) {
					activities.add(a);
				}
			}
		}

		public void onActivityResumed(Activity a) {
			if (activities.contains(a)) {
				active = a;
			}
		}

		public void onActivityPaused(Activity a) {
			if (active == a) {
				active = null;
			}
		}

		public void onActivityDestroyed(Activity a) {
			synchronized (activities) {
				activities.remove(a);
			}
		}

		public void onActivityStarted(Activity a) {
		}

		public void onActivityStopped(Activity a) {
		}

		public void onActivitySaveInstanceState(Activity a, Bundle b) {
		}
	};

	public static void initialize(Application application) {
		if (registered != application) {
			application.registerActivityLifecycleCallbacks(callbacks);
			registered = application;
		}
	}

	public static Activity getActiveActivity() {
		return active;
	}

	public static Activity findActivity(Class<?> type) {
		synchronized (activities) {
			for (Activity a : activities) {
				if (type.isInstance(a)) {
					return a;
				}
			}
		}
		return null;
	}

	public static void startActivity(Intent intent) {
		Activity a = active;
		if (a != null) {
			a.startActivity(intent);
		} else {
			Papaya.getApplicationContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startActivity(Activity from, Intent intent) {
		from.startActivity(intent);
	}

	/** Opens a page of the social site, link relative to the social host. */
	public static void openPRIALink(Activity from, String link) {
		DisplayUtil.openExternalUri(from, NetUtils.createURL(link));
	}

	/** Opens the user's home page. */
	public static void openHome(Activity from, int userId) {
		openPRIALink(from, "static_home?uid=" + userId);
	}

	/** An info message: a dialog over the SDK's screen in front, else a toast. */
	public static void showInfo(final String text) {
		DisplayUtil.runInHandlerThread(new Runnable() {
			public void run() {
				Activity a = active;
				if (a == null) {
					DisplayUtil.showToast(text, Toast.LENGTH_LONG);
				} else {
					new AlertDialog.Builder(a).setMessage(text)
							.setPositiveButton(Papaya.getString("alert_button_ok"), null).show();
				}
			}
		});
	}

	/** Shows the overlay dialog id (7: cache clearing) over the SDK's screen in front, if any. */
	public static void showOverlayDialog(final int id) {
		DisplayUtil.runInHandlerThread(new Runnable() {
			public void run() {
				Activity a = active;
				if (a != null && overlays.get(id) == null) {
					overlays.put(id, ProgressDialog.show(a, null,
							Papaya.getString(id == 7 ? "alert_cache_clearing" : "loading")));
				}
			}
		});
	}

	public static void removeOverlayDialog(final int id) {
		DisplayUtil.runInHandlerThread(new Runnable() {
			public void run() {
				Dialog d = overlays.get(id);
				overlays.remove(id);
				if (d != null && d.isShowing()) {
					d.dismiss();
				}
			}
		});
	}

	public static void hideAllOverlayDialogs() {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			removeOverlayDialog(overlays.keyAt(i));
		}
	}

	public static void finishAllActivities() {
		synchronized (activities) {
			for (Activity a : new ArrayList<Activity>(activities)) {
				a.finish();
			}
		}
	}

	/** Closes the login screen: the social web screen opened last. */
	public static void finishLoginActivity() {
		synchronized (activities) {
			for (int i = activities.size() - 1; i >= 0; i--) {
				if (activities.get(i) instanceof ExternalWebActivity) {
					activities.get(i).finish();
					return;
				}
			}
		}
	}

	public static void clear() {
		synchronized (activities) {
			activities.clear();
		}
		active = null;
	}
}
