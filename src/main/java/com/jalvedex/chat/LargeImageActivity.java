/*
 * Shows one chat photo enlarged. onCreate reads the picId extra, builds the screen with the image
 * hidden and the save button not clickable, and requests that photo with this activity as
 * listener. When the request finishes, the bytes become the shared bitmap field, and a runnable
 * handed to DisplayUtil.runInHandlerThread shows the image, sizes it with updateImage and enables
 * saving. On failure a toast is shown and the screen closes. Tapping the background closes the
 * screen, and the save button writes the bitmap to the device's image store.
 */
package com.jalvedex.chat;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalvedex.Papaya;
import com.jalvedex.chatcard.LangUtil;
import com.jalvedex.chatcard.DisplayUtil;
import com.jalvedex.chatcard.Logger;
import com.jalvedex.chatcard.NetUtils;
import com.jalvedex.chatcard.R;
import com.jalvedex.chatcard.Request;
import com.jalvedex.view.LargeImageView;

public class LargeImageActivity extends Activity implements
		Request.Listener {

	/**
	 * Photo id from the "picId" extra; stays 0 when the extra is absent.
	 */
	private int picId = 0;
	private LargeImageView imageView;
	private ProgressBar progressBar;
	/**
	 * Set in requestFinished, then read by the posted runnable and by the save handler, which does
	 * nothing while it is null.
	 */
	private Bitmap bitmap;
	private Button saveButton;
	private RelativeLayout picLayout;
	
	private void dismissProgress(){
		// GONE also removes the bar from layout, not just from sight.
		progressBar.setVisibility(View.GONE);
	}
	
	// Scales the picture down to fit the screen, keeping its aspect ratio
	private void updateImage(){
		float bmpW = bitmap.getWidth();
		float bmpH = bitmap.getHeight();
		
		Display display = getWindowManager().getDefaultDisplay();
	    int w = display.getWidth();
	    int h = display.getHeight();
	    Logger.w("wwwwwww %d   hhhhh  %s",w,h);
		// The width cap is screen width minus rp(20) and the height cap is screen height minus
		// rp(90); each cap rescales the other side by the same factor. If rp(20) gave 20 and
		// rp(90) gave 90 on a 480x800 screen, a 1000x500 bitmap becomes 460x230 at the width check
		// and passes the height check.
		if (bmpW > w -  DisplayUtil.rp(20)) {
			bmpW = w - DisplayUtil.rp(20);
			bmpH = (bmpW / bitmap.getWidth()) * bitmap.getHeight();
		}
		// Runs after the width cap, so a result that is still too tall shrinks again; height
		// shrinking only lowers width, so both limits hold afterwards.
		if (bmpH > h -  DisplayUtil.rp(90)) {
			bmpH = h -  DisplayUtil.rp(90);
			bmpW = (bmpH / bitmap.getHeight()) * bitmap.getWidth();
		}
		Logger.w("w = %f,h = %f bw = %f bh = %f",bmpW,bmpH, (float) bitmap.getWidth(),(float) bitmap.getHeight());
		// The layout box is the scaled size plus rp(4) in each direction; the image is then padded
		// by rp(4) on every side and centred in picLayout.
		RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams((int)(bmpW + DisplayUtil.rp(4)), (int)bmpH + DisplayUtil.rp(4));
		
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView.setPadding(DisplayUtil.rp(4), DisplayUtil.rp(4), DisplayUtil.rp(4), DisplayUtil.rp(4));
		picLayout.updateViewLayout(imageView, params);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-sizes the image for the new screen width and height.
		updateImage();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layoutID("chat_large_pic"));

		picLayout = (RelativeLayout)findViewById(R.id("large_pic"));

		// A tap anywhere on the background layout closes the screen.
		picLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		picId = intent.getIntExtra("picId", 0);
		
		imageView = (LargeImageView) findViewById(R.id("image"));
		// Hidden until requestFinished has a bitmap to show.
		imageView.setVisibility(View.GONE);
		saveButton = (Button) findViewById(R.id("button_save"));

		// Swaps the background on press and release; returning false lets the click listener still
		// get the tap.
		saveButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.drawableID("chat_save_bg_pressed"));
				}else if (event.getAction() == MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.drawableID("chat_save_bg"));
				}
				return false;
			}
		});
		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bitmap != null) {
					// insertImage returns the new entry's URL string, or null when the insert
					// fails; a result LangUtil.isEmpty accepts is reported as a failed save.
					String savedUrl = MediaStore.Images.Media.insertImage(
							LargeImageActivity.this.getContentResolver(), bitmap, "Acme",
							"Acme Chat");
					 if (LangUtil.isEmpty(savedUrl)){
						 DisplayUtil.showToast( Papaya.getString("chat_saved_failed"), Toast.LENGTH_SHORT);
					 }else{
						 DisplayUtil.showToast( Papaya.getString("chat_saved"), Toast.LENGTH_SHORT);
					 }
				}
			}
		});
		// Enabled only in requestFinished, so no save is tried before a bitmap exists.
		saveButton.setClickable(false);
		progressBar = (ProgressBar) findViewById(R.id("image_pb"));
		Request req = new Request(NetUtils.createURL("chatgroup/getchatphoto?pid="
				+ picId), true);
		req.setDelegate(this);
		req.start(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissProgress();
	}

	@Override
	public void requestFailed(Request request, final int code) {
		Logger.w("get Large Image connection failed code = %d",code);
		// As in requestFinished, view and toast work is wrapped in a runnable handed to
		// runInHandlerThread.
		DisplayUtil.runInHandlerThread(new Runnable(){

			@Override
			public void run() {
				
				dismissProgress();
				DisplayUtil.showToast( Papaya.getString("chat_block_failed"), Toast.LENGTH_LONG);
				LargeImageActivity.this.finish();
			}});

	}

	@Override
	public void requestFinished(Request request) {
		// Decoded before the runnable is posted, so the runnable reads the new bitmap field.
		bitmap = DisplayUtil.createBitmapFromBytes(request.getData());
		DisplayUtil.runInHandlerThread(new Runnable(){

			@Override
			public void run() {
				imageView.setImageBitmap(bitmap);
				
				updateImage();
				imageView.setVisibility(View.VISIBLE);
				saveButton.setClickable(true);
				dismissProgress();
			}});
	}

}
