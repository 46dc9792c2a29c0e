package com.jalvedex.web;

import com.jalvedex.chatcard.ConnectionManager;

import java.util.concurrent.Callable;

/**
 * Reports whether userId is a friend as Integer 1 or 0.
 */
final class WebScriptBase$73
implements Callable
{
  private int userId;

  WebScriptBase$73(int userId)
  {
    this.userId = userId;
  }

  public final Object call()
  throws Exception
  {
    int result = 0;
    boolean friend = ConnectionManager.getInstance().isFriend(this.userId);
    if (friend)
      result = 1;
    return Integer.valueOf(result);
  }
}
