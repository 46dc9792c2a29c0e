package com.jalvedex.web;

import com.jalvedex.chatcard.DateUtil;
import com.jalvedex.chatcard.NetUtils;
import com.jalvedex.chatcard.ActivityTracker;
import com.jalvedex.chatcard.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to the Facebook login request made by WebScriptBase$85.
 */
final class WebScriptBase$85$1
implements Request.Listener
{
  private WebScriptBase$85 loginTask;

  WebScriptBase$85$1(WebScriptBase$85 loginTask)
  {
    this.loginTask = loginTask;
  }

  @Override
  public final void requestFailed(Request request, int code)
  {
    // The loading indicator is hidden on failure so the page is not left blocked.
    this.loginTask.owner.getController().hideLoading();
    this.loginTask.owner.info_type_("Failed to connect with facebook", 0);
  }

  @Override
  public final void requestFinished(Request request)
  {
    // The reply body is read as UTF-8 JSON.
    JSONObject response = NetUtils.parseJsonObject(DateUtil.utf8String(request.getData(), null));
    try
    {
      // Status 1 means success; the login screen closes and the loading indicator is left as is.
      if (response.getInt("status") == 1)
      {
        ActivityTracker.finishLoginActivity();
        return;
      }
      // A reply without "error" throws JSONException, which is reported as a failed request.
      String error = response.getString("error");
      this.loginTask.owner.getController().hideLoading();
      this.loginTask.owner.info_type_(error, 0);
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      requestFailed(request, 0);
    }
  }
}
