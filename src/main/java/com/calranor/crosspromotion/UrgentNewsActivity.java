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
				 
				 String strJson;
				 strJson = new String(text);
				 parseAndProcessJson(strJson);
				 return;
			}
			finish();
		} catch (IOException e) {
			finish();
		}
	}


	void parseAndProcessJson(String strJson)
	{
		try {
			JSONArray  jsonReply = new JSONArray(strJson);
			JSONObject jobj		 = jsonReply.getJSONObject(0);
			
			// Get imgUrl, imgUrlDlg from json object. 
			String strTemp, strImageUrl, strImageUrlDlg;
			strTemp = jobj.getString("imageUrl");
			strImageUrl = strTemp.substring(strTemp.lastIndexOf('/') + 1);
			strTemp = jobj.getString("imageUrlDlg");
			strImageUrlDlg = strTemp.substring(strTemp.lastIndexOf('/') + 1);
			
			strImageUrl	   = dirPath + "/" + strImageUrl;
			strImageUrlDlg = dirPath + "/" + strImageUrlDlg;
			
			// Get Screen width and height
			Display display = getWindowManager().getDefaultDisplay();
			int    displayWidth	= display.getWidth();
			int    displayHeight= display.getHeight();
			
			// Show Image and buttons on frame layout
			ImageView	imgView;
			
			imgView = (ImageView) findViewById(R.id.imageUrlDlg);
			
			Bitmap		bm;
			bm = LoadImage(strImageUrlDlg);
			if (bm == null) {
				finish();
				return;
			}
			float iImageWidth, iImageHeight;
			iImageWidth		= bm.getWidth();
			iImageHeight	= bm.getHeight();
			
			float scalefactor;
			if(displayWidth < displayHeight)
			{
				scalefactor 	= displayWidth / iImageWidth;
			}
			else
				scalefactor		= displayHeight / iImageHeight;
					
			
			Bitmap resized = null;
			int iNewImageWidth, iNewImageHeight;
			iNewImageWidth	= (int)(iImageWidth * scalefactor);
			iNewImageHeight	 = (int)(iImageHeight* scalefactor);
			
			
		    try {
		        resized = Bitmap.createScaledBitmap(bm, iNewImageWidth, iNewImageHeight, false);
		    } catch (Exception e) {
		    	
		    }
		    
			imgView.setImageBitmap(resized);
			
			
			// Create buttons on frame layout
			FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
			int i, iButtons;
			iButtons	= jobj.getInt("buttons");
			
			float iOldImageWidth, iOldImageHeight;
			iOldImageWidth	= resized.getWidth();
			iOldImageHeight = resized.getHeight();
			for (i = 1; i <= iButtons; i++) {
				int x, y, width, height;
				x		= jobj.getInt("x"+i);
				y		= jobj.getInt("y"+i);
				width	= jobj.getInt("width"+i);
				height	= jobj.getInt("height"+i);
				
	 			Button btn = new Button(this);
			 	btn.setBackgroundColor(Color.TRANSPARENT);
			 	// The last button has no target and closes the dialog
			 	if (i!=iButtons) {
			 		String url = jobj.getString("targetUrl"+i);
			 		btn.setTag(url);
			 	}
	 			btn.setWidth((int)(width*scalefactor));
	 			btn.setHeight((int)(height*scalefactor));
	 			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			 	lp.gravity = Gravity.LEFT | Gravity.TOP;
			 	lp.leftMargin = (int)(displayWidth/2 + x * scalefactor - iOldImageWidth/2);
			 	lp.topMargin  = (int)(displayHeight/2 + y * scalefactor - iOldImageHeight/2);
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
		Object  obj   = v.getTag();
		if (obj == null) {
			if (dataTrackingListener != null) {
				dataTrackingListener.onLogEvent("CrossPromotion : UrgentNews Closed");
			}
			this.finish();
		}
		else {
			String strURL = (String) obj;
			if (dataTrackingListener != null) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("URL", strURL);
				dataTrackingListener.onLogEvent("CrossPromotion : UrgentNews continued to URL", params);
			}
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(strURL));
			startActivity(browserIntent);
			this.finish();
		}
	}
	private Bitmap LoadImage(String  strURL)  {
		Bitmap  bitmap = null;
		try   {
			bitmap  = BitmapFactory.decodeFile(strURL);
		}   
		catch  (Exception ex)   {			
		}
		return bitmap;
	}
	
};
