package com.jalvedex.chatcard;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Bitmaps of the drawables fetched by name; DisplayUtil.forceClearBitmap empties it at quit.
 */
public final class BitmapCache {
	/**
	 * Static, so every BitmapCache instance shares one map; each access locks on that map.
	 */
	private static final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public Bitmap get(String name) {
		synchronized (bitmaps) {
			return bitmaps.get(name);
		}
	}

	public void put(String name, Bitmap bitmap) {
		synchronized (bitmaps) {
			bitmaps.put(name, bitmap);
		}
	}

	static void clear() {
		synchronized (bitmaps) {
			bitmaps.clear();
		}
	}
}
