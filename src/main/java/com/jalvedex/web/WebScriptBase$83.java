package com.jalvedex.web;

import com.jalvedex.Papaya;

/**
 * Adds an IM account of imType to the current session when run.
 */
final class WebScriptBase$83
implements Runnable
{
  private int imType;
  private String imAccount;
  private String imPassword;

  WebScriptBase$83(int imType, String imAccount, String imPassword)
  {
    this.imType = imType;
    this.imAccount = imAccount;
    this.imPassword = imPassword;
  }

  public final void run()
  {
    Papaya.getSession().addIMAccount(this.imType, this.imAccount, this.imPassword);
  }
}
