package com.jalvedex.web;

import com.jalvedex.chatcard.ActivityTracker;

/**
 * Closes every activity when run.
 */
final class WebScriptBase$89
implements Runnable
{
  public final void run()
  {
    ActivityTracker.finishAllActivities();
  }
}
