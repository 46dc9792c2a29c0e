package com.jalvedex.web;

import com.jalvedex.service.AppManager;

/**
 * Launches the application named by packageName when run.
 */
final class WebScriptBase$86
implements Runnable
{
  private String packageName;

  WebScriptBase$86(String packageName)
  {
    this.packageName = packageName;
  }

  public final void run()
  {
    AppManager.launchApplication(this.packageName);
  }
}
