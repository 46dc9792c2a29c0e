/*
 * Decides whether to show an urgent-news dialog and launches UrgentNewsActivity to show it, using
 * a single shared instance. fetchNewsFromServer downloads urgentNews.json on a DownloadManager
 * thread and reschedules itself. downloadingCompleted records the ad ids and resets the launch
 * counter and the launched flag when the set changes. canLaunchUrgentNews counts launches in
 * SharedPreferences against launchesUntilView from the JSON. It allows at most one showing per ad
 * set, and showUrgentNewsDialog consults it only after the download thread has finished.
 */
package com.calranor.crosspromotion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class UrgentNews extends NewsManagerBase {
	private static final String	PREFS_ID_IS_SUCCESS = "UrgentNews_isSuccess";
	private static final String	PREFS_ID_ADS_ID		= "UrgentNews_adsID";
	private static final String	PREFS_ID_ISLAUNCHED	= "UrgentNews_isLaunched";
	private static final String	PREFS_ID_COUNTER	= "UrgentNews_Counter"; 
	private static final String	PREFS_NAME = "UrgentNewsPrefFile";
	
	private String	URL;
	private int		updateInterval;

	DownloadManager dmThread;

	private	static UrgentNews	instance;

	public void setURL(String URL) {
		this.URL = URL;	
	}

	public void setMinimumUpdateIntervalSeconds(int updateInterval) {
		this.updateInterval = updateInterval;
	}


	/*
	Singleton class
	*/
	
	private UrgentNews(Context context, String packageName_) {
		super(context, packageName_);
	}
	
	/**
	 * Replaces any earlier instance; URL and interval must be set again on the new one.
	 */
	public static void createInstance(Context context, String packageName_) {
		if(UrgentNews.instance != null) {
			UrgentNews.instance = null;		
		}
		UrgentNews.instance = new UrgentNews(context, packageName_);
	}
	
	@Override
	void fetchNewsFromServer() {
		if(dmThread == null || !dmThread.isAlive()) {
			// Start fetching Urgent News from server
			if (updateInterval != 0) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						fetchNewsFromServer();				
					}
				}, updateInterval * 1000L);
			}					

			// Get Shared Preference file
			SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			// Get Current parameters
			boolean isSuccess = settings.getBoolean(PREFS_ID_IS_SUCCESS, false);

			// Get file from server
			String savedAdIds = settings.getString(PREFS_ID_ADS_ID, "-1");
			// After a failed or missing download "-1" is sent instead of the saved ids, so the
			// full set is requested again.
			if (isSuccess) {
				dmThread = new DownloadManager(URL, packageName, "urgentNews.json", this, savedAdIds);
			}
			else {
				dmThread = new DownloadManager(URL, packageName, "urgentNews.json", this, "-1");
			}
			dmThread.setUrgentNewsDownloader(true);
			dmThread.start();
		}
	}	

	public static UrgentNews getInstance() {
		if (UrgentNews.instance == null) {
			Log.e("getSharedInstance()", "Urgent News Instance is not created. : ");
		}
		return UrgentNews.instance;
	}
	
	public void startComponent() {
		if(isMemoryCriteriaSatisfied(this.context) && UrgentNews.instance != null) {
			UrgentNews.instance.fetchNewsFromServer();
		}
	}	
	
	/**
	 * Example with launchesUntilView 3 and a stored count of 1: the count becomes 2, 2 < 3, so 2
	 * is saved and the method returns false. On the next call the count becomes 3, the method
	 * returns true, and the launched flag is saved so later calls return false until a new ad set
	 * arrives. A missing file leaves launchesUntilView at 0, so the first check succeeds.
	 */
	boolean canLaunchUrgentNews() {
		int			launchesUntilView = 0;
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		boolean 	isAlreadyLaunched = settings.getBoolean(PREFS_ID_ISLAUNCHED, false);
		
		if (isAlreadyLaunched) {
			return false;
		}
		
		counter = settings.getInt(PREFS_ID_COUNTER, 0);
		try {
			String		dirPath	= Environment.getExternalStorageDirectory().toString() + "/Android/data/" + packageName;	
			String		fileName = "urgentNews.json";		
			File 		file 	= new File(dirPath, fileName);
			StringBuilder text 	= new StringBuilder(); 
			
			if(file.exists()) {
				 BufferedReader br = new BufferedReader(new FileReader(file));
				 
				 String		line = "";				
				 while ( (line = br.readLine()) != null ) {
					 text.append(line);
				 }
				 br.close();
				 
				 JSONArray  jsonReply = new JSONArray(text.toString());
				 JSONObject jobj	  = jsonReply.getJSONObject(0);
				 
				 launchesUntilView = jobj.getInt("launchesUntilView");
			}						 
		}
		catch (Exception e) {
			System.out.println("Error while checking can launch counter parameter.");			
			// A read or parse error returns false without updating the stored count.
			return false;
		}
		
		counter++;		
		boolean canLaunch = false;
		if (launchesUntilView == 0) {
			canLaunch = true;
		}
		if (counter  >= launchesUntilView) {
			canLaunch = true;
		}

		// Store current counter to setting value.		
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putInt(PREFS_ID_COUNTER, counter);
		if (canLaunch) {
			counter = 0;
			editor.putBoolean(PREFS_ID_ISLAUNCHED, true);
		}
		editor.commit();
		
		return canLaunch;
	}
	
	public void showUrgentNewsDialog() {
		// Does nothing before a fetch has started or while the download is still running.
		if (dmThread == null || dmThread.isAlive()) return;
		boolean canLaunch = this.canLaunchUrgentNews();
		if (canLaunch) {
			counter++;
			if (this.dataTrackingListener != null) {
				this.dataTrackingListener.onLogEvent("CrossPromotion : UrgentNews shown");
			}
			// The package name lets the activity find the same directory and JSON file.
			Intent intent = new Intent(context, UrgentNewsActivity.class);
			intent.putExtra("packageName", this.packageName);
			context.startActivity(intent);
		}
	}

	@Override
	void downloadingCompleted(boolean isSuccess, Vector<Integer> adIds) {
		// Provide adsID array.
		String	adIdList = "";
		int		count	= adIds.size();
		for (int i= 0; i < count; i++) {
			if (i != 0) adIdList += ",";
			Integer integer = adIds.elementAt(i);
			adIdList += integer.intValue() + "";				
		}

		// Store file's parameters to setting files.
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String	savedAdIdList = settings.getString(PREFS_ID_ADS_ID, "");
		
		// Compared case-insensitively; when the id list is unchanged nothing is written, so the
		// counter and launched flag persist.
		if (!savedAdIdList.equalsIgnoreCase(adIdList)) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(PREFS_ID_IS_SUCCESS, isSuccess);
			editor.putString(PREFS_ID_ADS_ID, adIdList);
			editor.putInt(PREFS_ID_COUNTER, 0);
			if (isSuccess) {
				// Only a successful download re-enables a showing; a failed one resets the counter
				// but keeps the launched flag.
				editor.putBoolean(PREFS_ID_ISLAUNCHED, false);
			}
			editor.commit();
		}
	}
}
