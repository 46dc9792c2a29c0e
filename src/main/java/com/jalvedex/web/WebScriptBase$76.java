package com.jalvedex.web;

import com.jalvedex.chatcard.EventTracker;

/**
 * Records a page view for pageName when run.
 */
final class WebScriptBase$76
implements Runnable
{
  private String pageName;

  WebScriptBase$76(String pageName)
  {
    this.pageName = pageName;
  }

  public final void run()
  {
    EventTracker.trackPageView(this.pageName);
  }
}
