package com.jalvedex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalvedex.chatcard.LangUtil;

/**
 * Every method is an empty default. The single instance comes from LangUtil.newSubClassInstance
 * with "com.jalvedex.PPYInterface" and this class's name.
 */
public class PPYInterfaceBase
	implements PPYKeepClass
{
	/**
	 * Created when the class is initialized, so getInstance never creates anything itself.
	 */
	private static PPYInterfaceBase ppyInterface = (PPYInterfaceBase) LangUtil.newSubClassInstance("com.jalvedex.PPYInterface", "com.jalvedex.PPYInterfaceBase");

	public void setupConfig(Context context)
	{

	}

	public void initPPYSocial(Context context)
	{

	}

	public void
	sendThirdReceive(Context context, Intent intent)
	{
	}

	public void showNetErrorDialog(Activity activity)
	{
	}

	public void quitPotpActivity()
	{
	}

	public void sendAppia(Context context, Intent intent)
	{
	}
	
	public static PPYInterfaceBase getInstance()
	{
		return ppyInterface;
	}
	
	public boolean isGameOn()
	{
		return false;
	}
	
	public void resumeGame()
	{
		
	}
	
	public void makesurePapayaInit()
	{}
	
	public boolean gameOnback()
	{
		return false;
	}
	
	public void tryHideCheckin(Context context)
	{
		
	}
	
	public void notifyCanvasActivityConnectionLost()
	{
		
	}
}
