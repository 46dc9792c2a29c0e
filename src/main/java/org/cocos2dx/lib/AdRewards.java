/*
 * A background thread that fetches JSON from the given URL and adds its totalPrice and totalCoins
 * to running totals in the "ADREWARDS" preferences. Start it with start(). Any exception is
 * logged, and because the commit is the last step, a failure anywhere earlier leaves the stored
 * totals unchanged.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRewards extends Thread {
	private static final String	TAG	= "AdRewards";
	private String				url	= "";
	
	public AdRewards(final String url) {
		this.url = url;
	}

	@Override
	public void run() {
		InputStream responseStream = null;
		try {
			URL url = new URL(this.url);
			HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
			// Connecting gives up after ten seconds.
			httpConn.setConnectTimeout(10000);
			httpConn.connect();
			
			int response = httpConn.getResponseCode();
			System.out.println("AdRewards:Response Code = " + response);
			// Only a 200 response updates the totals; any other code is just printed.
			switch (response){
				case HttpURLConnection.HTTP_OK:
					int contentLength = httpConn.getContentLength();
					responseStream = new BufferedInputStream(httpConn.getInputStream());
					
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					byte[] chunk = new byte[1024];
					int read;
					// Reads the whole body in 1 KB chunks until end of stream.
					while ((read = responseStream.read(chunk)) != -1) {
						buffer.write(chunk, 0, read);
					}
					byte[] responseBuffer = buffer.toByteArray();
					responseStream.close();
					
					// The bytes are decoded with the platform default charset.
					JSONObject jsonObject = new JSONObject(new String(responseBuffer));
					
					// Rejects responses without a message
					jsonObject.getString("message");
					
					Context context = Cocos2dxActivity.getContext();
					SharedPreferences adrewards = context.getSharedPreferences("ADREWARDS", 0);
					
					int totalPrice = adrewards.getInt("totalPrice", 0);
					int totalCoins = adrewards.getInt("totalCoins", 0);
					
					// Both values arrive as JSON strings and are parsed as ints. For example, a
					// stored 100 plus "25" saves 125. A non-numeric value throws, is caught below,
					// and nothing is saved.
					totalPrice = totalPrice + Integer.parseInt(jsonObject.getString("totalPrice"));
					totalCoins = totalCoins + Integer.parseInt(jsonObject.getString("totalCoins"));
					
					SharedPreferences.Editor editor = adrewards.edit();
					editor.putInt("totalPrice", totalPrice);
					editor.putInt("totalCoins", totalCoins);
					
					editor.commit();
					break;
				default:
					System.out.println("Link not found adrewards");
			}
			
			httpConn.disconnect();
		} catch (Exception e) {

			Log.e(TAG, "Exception:" + e);
		} finally {
			// Closes the stream when an exception skipped the close in the success path.
			if (responseStream != null) {
				try {
					responseStream.close();
				} catch (Exception e) {
					Log.e(TAG, "Close Exception:" + e);
				}
			}
		}
	}

	protected void onPostExecute(String message) {
		try {
			new JSONObject(message);
		} catch (JSONException je) {
			Log.d(TAG, "Exception:" + je);
		}
		Log.d(TAG, message);
	}

}
