package com.jalvedex.chatcard;

import android.content.Context;

/**
 * The SDK's resources looked up by name in the app's table: layouts, strings and drawables carry
 * the "ppy_" prefix, view ids none. A missing name is logged and gives 0.
 */
public final class R {
	private static Context context;

	public static void setup(Context c) {
		context = c.getApplicationContext();
	}

	private static int lookup(String name, String type) {
		int id = context == null ? 0 : context.getResources().getIdentifier(name, type, context.getPackageName());
		if (id == 0) {
			Logger.e("Missing %s resource %s", type, name);
		}
		return id;
	}

	public static int layoutID(String name) {
		return lookup("ppy_" + name, "layout");
	}

	public static int stringID(String name) {
		return lookup("ppy_" + name, "string");
	}

	public static int drawableID(String name) {
		return lookup("ppy_" + name, "drawable");
	}

	public static int id(String name) {
		return lookup(name, "id");
	}
}
