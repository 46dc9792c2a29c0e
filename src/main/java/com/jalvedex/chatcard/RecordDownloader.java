/*
 * Fetches a recording into the web cache, plays it with MusicPlayer and reports the outcome
 * through a DownloadCallback. startDownload plays an already cached file at once; otherwise it
 * starts a Request with this object as listener, and requestFinished writes the body to the cache
 * file and then plays it. Both paths use the same cache key, papaya_record followed by the record
 * path.
 */
package com.jalvedex.chatcard;

import com.jalvedex.CacheManagerBase;
import com.jalvedex.Papaya;
import com.jalvedex.base.PapayaConfigBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class RecordDownloader implements Request.Listener{
	private Request              request  = null;
	private DownloadCallback     delegate = null;
	
	public final void setDelegate(DownloadCallback delegate) {
		this.delegate = delegate;
	}

	public final void requestFinished(Request request) {
		String url = request.getUrl().toString();
		if (Logger.debugEnabled) {
			Logger.d("connection finished url %s", url);
		}
		FileOutputStream fos = null;
		File saveFile = null;
		try {
			WebCache cache = CacheManagerBase.getWebCache();
			// Drops the recordBaseUrl prefix from the request URL to recover the path that was
			// given to startDownload. For example, recordBaseUrl plus "a/1" gives back the key
			// papaya_record + "a/1".
			String cacheKey = "papaya_record" + url.substring(PapayaConfigBase.recordBaseUrl.length());
			if (Logger.debugEnabled) {
				Logger.d("substing url %s",cacheKey);
			}
			saveFile = cache.getCacheFile(cacheKey);
			StorageUtil.mkdirs(saveFile);
			fos = new FileOutputStream(saveFile);
			fos.write(request.getData());
		}catch (IOException e) {
			if (saveFile != null) {
				saveFile.delete();
			}
			DeviceInfo.checkFreeSpace(Papaya.getApplicationContext());
			Logger.e(e, "download record error!");
		}finally {
			try{
				if (fos != null) {
					fos.close();
				}
				// Playback runs after the stream is closed; a positive playMusic result counts as
				// success.
				if (saveFile != null && delegate != null) {
					int ret = MusicPlayer.playMusic(saveFile);
					if (ret > 0) {
						delegate.onFinished();
					} else {
						delegate.onFailed();
					}
				}
			}catch(IOException e) {
				Logger.e(e, "save record io error!!");
			}
		}
	}

	/**
	 * Only stops callbacks; a download already started still completes and writes the cache file.
	 */
	public final void cancelDelegate() {
		delegate = null;
	}
	
	public final void requestFailed(Request request, int statusCode) {
		if (delegate != null) {
			delegate.onFailed();
		}
		Logger.w("downloadconnection Faild! statuscode = %s",statusCode);
	}

	public final void startDownload(String url) {
		if (Logger.debugEnabled) {
			Logger.d("start downloadRecord url = %s", url);
		}
		File saveFile = CacheManagerBase.getWebCache().getCacheFile("papaya_record" + url);
		if (Logger.debugEnabled) {
			Logger.d("create file %s",saveFile.getAbsolutePath());
		}
		if (!saveFile.exists()) {
			if (Logger.debugEnabled) {
				Logger.d("if file is not exist");
			}
			request = new Request(NetUtils.createURL(PapayaConfigBase.recordBaseUrl +url),true);
			request.setDelegate(this);
			request.start(true);
			if (Logger.debugEnabled) {
				Logger.d("start request url = %s",request.getUrl());
			}
		} else {
			if (Logger.debugEnabled) {
				Logger.d("if file is exist,play music");
			}
			// With no delegate set, a cached file is not played.
			if (delegate != null) {
				int ret = MusicPlayer.playMusic(saveFile);
				if (ret > 0) {
					delegate.onFinished();
				} else {
					delegate.onFailed();
				}
			}
		}
	}

	 public interface DownloadCallback {
		public void onFinished ();
		public void onFailed ();
	}


}
