package org.calranor.expansion.downloader;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * Downloader service for the expansion files. The base class asks it for the licensing key, the
 * salt and the class of its alarm receiver.
 */
public class POPDownloaderService extends DownloaderService
{
	// The game's licensing public key (Base64) from its store listing
	public static final String BASE64_PUBLIC_KEY = "YOUR_LVL_PUBLIC_KEY";

	public static final byte[] SALT = new byte[] { 12, -3, 77, 25, -60, 8, 91, -44, 30, 6, -19, 55, 2, -87, 64, 13, -5, 120, -71, 38 };

	@Override
	public String getPublicKey()
	{
		return BASE64_PUBLIC_KEY;
	}

	@Override
	public byte[] getSALT()
	{
		return SALT;
	}

	@Override
	public String getAlarmReceiverClassName()
	{
		return POPAlarmReceiver.class.getName();
	}
}
