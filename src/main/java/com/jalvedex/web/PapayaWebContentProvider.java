/*
 * Stores string key/value pairs in one web-cache file and serves read-only web-cache files through
 * openFile. queryProvider, savePorvider and deletePorvider each parse the whole file into a map
 * with StorageUtil. savePorvider and deletePorvider then write the full map back under a
 * non-blocking file lock. The standard table operations do no work, so callers use these static
 * methods for the pairs.
 */
package com.jalvedex.web;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.jalvedex.CacheManagerBase;
import com.jalvedex.chatcard.Logger;
import com.jalvedex.chatcard.StorageUtil;
import com.jalvedex.chatcard.WebConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

public class PapayaWebContentProvider extends ContentProvider{
	
	public static final String AUTHORITY = "com.jalvedex.web.papayawebContentprovider";
	/**
	 * Its string is the key passed to getCacheFile to find the file that holds the pairs, in all
	 * three static methods.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://"+ AUTHORITY + "/" + PapayaWebContentProvider.TABLE_NAME);
	public static final int TYPE_0 =1;
	public static final int TYPE_1 =1;
	public static final String TABLE_NAME = "PapayaSQLite";
	public static final String DB_NAME = "papaya_provider";
	
	/**
	 * Returns null when the file is absent or can't be opened, and an empty string when the key
	 * isn't stored; otherwise it returns the stored value. If parsing throws an IOException, that
	 * is logged and the current result is returned, which is "" unless the lookup had already
	 * finished.
	 */
	public static String queryProvider(String providerKey){
		String result = null;
		File file = CacheManagerBase.getWebCache().getCacheFile(CONTENT_URI.toString());
		if(!file.exists()){
			return null;
		}
		result = "";
		InputStream is = null;
		try{
			is = new FileInputStream(file);
			Map<String, String> m = new HashMap<String, String>();
			StorageUtil.mapFromStream(is,m);
			if(m.containsKey(providerKey)){
				result = m.get(providerKey);
			}else{
				result = "";
			}
			is.close();
		}catch(FileNotFoundException e){
			Logger.e(e, "error in read file");
			return null;
		}catch(IOException e){
			Logger.e(e, "error in inputstrame");
		}
		return result;
	}
	
	/**
	 * Returns 1 after rewriting the file without the key and -1 when the key isn't present, which
	 * includes a file that was just created empty. Returns 0 when creating, reading, locking or
	 * writing fails.
	 */
	public static int deletePorvider(String providerKey){
		int result = 0;
		File file = CacheManagerBase.getWebCache().getCacheFile(CONTENT_URI.toString());
		if(!file.exists()){
			try {
				Logger.d("new a file");
				file.createNewFile();
			} catch (IOException e) {
				Logger.e(e,"error in create new file");
				return result;
			}
		}
		Map<String, String> m = new HashMap<String, String>();
		FileInputStream is = null;
		try{
			is = new FileInputStream(file);
			StorageUtil.mapFromStream(is,m);
		}catch(FileNotFoundException e){
			Logger.e(e,"error in read file");
			return result;
		}finally{
			StorageUtil.close(is);
		}
		if(m.containsKey(providerKey)){
			m.remove(providerKey);
		}else{
			return -1;
		}
		FileOutputStream os = null;
		FileLock lock = null;
		try{
			// Opened for appending, so the file is only emptied once the lock is held and a failed
			// tryLock leaves it as it was.
			os = new FileOutputStream(file, true);
			FileChannel channel = os.getChannel();
			// tryLock does not wait; if another holder owns the lock this returns null (or throws
			// OverlappingFileLockException for a holder in this process) and the delete reports 0.
			lock = channel.tryLock();
			if(lock==null){
				channel.close();
				StorageUtil.close(os);
				return result;
			}
			// Truncating through the locked channel and then writing the whole map replaces the
			// old content; the appending stream writes at the new end, which is offset 0.
			channel.truncate(0);
			String mapText = StorageUtil.outFromMap(m);
			if (Logger.debugEnabled) Logger.d("string from map is %s", mapText);
			os.write(mapText.getBytes("UTF-8"));
		}catch (IOException | OverlappingFileLockException e) {
			Logger.e(e,"error in outputstream");
			return result;
		}finally{
			try{
				if (lock != null) {
					lock.release();
				}
			}catch (IOException e) {
				Logger.e(e, "io erro in filelock release");
			}			
			StorageUtil.close(os);
		}
		return 1;
		
	}
	
	/**
	 * Adds or replaces the value for providerKey and rewrites the full map, returning 1 on success
	 * and 0 on any failure. Unlike deletePorvider, it creates the parent directories before the
	 * file.
	 */
	public static int savePorvider(String providerKey, String value){
		int result = 0;
		File file = CacheManagerBase.getWebCache().getCacheFile(CONTENT_URI.toString());
		if(!file.exists()){
			if (Logger.debugEnabled) Logger.d("the provider file is NOT exist!!");
			try {
				Logger.d("new a file");
				StorageUtil.mkdirs(file);
				file.createNewFile();
			} catch (IOException e) {
				Logger.e(e,"error in create new file");
				return result;
			}
		}
		Map<String, String> m = new HashMap<String, String>();
		FileInputStream is = null;
		try{
			is = new FileInputStream(file);
			StorageUtil.mapFromStream(is,m);
		}catch(FileNotFoundException e){
			Logger.e(e,"error in read file");
			return result;
		}finally{
			StorageUtil.close(is);
		}
		m.put(providerKey, value);
		FileOutputStream os = null;
		FileLock lock = null;
		try{
			// As in deletePorvider, the file is truncated only once the lock is held.
			os = new FileOutputStream(file, true);
			FileChannel channel = os.getChannel();
			lock = channel.tryLock();
			if(lock==null){
				channel.close();
				StorageUtil.close(os);
				return result;
			}
			channel.truncate(0);
			os.write(StorageUtil.outFromMap(m).getBytes("UTF-8"));
		}catch (IOException | OverlappingFileLockException e) {
			Logger.e(e,"error in outputstream");
			return result;
		}finally{
			try{
				if (lock != null) {
					lock.release();
				}
			}catch (IOException e) {
				Logger.e(e, "io erro in filelock release");
			}			
			StorageUtil.close(os);
		}
		return 1;
		
	}
	
	
	/**
	 * The table operations are not backed by data: delete and update report 0 rows, and insert,
	 * query and getType return null.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
	
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}
	
	/**
	 * Maps a URI that starts with the cache prefix to a file in the web cache and opens it
	 * read-only; for any other URI, or a path with a ".." segment, it returns null.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		try {
			String path = uri.toString();
			int pathType = 0;
			String relativePath = null;
			if (path.startsWith("file:///android_asset/")) {
				relativePath = path.substring("file:///android_asset/".length());
				pathType = TYPE_1;
			} else if (path.startsWith(WebConstants.CACHE_URL_PREFIX)) {
				// For example, the cache prefix followed by "img/a.png" gives relativePath
				// "img/a.png", which getRelativeFile then resolves in the web cache.
				relativePath = path.substring(WebConstants.CACHE_URL_PREFIX.length());
				pathType = 0;
			}
			// only cache files are served, assets are not
			if (relativePath != null && (pathType == 0) && !hasParentSegment(relativePath)) {
				File file = CacheManagerBase.getWebCache().getRelativeFile(relativePath);
				if (!file.exists()) {
					Logger.w("cache file doesn't exist %s", file);
				}
				// For a missing file, open throws FileNotFoundException, which the catch below
				// logs, so the caller receives null.
				return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			}
		} catch (Exception e) {
			Logger.w(e, "openFile failed %s", uri);
		}
		return null;
	}
	
	/**
	 * Decoding first means encoded forms count too: "a/%2E%2E/b" decodes to "a/../b", whose ".."
	 * segment returns true. Both slashes and backslashes separate segments.
	 */
	private static boolean hasParentSegment(String path) {
		String decoded = Uri.decode(path);
		for (String segment : decoded.split("[/\\\\]")) {
			if ("..".equals(segment)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
	

}
