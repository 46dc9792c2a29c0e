package com.jalvedex.chat;

import android.app.Activity;

/**
 * The chat screen (issue 7 builds it). needRefresh asks it to reload its card when it comes back.
 */
public class ChatActivity extends Activity {
	public static boolean needRefresh;
}
