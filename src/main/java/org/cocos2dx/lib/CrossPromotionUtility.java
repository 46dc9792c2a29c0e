/*
 * A singleton that wires the web and urgent news components to the activity. The constructor
 * creates both instances for the activity's package. create() then gives each one its listener,
 * URL and a ten-minute interval, and starts it. The static helpers forward to those instances and
 * depend on create having run, because getInstance returns null before that. Both listener
 * callbacks are empty, so tracked events are dropped.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;

import com.calranor.crosspromotion.DataTrackeringListener;
import com.calranor.crosspromotion.UrgentNews;
import com.calranor.crosspromotion.WebNews;

import java.util.Map;

import org.calranor.freemium.POPClassic.Config;

public class CrossPromotionUtility implements DataTrackeringListener {

	/**
	 * Held statically and replaced on each create.
	 */
	static Activity		activity;	
	private static 		CrossPromotionUtility	crossPromotionUtility;
	
	private CrossPromotionUtility(Activity context){
		activity = context;
		Log.e("CrossPromotionUtility","*******************************CROSS CREATED");
		WebNews.createInstance(activity, activity.getPackageName());
		UrgentNews.createInstance(activity, activity.getPackageName());		
	}

	public static void create(Activity context){
		
		if (crossPromotionUtility != null) {
			crossPromotionUtility = null;
		}
		// The constructor has to run first because startCrossPromotionUtility calls getInstance on
		// both components.
		crossPromotionUtility = new CrossPromotionUtility(context);
		
		crossPromotionUtility.startCrossPromotionUtility();
	}
	
	public static CrossPromotionUtility sharedUtility() {
		return crossPromotionUtility;
	}
	
	public void startCrossPromotionUtility(){
		
		Log.e("CrossPromotionUtility","*******************************CROSS STARTED");
		WebNews.getInstance().setDataTrackingListener(this);
		// The Config operator flag decides whether the URL is routed through the operator gateway.
		if(Config.isSFROperator()) {
			WebNews.getInstance().setURL("http://operator-gateway.example/a86idpe0s/promo-server.example/moregames/moregames_android_popclassic.html");
		}
		else {
			WebNews.getInstance().setURL("http://promo-server.example/moregames/moregames_android_popclassic.html");
		}
		// 600 seconds, so WebNews schedules its next fetch 600000 ms after each one.
		WebNews.getInstance().setMinimumUpdateIntervalSeconds(10*60);
		//call to check for web news
		WebNews.getInstance().startComponent();
		
		UrgentNews.getInstance().setDataTrackingListener(this);
		if(Config.isSFROperator()) {
			UrgentNews.getInstance().setURL("http://operator-gateway.example/a86idpe0s/promo-server.example/news_android_popclassic.json");
		}
		else {
			UrgentNews.getInstance().setURL("http://promo-server.example/news_android_popclassic.json");
		}
		UrgentNews.getInstance().setMinimumUpdateIntervalSeconds(10*60);
		//call to check for urgent news
		UrgentNews.getInstance().startComponent();
	}
	
	public static void startUtility(){
		// Each call starts another WebNews polling cycle alongside any already scheduled, because
		// every fetch reschedules itself.
		sharedUtility().startCrossPromotionUtility();
	}
	public static boolean isWebNewsAvailable() {
		return WebNews.getInstance().isNewsAvailable();
	}
	
	public static boolean hasNewWebNews() {
		return WebNews.getInstance().hasNewWebNews();
	}
	
	public static void showWebNews() {
		Log.e("CrossPromotionUtility","*******************************WEB SHOW");
		WebNews.getInstance().showWebNewsDialog();
	}
	
	public static void showUrgentNews() {
		Log.e("CrossPromotionUtility","*******************************URGENT SHOW");
		UrgentNews.getInstance().showUrgentNewsDialog();
	}
	
	/**
	 * Both overloads ignore their events, so "WebNews shown" and any other logged event go
	 * nowhere.
	 */
	@Override
	public void onLogEvent(String eventID) {
	}
	
	@Override
	public void onLogEvent(String eventID, Map<String, String> params) {
	}
}
