package com.calranor.crosspromotion;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Vector;

// Base of the news components: fetches its news from the promo server and is told when the download ends
public abstract class NewsManagerBase {
	protected Context context;
	protected String packageName;
	protected int counter;
	protected DataTrackeringListener dataTrackingListener;

	protected NewsManagerBase(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	public void setDataTrackingListener(DataTrackeringListener dataTrackingListener) {
		this.dataTrackingListener = dataTrackingListener;
	}

	// No fetching while the device runs low on memory
	boolean isMemoryCriteriaSatisfied(Context context) {
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		return !memoryInfo.lowMemory;
	}

	public abstract void startComponent();

	abstract void fetchNewsFromServer();

	abstract void downloadingCompleted(boolean isSuccess, Vector<Integer> adsID);
}
