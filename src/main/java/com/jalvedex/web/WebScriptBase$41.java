package com.jalvedex.web;

import com.jalvedex.chatcard.ActivityTracker;

/**
 * Closes the login screen when run.
 */
final class WebScriptBase$41
implements Runnable
{
  public final void run()
  {
    ActivityTracker.finishLoginActivity();
  }
}
