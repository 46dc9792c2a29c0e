/*
 * Runs on the handler thread to set a badge key and value on the open EntryActivity and refresh
 * its badges. If no such activity is found, the value is dropped.
 */
package com.jalvedex.chatcard;

import com.jalvedex.base.EntryActivity;

final class SetFriendValueRunnable implements Runnable
{
	private String key;
	private String value;
    SetFriendValueRunnable(String key, String value){
    	this.key = key;
    	this.value = value;
    }

    public final void run(){
       EntryActivity launchActivity = (EntryActivity)ActivityTracker.findActivity(EntryActivity.class);
       if(Logger.debugEnabled) Logger.d("setFriendValue EntryActivity = %s value = %s", launchActivity, value);
       if( launchActivity !=null){
    	   launchActivity.setLocalBadgeValue(key, value);
    	   launchActivity.refreshBadgeValues();
       }
    }
}
