package com.jalvedex.web;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;

import com.jalvedex.Papaya;
import com.jalvedex.chatcard.Logger;

import java.util.Iterator;

/**
 * Sends message as SMS to phoneNumber when the dialog button is pressed.
 */
final class WebScriptBase$94
implements DialogInterface.OnClickListener
{
  private String message;
  private String phoneNumber;

  WebScriptBase$94(String message, String phoneNumber)
  {
    this.message = message;
    this.phoneNumber = phoneNumber;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    try
    {
      SmsManager smsManager = SmsManager.getDefault();
      // Every part shares this broadcast intent, so a sent report cannot tell which part it is
      // for.
      PendingIntent sentIntent = PendingIntent.getBroadcast(Papaya.getApplicationContext(), 0, new Intent("papayamobile.ct.sms.send"), 0);
      // long messages are sent in parts
      if (this.message.length() > 70)
      {
        Iterator parts = smsManager.divideMessage(this.message).iterator();
        while (parts.hasNext())
          smsManager.sendTextMessage(this.phoneNumber, null, (String)parts.next(), sentIntent, null);
      }
      else
      {
        smsManager.sendTextMessage(this.phoneNumber, null, this.message, sentIntent, null);
      }
    }
    catch (Exception e)
    {
      // Any send failure is logged and otherwise ignored.
      Logger.e(e, "sms send failed %s", new Object[] { e.getMessage() });
    }
  }
}
