package com.garsazo.loader;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Parameters are base URL, file name, output directory. The result is always true; failures are
 * reported through the parent activity's error dialog.
 */
public class Downloader extends AsyncTask<String, Void, Boolean>
{
	
	private static final int CONNECTION_TIMEOUT	=	30000;
	
	public	LoaderActivity	parentActivity	=	null;

	/**
	 * Volatile because it is written on the background thread and read elsewhere through
	 * isDownloadDone.
	 */
	private volatile boolean doneDownload	= false;
	private HttpURLConnection connection = null; 
	private File outputFile 		= null;
	
	public Downloader (LoaderActivity	act)
	{
		parentActivity	= act;
	}

	@Override
	protected Boolean doInBackground(String... params)
	{
		// Needs exactly three parameters; fewer throws ArrayIndexOutOfBoundsException.
		downloadFile(params[0], params[1], params[2]);
		return true;
	}
	
	private void downloadFile(String downloadUrl, String urlFragment, String outputFilePath)
	{
		try
		{
			// Update file name in progress data
			parentActivity.updateFileName(urlFragment);
			parentActivity.updateProgressBar(0);
			// Setup connection
			URL url = new URL(downloadUrl+"/"+urlFragment);
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(false);
			// 30000 ms applies to connecting and to each read.
			connection.setConnectTimeout(CONNECTION_TIMEOUT);
			connection.setReadTimeout(CONNECTION_TIMEOUT);
			connection.connect();
			File fileDir = new File(outputFilePath);
			if(!fileDir.exists())
			{
				fileDir.mkdirs();
			}
			outputFile = new File(fileDir, urlFragment);
			// Load file
			FileOutputStream fos = null;
			InputStream is = null;
			byte[] buffer = new byte[1024];
			long currentLength = 0;
			long totalLength = connection.getContentLength();
			if(totalLength > -1 || connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				fos = new FileOutputStream(outputFile);
				is = connection.getInputStream();
				int count = 0;
				while((count = is.read(buffer)) != -1) 
				{
				    fos.write(buffer, 0, count);
				    currentLength += count;
				    // Multiplying before dividing keeps integer precision: 524288 of 2097152 bytes
				    // gives 100 * 524288 / 2097152 = 25.
				    parentActivity.updateProgressBar((int)(100*currentLength/totalLength));
				    // Checked after each chunk of up to 1024 bytes. On cancel, onCancelled runs
				    // closeTask, which deletes the partial file.
				    if(isCancelled())
				    {
				    	break;
					}
				}
			}
			else
			{
				// closeTask deletes the partial output and disconnects before the activity cleans
				// up and shows the error.
				closeTask();
				parentActivity.deleteFiles(null);
				parentActivity.displayDialog(LoaderActivity.DIALOG_SERVER_ERROR, true);
			}
			// Close streams and connection
			if (fos != null) 
			{
			    fos.close();
			}
			if (is != null) 
			{
			    is.close();
			}
			connection.disconnect();
			// closeTask also sets this flag, so isDownloadDone is true after success, failure and
			// cancellation alike.
			doneDownload = true;
		}
		catch(IOException e)
		{
			closeTask();
			parentActivity.deleteFiles(null);
			parentActivity.displayDialog(LoaderActivity.DIALOG_SERVER_ERROR, true);
		}
	}
	
	@Override
	protected void onCancelled()
	{
		closeTask();
	}
	
	private void closeTask()
	{
		doneDownload = true;
		if(outputFile != null)
		{
			if(outputFile.exists())
			{
				outputFile.delete();
			}
		}
		if(connection != null) 
		{
			connection.disconnect();
		}
	}
	
	public boolean isDownloadDone()
	{
		return doneDownload;
	}
}
