package com.jalvedex.chatcard;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The social pages' file cache: a folder of the app (named after the cache) holding one file per
 * URL, named by the URL's MD5. Cached files are reached through CACHE_URL_PREFIX, files bundled in
 * the app's assets through file:///android_asset/.
 */
public final class WebCache {
	private final String name;
	private final Context context;
	private File dir;

	public WebCache(String name, Context context) {
		this.name = name;
		this.context = context;
	}

	public void initCache() {
		// This must run before getCacheFile or getRelativeFile. Until then, and after close, dir
		// is null and those calls give bare relative paths.
		dir = context.getDir(name, Context.MODE_PRIVATE);
	}

	public void close() {
		dir = null;
	}

	public File getCacheDir() {
		return dir;
	}

	public File getCacheFile(String url) {
		return new File(dir, StorageUtil.md5(url));
	}

	public File getRelativeFile(String relativePath) {
		return new File(dir, relativePath);
	}

	/** Deletes every cached file. */
	public void clear() {
		// Before initCache, after close, or when listing fails, nothing is deleted.
		File[] files = dir == null ? null : dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			StorageUtil.deleteFile(files[i]);
		}
	}

	private String cacheUri(String url) {
		File file = getCacheFile(url);
		// Only the MD5 file name follows the prefix. When no file exists the result is null, so
		// the caller can fall back.
		return file.exists() ? WebConstants.CACHE_URL_PREFIX + file.getName() : null;
	}

	private String bundleUri(String relativePath) {
		try {
			// Opening the asset is the existence check; the stream is closed unread.
			InputStream in = context.getAssets().open(relativePath);
			in.close();
			return "file:///android_asset/" + relativePath;
		} catch (IOException e) {
			return null;
		}
	}

	/** The cached copy of url, else the bundled file, else null. */
	public String cacheOrBundleContentUri(String url, String relativePath) {
		String uri = cacheUri(url);
		// A null uri means no cached copy, so the bundled asset is tried next.
		return uri != null ? uri : bundleUri(relativePath);
	}

	/** The bundled file, else the cached copy of url, else null. */
	public String bundleOrCacheContentUri(String url, String relativePath) {
		String uri = bundleUri(relativePath);
		return uri != null ? uri : cacheUri(url);
	}
}
