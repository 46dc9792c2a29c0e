/*
 * Full-screen activity that shows the urgent-news image from urgentNews.json and overlays
 * transparent tap areas on it. onCreate reads the JSON written by the download.
 * parseAndProcessJson scales the dialog image to the screen's shorter side, scales the button
 * rectangles by the same factor and offsets them to the centered image. onClick opens a button's
 * URL in a browser, or just closes, and logs the action either way.
 */
package com.calranor.crosspromotion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UrgentNewsActivity extends Activity implements View.OnClickListener {


	String			dirPath;
	String			fileName;
	protected DataTrackeringListener dataTrackingListener;

	public void setDataTrackingListener(DataTrackeringListener dataTrackingListener) {
		this.dataTrackingListener = dataTrackingListener;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.urgentnews);
		// Requires UrgentNews.createInstance to have run; getInstance returns null otherwise.
		setDataTrackingListener(UrgentNews.getInstance().dataTrackingListener);
		
		String		packageName = getIntent().getStringExtra("packageName");
		
		// Get Json file info.
		dirPath		= Environment.getExternalStorageDirectory().toString() + "/Android/data/" + packageName;	
		fileName		= "urgentNews.json";
		
		File 		file 	= new File(dirPath, fileName);
		StringBuilder text 	= new StringBuilder(); 
		
		try {
			if(file.exists()) {
				 BufferedReader br = new BufferedReader(new FileReader(file));
				 
				 String		line = "";				
				 while ( (line = br.readLine()) != null ) {
					 text.append(line);
				 }
				 br.close();
				 
				 parseAndProcessJson(text.toString());
				 // Returns so the activity stays open; a missing file or read error finishes it at
				 // once.
				 return;
			}
			finish();
		} catch (IOException e) {
			finish();
		}
	}


	void parseAndProcessJson(String json)
	{
		try {
			JSONArray  jsonReply = new JSONArray(json);
			JSONObject jobj		 = jsonReply.getJSONObject(0);
			
			// Get imgUrl, imgUrlDlg from json object. 
			String imageUrl, imagePath, dialogImagePath;
			imageUrl = jobj.getString("imageUrl");
			imagePath = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
			// Only the dialog image is loaded; its file name is taken from the last path segment
			// of imageUrlDlg.
			imageUrl = jobj.getString("imageUrlDlg");
			dialogImagePath = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
			
			imagePath	   = dirPath + "/" + imagePath;
			dialogImagePath = dirPath + "/" + dialogImagePath;
			
			// Get Screen width and height
			Display display = getWindowManager().getDefaultDisplay();
			int    displayWidth	= display.getWidth();
			int    displayHeight= display.getHeight();
			
			// Show Image and buttons on frame layout
			ImageView	imgView;
			
			imgView = (ImageView) findViewById(R.id.imageUrlDlg);
			
			Bitmap		bm;
			bm = loadImage(dialogImagePath);
			if (bm == null) {
				finish();
				return;
			}
			float imageWidth, imageHeight;
			imageWidth		= bm.getWidth();
			imageHeight	= bm.getHeight();
			
			float scaleFactor;
			// Fits the shorter screen side: on a 1080x1920 screen a 540x800 image gets scale
			// 1080/540 = 2.0 and becomes 1080x1600.
			if(displayWidth < displayHeight)
			{
				scaleFactor 	= displayWidth / imageWidth;
			}
			else
				scaleFactor		= displayHeight / imageHeight;
					
			
			Bitmap resized = null;
			int newImageWidth, newImageHeight;
			newImageWidth	= (int)(imageWidth * scaleFactor);
			newImageHeight	 = (int)(imageHeight* scaleFactor);
			
			
		    try {
		        resized = Bitmap.createScaledBitmap(bm, newImageWidth, newImageHeight, false);
		    } catch (Exception e) {
		    	
		    }
		    
			imgView.setImageBitmap(resized);
			
			
			// Create buttons on frame layout
			FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
			int i, buttonCount;
			buttonCount	= jobj.getInt("buttons");
			
			float resizedWidth, resizedHeight;
			resizedWidth	= resized.getWidth();
			resizedHeight = resized.getHeight();
			// Button keys x1, y1, width1, height1 and so on are in original image pixels and are
			// scaled by the same factor as the image.
			for (i = 1; i <= buttonCount; i++) {
				int x, y, width, height;
				x		= jobj.getInt("x"+i);
				y		= jobj.getInt("y"+i);
				width	= jobj.getInt("width"+i);
				height	= jobj.getInt("height"+i);
				
	 			Button btn = new Button(this);
			 	btn.setBackgroundColor(Color.TRANSPARENT);
			 	// The last button has no target and closes the dialog
			 	if (i!=buttonCount) {
			 		String url = jobj.getString("targetUrl"+i);
			 		btn.setTag(url);
			 	}
	 			btn.setWidth((int)(width*scaleFactor));
	 			btn.setHeight((int)(height*scaleFactor));
	 			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			 	lp.gravity = Gravity.LEFT | Gravity.TOP;
			 	// Maps image coordinates to screen coordinates assuming the image is centered:
			 	// with a 1080-wide screen and image, scale 2 and x = 100, leftMargin = 540 + 200 -
			 	// 540 = 200.
			 	lp.leftMargin = (int)(displayWidth/2 + x * scaleFactor - resizedWidth/2);
			 	lp.topMargin  = (int)(displayHeight/2 + y * scaleFactor - resizedHeight/2);
			 	frameLayout.addView(btn, lp);
			 	
			 	btn.setOnClickListener(this);
			}			
		} catch(JSONException e) {
			e.printStackTrace();
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		Object  tag   = v.getTag();
		// Untagged buttons just close; tagged ones log the URL, open it in a browser and close the
		// dialog.
		if (tag == null) {
			if (dataTrackingListener != null) {
				dataTrackingListener.onLogEvent("CrossPromotion : UrgentNews Closed");
			}
			this.finish();
		}
		else {
			String url = (String) tag;
			if (dataTrackingListener != null) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("URL", url);
				dataTrackingListener.onLogEvent("CrossPromotion : UrgentNews continued to URL", params);
			}
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(browserIntent);
			this.finish();
		}
	}
	/**
	 * Returns null when decoding fails or throws.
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
	
};
