package com.jalvedex.chatcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalvedex.Papaya;

/**
 * Screen helpers: the handler thread (the main looper) that UI work is posted to, toasts, pixel
 * sizes and the chat thumbnails.
 */
public final class DisplayUtil {
	private static Handler handler;

	public static synchronized void initialize() {
		if (handler == null) {
			// Bound to the main looper, so posted work runs on the UI thread whatever thread posts
			// it.
			handler = new Handler(Looper.getMainLooper());
		}
	}

	public static synchronized void destroy() {
		if (handler != null) {
			// Drops every pending callback; the next runInHandlerThread makes a new handler.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	public static void forceClearBitmap() {
		BitmapCache.clear();
	}

	public static void runInHandlerThread(Runnable r) {
		// Makes the handler on first use, and again after destroy.
		initialize();
		handler.post(r);
	}

	public static void showToast(final CharSequence text, final int duration) {
		runInHandlerThread(new Runnable() {
			public void run() {
				// The context is checked when the toast runs on the UI thread, not when it is
				// asked for; none means no toast.
				if (Papaya.getApplicationContext() != null) {
					Toast.makeText(Papaya.getApplicationContext(), text, duration).show();
				}
			}
		});
	}

	/** Density-independent pixels to pixels. */
	public static int rp(int dip) {
		// Without a context the dip value comes back unscaled. At density 1.5, 10 dip gives 15 px.
		return Papaya.getApplicationContext() == null ? dip
				: Math.round(dip * Papaya.getApplicationContext().getResources().getDisplayMetrics().density);
	}

	public static int rp(Context context, int dip) {
		return Math.round(dip * context.getResources().getDisplayMetrics().density);
	}

	/** The view with the id of that name under root, or null. */
	public static View find(View root, String name) {
		return root.findViewById(R.id(name));
	}

	/** Opens the URI in the app that handles it. */
	public static void openExternalUri(Context context, String uri) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} catch (Exception e) {
			Logger.w(e, "No app opens %s", uri);
		}
	}

	public static Bitmap createBitmapFromBytes(byte[] bytes) {
		try {
			// A null array throws here and gives null; undecodable bytes give null from
			// BitmapFactory.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			Logger.w(e, "Failed to decode bitmap");
			return null;
		}
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded rectangle is drawn first as a mask; SRC_IN then keeps the bitmap's pixels
		// only inside it.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return out;
	}

	/** Adds view to the page's container, in front when front is set. */
	public static void addView(ViewContainer container, View view, boolean front) {
		container.addView(view);
		if (front) {
			view.bringToFront();
		}
	}

	public static void removeFromSuperView(View view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
