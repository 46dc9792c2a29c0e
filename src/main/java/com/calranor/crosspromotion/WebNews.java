/*
 * Polls a news page in an off-screen WebView and reads the text of its 'version' element through a
 * JavaScript prompt bridge. The number read is compared with the id last shown, which is kept in
 * shared preferences, to set the available and new flags. showWebNewsDialog saves the current id
 * and opens WebNewsActivity on the same URL. Callers must run createInstance, then setURL and
 * setMinimumUpdateIntervalSeconds, before startComponent, because fetching reads both values.
 */
package com.calranor.crosspromotion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Vector;

//Class for fetching and providing details about Web News

public class WebNews extends NewsManagerBase{
	
	/**
	 * Preference file and key for the last shown ad id. showWebNewsDialog writes it and
	 * receiveVersionFromJs reads it.
	 */
	private static final String PREFS_NAME = "WebNewsPrefFile";
	private static final String PREFS_ID_ADS_ID ="WebNews_ID";	

	private boolean hasNewWebNews = false;
	private static WebNews instance;
    private boolean 		isNewsAvailable 		= false;
    private String          URL;
    private int             updateInterval;
    /**
     * Stays -1 until a page version parses. It is only written to preferences once isNewsAvailable
     * is true, so by then it holds a real id.
     */
    private int             currentAdOnServer       = -1;


    public boolean isNewsAvailable()
    {
		return this.isNewsAvailable;
	}

    public boolean hasNewWebNews(){        
		return this.hasNewWebNews;
	}

    public void setURL(String URL){
		this.URL = URL;	
	}
	
	public void setMinimumUpdateIntervalSeconds(int interval)
	{
		this.updateInterval = interval;		
	}

	private WebNews(Context context, String packageName_){
		super(context, packageName_);
	}

    /**
     * Replaces any earlier instance. Until this runs, getInstance logs an error and returns null.
     */
    public static void createInstance(Context context, String packageName_){
		
		if (instance != null)
		{
			instance = null;
		}
	
		instance = new WebNews(context, packageName_);
	}
	
	void downloadingCompleted(boolean isSuccess, Vector<Integer> vec_adsID) {
	}
	
    /**
     * The next fetch is scheduled before the page loads, so polling continues even if this load
     * throws. For example, an interval of 600 gives 600000 ms, and an interval of zero means a
     * single fetch. new Handler() binds to the calling thread's Looper, so this must run on a
     * thread that has one.
     */
    void fetchNewsFromServer() {
		
		final WebNews webNews = this;
		if (this.updateInterval != 0){
			final Handler handler = new Handler();			
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					webNews.fetchNewsFromServer();
				}
			}, this.updateInterval * 1000L);
		}

		try {
			WebView webView = new WebView(this.context);
			webView.getSettings().setJavaScriptEnabled(true);	

			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
					// Only prompts carrying this marker are consumed. Confirming the result and
					// returning true suppresses the prompt dialog, and any other prompt falls
					// through to the default handling.
					if ("MY_JS".equals(message)) {
						result.confirm();
						webNews.receiveVersionFromJs(defaultValue);
						return true;
					}
					return super.onJsPrompt(view, url, message, defaultValue, result);
				}
			});

			webView.setWebViewClient(new WebViewClient() {        	 
				@Override
				public void onPageFinished(WebView view, String url) {
					// Once the page finishes, this script passes the 'version' element's innerHTML
					// as the prompt's default value, which onJsPrompt then hands to
					// receiveVersionFromJs.
					view.loadUrl("javascript:prompt('MY_JS', document.getElementById('version').innerHTML);"); 
				}
			});

			webView.loadUrl(this.URL);		
		}
		catch(Exception ex){
			
			Log.e("WebNewsActivity","" + ex);
		}

	}	   
    
	// Called from the page script with the content of its 'version' element
	public void receiveVersionFromJs(String version) {
		
		int adId;
		try {
			// Surrounding whitespace is ignored. Non-numeric content returns early and leaves both
			// flags unchanged.
			adId = Integer.parseInt(version.trim());
		} catch (NumberFormatException e) {
			return;
		}
		SharedPreferences prefs = this.context.getSharedPreferences(PREFS_NAME 
                										,Context.MODE_PRIVATE);	
		int previousAdId = prefs.getInt(PREFS_ID_ADS_ID, -1);		                
        		
		currentAdOnServer = adId;
		
		// For example, a stored 5 and a page value of 6 marks the news as new. With nothing
		// stored, the default -1 makes any other id new.
		if (previousAdId!=adId){
			this.hasNewWebNews = true;
		}		
        // News counts as available even when the id matches the one already shown.
        this.isNewsAvailable = true;		
	}

    public static WebNews getInstance(){
		
		if (instance == null){

			Log.e("getSharedInstance()","Web News Instance is not created. : ");
		}
		return instance;
	}

    public void startComponent(){		

		// Fetching starts only when the base class memory check passes.
		if (isMemoryCriteriaSatisfied(this.context))
		{
			if (instance != null)			
            instance.fetchNewsFromServer();
		}		 		
	}

    public void showWebNewsDialog(){		

    	if (this.isNewsAvailable)
    	{    	
    		counter++;
    		if (this.dataTrackingListener != null)
    		{
    			this.dataTrackingListener.onLogEvent("CrossPromotion : WebNews shown");
    		}

	        SharedPreferences prefs = this.context.getSharedPreferences(PREFS_NAME 
	                												   ,Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = prefs.edit();
	        // Saving the shown id means a later fetch returning the same id no longer sets
	        // hasNewWebNews.
	        editor.putInt(PREFS_ID_ADS_ID,this.currentAdOnServer);
	        editor.commit();

	 		Intent intent = new Intent(this.context, WebNewsActivity.class);
	        intent.putExtra("URL", this.URL);
	        
	        this.context.startActivity(intent);
            // Only the new flag is cleared. isNewsAvailable stays true, so the news can be shown
            // again.
            hasNewWebNews = false;
		}
	}

}
