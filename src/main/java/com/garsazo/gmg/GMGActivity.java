package com.garsazo.gmg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads gmg/config.xml from the assets. When it is disabled the activity finishes at once;
 * otherwise it shows a full-screen landscape WebView on the configured endpoint, or a bundled page
 * when offline with nothing cached.
 */
public class GMGActivity extends Activity 
{
	// Javascript bridge between the html pages and the activity
	private class GMGJsInterface
	{
		public GMGJsInterface()
		{
			super();
		}
		
		public void goBack()
		{
			finish();
		}
		
		public boolean isLowerThan2_2()
		{
			return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
		}
		
		/**
		 * Writes an empty marker file in the cache directory. onCreate checks for it to decide
		 * whether an offline start may load from the cache only. FileWriter truncates an existing
		 * file, so calling this again leaves the same empty marker.
		 */
		public void cached()
		{
			File f = new File("/data/data/" + getPackageName() + "/cache/cachepresent.dummy");
			try
			{
				FileWriter w = new FileWriter(f);
				w.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		
		/**
		 * Deletes depth-first so each directory is already empty when its own delete runs;
		 * File.delete does not remove a non-empty directory.
		 */
		private void DeleteRecursive(File f)
		{
		    if (f.isDirectory())
		    {
		        for (File child : f.listFiles())
		        {
		            DeleteRecursive(child);
		        }
		    }

		    f.delete();
		}
		
		/**
		 * Removes the whole cache directory, including the marker from cached(), so the next
		 * offline start loads the bundled page.
		 */
		public void clearCache()
		{
			File f = new File("/data/data/" + getPackageName() + "/cache");
			DeleteRecursive(f);
		}
	}
	
	// Xml handler for SAX parsing of config.xml
    private class GMGSaxHandler extends DefaultHandler
    {
    	public boolean gmgEnabled = false;
    	public String gmgBuildId = null;
    	public String gmgEndpoint = null;
    	
    	@Override
    	public void startDocument() throws SAXException
    	{
    	}
    	
    	@Override
    	public void endDocument() throws SAXException
    	{
    	}
    	
    	/**
    	 * Only the "gmg" element is read. If "active" is absent, getValue returns null and
    	 * compareTo throws; readConfiguration catches that and gmgEnabled stays false. "build" and
    	 * "endpoint" may be null.
    	 */
    	@Override
    	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
    	{
    		// Go in "gmg" tag
    		if(localName.equals("gmg"))
    		{
    			// Read
    			gmgEnabled = (atts.getValue("active").compareTo("1") == 0);
    			gmgBuildId = atts.getValue("build");
    			gmgEndpoint = atts.getValue("endpoint");
    		}
    	}
    	
    	@Override
    	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
    	{
    		
    	}

    	@Override 
    	public void characters(char ch[], int start, int length) // chars of tag
    	{
    		
    	}
    }
	
	// Bridge instance / element
	GMGJsInterface jsInterface;
	GMGSaxHandler saxHandler;
	
	/**
	 * Reads the configuration file
	 */
    private void readConfiguration()
    {
        // Errors here are only logged. The handler keeps whatever it read before the failure, and
        // gmgEnabled defaults to false.
        try 
        {
            /* Get a SAXParser from the SAXPArserFactory. */
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // The handler reads localName: ask for namespace processing, which is not every parser's default
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            
            /* Get the XMLReader of the SAXParser we created. */
            XMLReader xr = sp.getXMLReader();
            
            /* Create a new ContentHandler and apply it to the XML-Reader */
            saxHandler = new GMGSaxHandler();
            xr.setContentHandler(saxHandler);
            
            /* Parse the xml-data from the config asset. */
            InputStream stream = getAssets().open("gmg/config.xml");
            xr.parse(new InputSource(stream));
            stream.close();
           
        } 
        catch (Exception e) 
        {
        	e.printStackTrace();
        }
        
    }
    
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        
        // Parse xml
        readConfiguration();
        
        // Check if enabled
        if(saxHandler.gmgEnabled == false)
        {
        	// No content has been set yet, so the activity closes without showing anything.
        	finish();
        }
        else
        {
        	// Prepare and init the layout
	        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
	                android.view.ViewGroup.LayoutParams.MATCH_PARENT);
	        WebView webView = new WebView(this);
	        webView.setLayoutParams(lp);
	         
	        // Remove title bar of the android os
	    	requestWindowFeature(Window.FEATURE_NO_TITLE);
	           
	    	// Set landscape mode
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	      
	    	// Check for device size
	    	DisplayMetrics metrics = new DisplayMetrics();
	    	getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    	
	        // Set bridge between the webkit and games (html pages) and control their behavior
	        jsInterface = new GMGJsInterface();
	        // Pages call the GMGJsInterface methods through the JavaScript object "GmgBridge";
	        // renaming it breaks those pages.
	        webView.addJavascriptInterface(jsInterface, "GmgBridge");
	           
	        // Set webkit parameters
	        webView.getSettings().setJavaScriptEnabled(true);
	        webView.setVerticalScrollBarEnabled(false);
	        webView.setHorizontalScrollBarEnabled(false);
	        String cachePath = "/data/data/" + getPackageName() + "/cache";
	        // The app cache lives in the same directory that clearCache deletes and that holds the
	        // marker file.
	        webView.getSettings().setAppCachePath(cachePath);
	        // The initial limit is 1024 * 1024 * 4 = 4,194,304 bytes.
	        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 4);
	        webView.getSettings().setAllowFileAccess(true);
	        webView.getSettings().setAppCacheEnabled(true);
	        webView.getSettings().setDomStorageEnabled(true);
	        webView.setWebChromeClient(new WebChromeClient() 
	        {
	            @Override
	            public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) 
	            {
	                // Each time the limit is reached it grants twice the required size, e.g. 5 MB
	                // required gives a 10 MB quota.
	                quotaUpdater.updateQuota(requiredStorage * 2);
	            }
	        });
	        
	        // Check for device size
	        boolean xlarge = false;
	        // Converts pixels to dp on a 160 dpi baseline: 1280 px at 320 dpi is 1280 / 2 = 640
	        // dp, which is not xlarge. 720 dp and up selects the tablet pages.
	        float screenWidth = metrics.widthPixels / (metrics.densityDpi / 160f);
	        if(screenWidth >= 720.0f)
	        {
	        	xlarge = true;
	        }
	    	
	    	// Prepare url and fail relief
	        String osname = "Android " + Build.VERSION.RELEASE;
	        String devicename = Build.MODEL;
	        // Result is endpoint + "/mobile/index/xlarge/<0|1>/os/<encoded>/device/<encoded>",
	        // plus "/bid/<id>" only when the config gives a build id. Uri.encode turns spaces into
	        // %20.
	        String url = saxHandler.gmgEndpoint + "/mobile/index/";
	        url += "xlarge/" + (xlarge ? '1' : '0');
	        url += "/os/" + Uri.encode(osname);
	        url += "/device/" + Uri.encode(devicename);
	        if(saxHandler.gmgBuildId != null)
	        {
	        	url += "/bid/" + saxHandler.gmgBuildId;
	        }
	        // Used inside the WebViewClient below, so it must stay effectively final.
	        String fallbackUrl = xlarge ? "file:///android_asset/gmg/gmg_tablet.html" : "file:///android_asset/gmg/gmg_phone.html";
	        
	        // Check for connection
	        File cachePresentFile = new File(cachePath + "/cachepresent.dummy");
	        boolean cachePresent = cachePresentFile.exists();
	        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo netInfos = cm.getActiveNetworkInfo();
	        // Online: always fetch fresh and bypass the cache. Offline with the marker: serve only
	        // from the cache. Offline without it: load the bundled page.
	        if (null != netInfos && netInfos.isConnected()) 
	        {
	            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	        }
	        else
			{
	        	if(cachePresent)
	        	{
	        		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
	        	}
	        	else
	        	{
	        		url = fallbackUrl;
	        	}
			}
	        
	        // On failure loading url, load the fallback page.
	        webView.setWebViewClient(new WebViewClient() 
	        {	
	            @Override
	            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
	            {
	                // Any load error switches to the bundled page for this device size.
	                view.loadUrl(fallbackUrl);
	                super.onReceivedError(view, errorCode, description, failingUrl);
	            }
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String urlExt) 
	            {
	                // Every navigation the page starts is handed to another app via ACTION_VIEW.
	                // Returning false when no app handles it lets the WebView load the link
	                // itself.
	                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlExt));
	                try
	                {
	                	startActivity(intent);
	                    return true;
	                }
	                catch (ActivityNotFoundException e)
	                {
	                    return false;
	                }
	            }
	        });
	        
	        // Load page, display page
	        webView.loadUrl(url);
	        // Set last because requestWindowFeature above must run before any content is added, or
	        // it throws.
	        setContentView(webView, lp);
        }
    }

}
