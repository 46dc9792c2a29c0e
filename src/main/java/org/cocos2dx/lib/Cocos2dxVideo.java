/*
 * A full-screen activity that plays the video named by the "filepath" extra on a SurfaceView.
 * Playback is built when the surface is created and started from onPrepared. Normal completion, a
 * tap skip and an open error all call the native onVideoCompleted and finish. Some builds read the
 * file from assets under a resolution subfolder; the others read it from the OBB directory or the
 * app data directory.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.calranor.freemium.POPClassic.R;

import org.calranor.freemium.POPClassic.Config;

public class Cocos2dxVideo extends Activity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
    private static final String  TAG = "Cocos2dxVideo";
    
    private int 				mVideoWidth;
    private int 				mVideoHeight;
    private MediaPlayer 		mMediaPlayer = null;
    private SurfaceView 		mPreview;
    private SurfaceHolder 		holder;
    private String 				path;
    /**
     * Saved in onPause and restored by seeking in onResume.
     */
    private int 				pausedPosition;
    private boolean 			mIsVideoSizeKnown  			= false;
    private boolean 			mShowControls 				= false;
    /**
     * Taken from the "skip" extra, which defaults to true. The tap listener is only installed when
     * it is set.
     */
    private boolean 			mSkipByTap 					= true;
    private boolean 			mIsVideoReadyToBePlayed 	= false;
    /**
     * While true, a tap resumes playback instead of skipping the video.
     */
    private boolean 			mIsVideoPaused		 		= false;
    
    /**
     * onCreate - Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	
        // The layout must contain the surface view with id surface.
        setContentView(R.layout.mediaplayer);
        
        mPreview = (SurfaceView) findViewById(R.id.surface);
        holder = mPreview.getHolder();
        holder.addCallback(this);
        // Older Android versions need this type for MediaPlayer output; later versions set it
        // automatically.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        
        path = getIntent().getStringExtra("filepath");
        boolean useCompletePackage = Config.isCompletePackageAvailable();
        boolean isGoogleBuild = Config.isGoogleLauncherBuild();
        boolean isNookBuild = Config.isNookBuild();
        
        // Only the first "Video" in the path is replaced. For example, an 800x480 screen falls in
        // the second range and gets "Video/Mid", while 1280x800 gets "Video/High".
        if (isGoogleBuild || isNookBuild || useCompletePackage) {
        	Display display = getWindowManager().getDefaultDisplay();
    		int w = display.getWidth();
    	    int h = display.getHeight();
    	    
			if(w >= 480.0f && w <= 640.0f && h >= 240.0f && h <= 400.0f) {
				path = replaceWord(path, "Video", "Video/Mid");
			}
			else if(w >= 640.0f && w <= 960.0f && h >= 480.0f && h <= 600.0f){
				path = replaceWord(path, "Video", "Video/Mid");
			}
			else{
				path = replaceWord(path, "Video", "Video/High");
			}
        }
        
        mSkipByTap = getIntent().getBooleanExtra("skip", true);
        mShowControls = getIntent().getBooleanExtra("controls", false);
        
        if (mSkipByTap){
            mPreview.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {	
					
					Log.d(TAG, "onClick");
					// The listener is cleared before release so a second tap cannot run the skip
					// path again.
					if(mIsVideoPaused && mMediaPlayer!=null) {
						mIsVideoPaused = false;
						mMediaPlayer.start();
					}
					else{
						
						mPreview.setOnClickListener(null);
						releaseMediaPlayer();
						Cocos2dxVideo.onVideoCompleted();
						Cocos2dxVideo.this.finish();
					}										
				}                
            });
        }        
	}
	
	/**
	 * playVideo: Play the video
	 */
	private void playVideo() {
	    
		// First clean up everything
		doCleanUp();
		
		// doCleanUp has reset the size and ready flags before the new player is built.
		try {
			boolean useCompletePackage = Config.isCompletePackageAvailable();
			boolean isGoogleBuild = Config.isGoogleLauncherBuild();
			boolean isNookBuild = Config.isNookBuild();
            
			mMediaPlayer = new MediaPlayer();
			if (useCompletePackage || isGoogleBuild || isNookBuild) {
				// openFd works only for assets stored uncompressed.
				AssetFileDescriptor afd = getAssets().openFd(path);
				mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				afd.close();
			}else {
							
				String fullPath;
				// Uses the package's OBB folder on mounted external storage, and otherwise the app
				// data directory, which is the parent of the cache dir.
				if (this.checkSdCard())
					fullPath = Environment.getExternalStorageDirectory() + "/Android/obb/" + Cocos2dxActivity.getContext().getPackageName() + "/" + path;
				else
					fullPath = getCacheDir().getParent() + "/" + path;
				mMediaPlayer.setDataSource(fullPath);
				Log.w("Full Path", fullPath);
			}
			
			mMediaPlayer.setDisplay(holder);
			// prepare() blocks until the player is ready. Playback itself begins in onPrepared.
			mMediaPlayer.prepare();
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        } 
		catch (Exception e) {
			Log.e(TAG, "error: " + e.getMessage(), e);
			// A failure to open or prepare is reported to the native side just as if playback had
			// ended.
			Cocos2dxVideo.onVideoCompleted();
			finish();
        }
    }
	
	/**
	 * Checks if there is a valid SD card
	 * Returns true if there is a valid card
	 */
	private boolean checkSdCard(){
		// MEDIA_MOUNTED means storage is present and both readable and writable.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
    /**
     * Replaces only the first match. For example, ("Video/a.mp4", "Video", "Video/Mid") gives
     * "Video/Mid/a.mp4".
     */
    static String replaceWord(String original, String find, String replacement) {
        int i = original.indexOf(find);
        if (i < 0) {
            return original; // return original if 'find' is not in it.
        }
     
        String partBefore = original.substring(0, i);
        String partAfter  = original.substring(i + find.length());
     
        return partBefore + replacement + partAfter;
    }

	
	/**
	 * onCompletion: Called on completion of Video
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "onCompletion called");
		Cocos2dxVideo.onVideoCompleted();
		finish();
	}
	
	/**
	 * onPrepared: Called when video playback is ready to start
	 */
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		
		mIsVideoReadyToBePlayed = true;
		Log.d(TAG, "onPrepared called");

		if (mIsVideoReadyToBePlayed) {
			startVideoPlayback();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		Log.d(TAG, "surfaceChanged called");
	}
	
	
	@Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        Log.d(TAG, "surfaceDestroyed called");
        // The player is tied to this surface, so it is released here. Clearing the paused flag
        // makes a later tap skip rather than resume.
        releaseMediaPlayer();
        doCleanUp();
        mIsVideoPaused = false;
    }
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated called");
        // Each new surface builds a fresh player, so playback restarts from the beginning after
        // the surface is recreated.
        playVideo();
	}
	

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
		if( mMediaPlayer != null )
		{
			mMediaPlayer.pause();
			// The position is kept so onResume can seek back to it.
			pausedPosition = mMediaPlayer.getCurrentPosition();
			mIsVideoPaused = true;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This only seeks. Playback stays paused until a tap resumes it, and only when tap
		// skipping is enabled.
		if(mIsVideoPaused && mMediaPlayer!=null)
			mMediaPlayer.seekTo(pausedPosition);
	}
	
	

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d(getClass().getName(), "back button pressed");
		}
		// Every key returns false without calling super, so Activity's default back handling does
		// not run here.
		return false;
		
	}
	
	
	
	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
        // Releases the player in case surfaceDestroyed did not already do so.
        releaseMediaPlayer();
        doCleanUp();
	}
	
    
	/**
	 * releaseMediaPlayer: Release all media player resources
	 */
    private void releaseMediaPlayer() {
    	if (mMediaPlayer != null) {
    		Log.d(TAG, "Media Player Released");
    	    mMediaPlayer.release();
    	    // Nulling the field lets the tap, pause and resume checks see that no player exists.
    	    mMediaPlayer = null;
        }
    }
    
    /**
     * doCleanUp: Initialize member variables
     */
    private void doCleanUp() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;
    }
    
    /**
     * startVideoPlayback: Start video playback when it is possible
     */
    private void startVideoPlayback() {
        Log.v(TAG, "startVideoPlayback");
        
        int width, height, displayWidth, displayHeight;
        
		Display display = getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
	    int h = display.getHeight();
	    
		// The first two screen ranges use a 480x320 reference size; all other screens use
		// 1024x768.
		if(w >= 480.0f && w <= 640.0f && h >= 240.0f && h <= 400.0f) {
			width = displayWidth = 480;
			height = displayHeight = 320;
		}
		else if(w >= 640.0f && w <= 960.0f && h >= 480.0f && h <= 600.0f){
			width = displayWidth = 480;
			height = displayHeight = 320;
		}
		else{
			width = displayWidth = 1024;
			height = displayHeight = 768;		
		}
		
		// Fit to the screen width, or to the screen height if that is too tall
		float widthRatio = (float)w / width;
        // For example, an 800x480 screen uses the 480x320 reference: the ratio is 1.667, so height
        // becomes 533, which is above 480. The size is then reduced by 480/320 = 1.5 to 720x480.
        height *= widthRatio;
        mVideoHeight = height;
        mVideoWidth = w;
        if(mVideoHeight > h) {
            float reductionRatio = (float)h / displayHeight;
            mVideoHeight = h;
            mVideoWidth = (int)(reductionRatio * displayWidth);
        }
	    
        // The surface buffer takes the computed size and the view scales it for display.
        holder.setFixedSize(mVideoWidth, mVideoHeight);
        mMediaPlayer.start();
    }
    
    /**
     * Implemented in the game's native library. Every path out of playback calls it once before
     * finishing.
     */
    private static native void onVideoCompleted();
}
