package com.jalvedex.chatcard;

import java.io.File;
import java.util.ArrayList;

/**
 * Temporary files to delete at quit.
 */
public final class CacheCleaner {
	private static final ArrayList<File> files = new ArrayList<File>();

	public static synchronized void add(File file) {
		files.add(file);
	}

	/**
	 * Deletes every file added so far, then forgets them, so a second call finds none.
	 */
	public static synchronized void clear() {
		for (File f : files) {
			StorageUtil.deleteFile(f);
		}
		files.clear();
	}
}
