package com.jalvedex.web;

import com.jalvedex.chatcard.AuthManager;

/**
 * Starts Facebook login for the owner's activity, with replies handled by WebScriptBase$85$1.
 */
final class WebScriptBase$85
implements Runnable
{
  final WebScriptBase owner;

  WebScriptBase$85(WebScriptBase owner)
  {
    this.owner = owner;
  }

  public final void run()
  {
    // The delegate must be set before login so the reply reaches the listener.
    AuthManager.setFacebookDelegate(AuthManager.newFacebookDelegate(new WebScriptBase$85$1(this), this.owner.getController(), true));
    AuthManager.login(this.owner.getOwnerActivity());
  }
}
