package com.jalvedex.web;

import com.jalvedex.Papaya;

/**
 * Retries login through the shared data cache when run.
 */
final class WebScriptBase$90
implements Runnable
{
  public final void run()
  {
    Papaya.dataCache.tryLogin();
  }
}
