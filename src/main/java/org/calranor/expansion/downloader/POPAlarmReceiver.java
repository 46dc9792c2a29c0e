/*
 * Restarts the expansion-file download when an alarm broadcast arrives by asking the downloader
 * library to start POPDownloaderService if a download is still required; a failed package lookup
 * is only printed.
 */
package org.calranor.expansion.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class POPAlarmReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		 try
		 {
			    DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, POPDownloaderService.class);
		 }
	     catch (PackageManager.NameNotFoundException e)
	     {
	            e.printStackTrace();
	     }
	}

}
