package com.jalvedex.web;

import com.jalvedex.chatcard.EventTracker;

/**
 * Records one analytics event with the four values captured at construction.
 */
final class WebScriptBase$78
implements Runnable
{
  private String category;
  private String action;
  private String label;
  private int value;

  WebScriptBase$78(String category, String action, String label, int value)
  {
    this.category = category;
    this.action = action;
    this.label = label;
    this.value = value;
  }

  public final void run()
  {
    EventTracker.trackEvent(this.category, this.action, this.label, this.value);
  }
}
