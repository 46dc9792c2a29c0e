/*
 * An AsyncTask that, on its background thread, creates a RelativeLayout and asks FlurryAgent to
 * fetch a top banner ad for a named ad space into it. Any exception is logged.
 */
package org.cocos2dx.lib;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAgent;

public class BannerAds extends AsyncTask<Void, Integer, Void> {

	private static final String	TAG	= "BannerAds";
	
	@Override
	protected Void doInBackground(Void... params) {
		try {
			Log.e(TAG,"doInBackground - FlurryAgent.getAd");
			RelativeLayout adsViewGroup = new RelativeLayout(Cocos2dxActivity.getContext());
			FlurryAgent.getAd(Cocos2dxActivity.getContext(), "POP_BANNER_ADS_FREECOINS", adsViewGroup, FlurryAdSize.BANNER_TOP, 0);
		}catch (Exception e) {
			
			Log.e(TAG,"Exception:" + e);
		}
		// The Void result carries nothing to the UI thread.
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		Log.e(TAG,"Progress - " + values);		
	}

	protected void onPostExecute(String result) {
		
		Log.e(TAG,result);
	}
}
