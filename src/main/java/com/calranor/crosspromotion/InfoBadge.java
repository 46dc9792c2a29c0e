/*
 * Shows one downloaded cross-promotion badge inside a caller-supplied FrameLayout and hides it
 * again, keeping a single shared instance created by createInstance and read through getInstance.
 * fetchNewsFromServer starts a DownloadManager thread for infoBadge.json, and downloadingCompleted
 * saves which ad ids arrived and whether the download succeeded, so the next fetch can send those
 * ids. Once the thread has finished, showInfoBadge reads the JSON and picks one entry at random,
 * weighted by probability. It then adds that entry's image and transparent link buttons and starts
 * the optional animator. hideInfoBadge plays the reverse animation before removing the views.
 */
package com.calranor.crosspromotion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoBadge extends NewsManagerBase implements AnimationSource, View.OnClickListener {
	private static final String	PREFS_ID_IS_SUCCESS = "InfoBadge_isSuccess";
	private static final String	PREFS_ID_ADS_ID		= "InfoBadge_adsID";
	private static final String	PREFS_NAME = "InfoBadgePrefFile";
	
	/**
	 * Server address handed to each DownloadManager; set it before startComponent.
	 */
	private String	URL;	
	CustomAnimator	animator;
	DownloadManager dmThread;
	FrameLayout		frameLayout;
	/**
	 * Offset applied to the layout margins and passed to the animator.
	 */
	private Point	margin; 
	String			dirPath;
	String			fileName;
	private int		alignment;
	/**
	 * Seconds between automatic re-fetches; zero disables rescheduling.
	 */
	private int		updateInterval;
	
	int				badgeWidth;
	int				badgeHeight;
	/**
	 * Blocks a second showInfoBadge until removeInfoBadge clears it.
	 */
	private boolean	isInfoBadgeShown;
	
	private	static InfoBadge	instance;
	
	public void setURL(String URL) {
		this.URL = URL;
	}

	
	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}



	public void setMargin(Point margin) {
		this.margin = margin;
	}



	public void setMinimumUpdateIntervalSeconds(int updateInterval) {
		this.updateInterval = updateInterval;
	}


	public CustomAnimator getAnimator() {
		return animator;
	}



	public void setAnimator(CustomAnimator animator) {
		this.animator = animator;
	}


	/*
	Singleton class
	*/
	
	private InfoBadge(Context context, String packageName_) {
		super(context, packageName_);		
		// Same directory that showInfoBadge reads the JSON and images from.
		dirPath		= Environment.getExternalStorageDirectory().toString() + "/Android/data/" + packageName_;	
		fileName		= "infoBadge.json";
		alignment 		= 0;
		isInfoBadgeShown= false;
		badgeWidth = 0;
		badgeHeight= 0;
	}
	
	/**
	 * Replaces any earlier instance, so settings made on the old object are lost and must be set
	 * again.
	 */
	public static void createInstance(Context context, String packageName_) {
		if(InfoBadge.instance != null) {
			InfoBadge.instance = null;		
		}
		InfoBadge.instance = new InfoBadge(context, packageName_);
	}
	
	@Override
	void fetchNewsFromServer() {
		// Starts a new download only when none has started yet or the previous thread has ended.
		if(dmThread == null || !dmThread.isAlive()) {
			// Start fetching Info Badge from server
			if (updateInterval != 0) {
				// The Handler is bound to the calling thread's looper, so the repeat runs on that
				// thread and needs a looper there.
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
			
			// Get file from server (all of it again after a failed download)
			String savedAdIds = "-1";
			// "-1" is sent unless the last download succeeded, so after a failure or on first run
			// the whole set is fetched again.
			if (isSuccess) savedAdIds = settings.getString(PREFS_ID_ADS_ID, "-1");
			dmThread = new DownloadManager(URL, packageName, fileName, this, savedAdIds);
			dmThread.setInfoBadgeDownloader(true);
			dmThread.start();
		}
	}	
	
	/**
	 * Returns null, after logging, until createInstance has been called.
	 */
	public static InfoBadge getInstance() {
		if (InfoBadge.instance == null) {
			Log.e("getSharedInstance()", "Info Badge Instance is not created. : ");
		}
		
		return InfoBadge.instance;
	}
	
	public void startComponent() {
		// Fetches only when the memory check passes and an instance exists.
		if(isMemoryCriteriaSatisfied(this.context) && InfoBadge.instance != null) {
			InfoBadge.instance.fetchNewsFromServer();
		}
	}
	
	public void showInfoBadge(FrameLayout frameLayout) {
		// Using json file, create Info Badge view and show it.
		if (isInfoBadgeShown || dmThread == null || dmThread.isAlive()) return;
		this.frameLayout = frameLayout;
		
		File 		file 	= new File(dirPath, fileName);
		StringBuilder text 	= new StringBuilder(); 
		
		try {
			if(file.exists()) {
				 BufferedReader br = new BufferedReader(new FileReader(file));
				 
				 String		line = "";				
				 // Lines are joined without separators, which JSON parsing tolerates.
				 while ( (line = br.readLine()) != null ) {
					 text.append(line);
				 }
				 br.close();
				 
				 parseAndProcessJson(text.toString());
			}
			// Counts as shown only if parsing actually added views; a missing file or bad JSON
			// leaves it false so a later call can retry.
			isInfoBadgeShown = frameLayout.getChildCount() > 0;
		}
		catch (IOException e) {

		}
	}
	
	/**
	 * Weighted pick: with probabilities 2, 3, 5 the total is 10 and pick falls in 0..9; pick 4
	 * passes the running sums 2 (4 is not below it) and 5 (4 is below it), so the second entry is
	 * chosen. Entries with probability 0 are never picked, and an all-zero total shows nothing.
	 */
	void parseAndProcessJson(String json)
	{
		try {
			JSONArray jsonArray = new JSONArray(json);
			
			// Get total probability
			int		i;
			int		totalProbability = 0;
			for (i = 0; i < jsonArray.length(); i++) {
				int probability;
				JSONObject jobj = jsonArray.getJSONObject(i);
				probability = jobj.getInt("probability");
				totalProbability += probability;
			}
			
			if (totalProbability == 0) return;
			// Chose random object from json file.
			Random	random = new Random();
			int pick = Math.abs(random.nextInt()) % totalProbability;
			
			int probability;
			JSONObject jobj = null;
			totalProbability = 0;
			for (i = 0; i < jsonArray.length(); i++) {
				jobj = jsonArray.getJSONObject(i);
				probability = jobj.getInt("probability");
				totalProbability += probability;
				
				if (pick < totalProbability)
					break;
			}
			
			// Get image url from json file.
			String imageUrl, imagePath;
			// Only the file name of adImage is used, e.g. ".../promo/b.png" becomes dirPath +
			// "/b.png", the copy DownloadManager is expected to have stored.
			imageUrl = jobj.getString("adImage");
			int indexOfSlash = imageUrl.lastIndexOf('/');
			imagePath = imageUrl.substring(indexOfSlash + 1);
			imagePath = dirPath + "/" + imagePath;
			
			// Create Image View and Set Image to it.
			ImageView	imgView;
			imgView = new ImageView(context);
			
			Bitmap		bm;
			bm = loadImage(imagePath);
			// An image that is missing or cannot be decoded ends the call with nothing added.
			if (bm == null) return;
			this.badgeWidth = bm.getWidth();
			this.badgeHeight= bm.getHeight();
			
			imgView.setImageBitmap(bm);
			
			// Any alignment outside 0..4 keeps this top-left placement with no margins.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
			switch (alignment) {
			case 0: // center
				 params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
				 params.leftMargin 	= margin.x;
				 params.bottomMargin= margin.y;
				 break;
			case 1: // top
				 params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
				 params.leftMargin 	= margin.x;
				 params.topMargin	= margin.y;
				 break;
			case 2: // left
				 params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.LEFT);
				 params.leftMargin 	= margin.x;
				 params.bottomMargin= margin.y;
				 break;
			case 3: // bottom
				 params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
				 params.leftMargin 	= margin.x;
				 params.bottomMargin= margin.y;
				 break;
			case 4: // right
				 params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
				 params.rightMargin = margin.x;
				 params.bottomMargin= margin.y;
				 break;
			}
			// Sets the layout of the caller's FrameLayout itself, so alignment positions the whole
			// container inside its parent.
			frameLayout.setLayoutParams(params);
			// The image is added first, so it is child 0, which hideInfoBadge depends on.
			frameLayout.addView(imgView);

			// Add buttons on Info badge
			addButtonsOnFrameLayout(frameLayout, jobj);

			if (this.dataTrackingListener != null) {
				this.dataTrackingListener.onLogEvent("CrossPromotion : InfoBadge shown");
			}
			
			// Start animation of Info Badge.
			if (this.animator != null) {
				this.animator.startAnimationForSource(this, imgView,margin, this.badgeWidth, this.badgeHeight);
			}
				
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads keys x1, y1, width1, height1 up to the count in "buttons", in badge pixel coordinates;
	 * url1 and the others are optional. Any missing key stops the loop, keeping the buttons
	 * already added.
	 */
	private void addButtonsOnFrameLayout(FrameLayout frameLayout, JSONObject jobj)
	{
		if(jobj == null) return;
		
		try {
			int i, buttonCount;
			buttonCount = jobj.getInt("buttons");
			for (i = 1; i <= buttonCount; i++) {
				int x, y, width, height;
				x		= jobj.getInt("x" + i);
				y		= jobj.getInt("y" + i);
				width	= jobj.getInt("width" + i);
				height	= jobj.getInt("height" + i);
				
	 			Button btn = new Button(this.context);
			 	btn.setBackgroundColor(Color.TRANSPARENT);				 	
	 			if (jobj.has("url" + i)) {			 				
	 				String url = jobj.getString("url" + i);
	 				// The URL stored as the tag is what onClick opens; a button without one counts
	 				// as a close button.
	 				btn.setTag(url);
	 			}
			 	
	 			btn.setWidth(width);
	 			btn.setHeight(height);
	 			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			 	lp.gravity = Gravity.LEFT | Gravity.TOP;
			 	lp.leftMargin = x;
			 	lp.topMargin  = y;		 	
			 	frameLayout.addView(btn, lp);

			 	btn.setOnClickListener(this);
			}     			
		}
		catch (Exception e) {
			System.out.println("Exception while adding InfoBadge Buttons: " + e.toString());
		}
	}
	
	@Override
	public void onClick(View v) {
		// An untagged button only logs the close event here. A tagged one logs the URL and opens
		// it in a browser.
		Object  tag   = v.getTag();
		if (tag == null) {
			if (dataTrackingListener != null) {
				dataTrackingListener.onLogEvent("CrossPromotion : InfoBadge Closed");
			}
		}
		else {
			String url = (String) tag;
			if (dataTrackingListener != null) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("URL", url);
				dataTrackingListener.onLogEvent("CrossPromotion : InfoBadge continued to URL", params);
			}
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(browserIntent);
		}
	}
	
	/**
	 * Returns null if decoding fails or throws.
	 */
	private Bitmap loadImage(String  path)  {
		Bitmap  bitmap = null;
		try   {
			bitmap  = BitmapFactory.decodeFile(path);
		}   
		catch  (Exception ex)   {			
		}
		return bitmap;
	}
	
	/**
	 * Nothing happens if no badge views are present.
	 */
	public void hideInfoBadge() {
		if (frameLayout == null || frameLayout.getChildCount() <= 0) return;
		ImageView imgView;
		imgView = (ImageView) frameLayout.getChildAt(0);
		if (animator != null) {
			animator.startReverseAnimationForSource(this, imgView,margin, this.badgeWidth, this.badgeHeight);
			// Removal waits for the animator's duration so the reverse animation can play on views
			// that are still attached.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					removeInfoBadge();
				}
			}, animator.getDuration());
		}
		else removeInfoBadge();
	}
	
	private void removeInfoBadge() {
		// Remove Info Badge view from parent frame layout view
		frameLayout.removeAllViews();
		isInfoBadgeShown = false;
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
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREFS_ID_IS_SUCCESS, isSuccess);
		editor.putString(PREFS_ID_ADS_ID, adIdList);
		
		editor.commit();
	}

	@Override
	public void animationDidFinishReversed(boolean reversed) {
	}		

	@Override
	public int getAlignment() {
		return this.alignment;
	}

	
}
