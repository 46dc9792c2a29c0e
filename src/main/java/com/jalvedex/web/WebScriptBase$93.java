package com.jalvedex.web;

import android.content.DialogInterface;

/**
 * Dialog button that only dismisses the dialog.
 */
final class WebScriptBase$93
implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
