package com.jalvedex.web;

import com.jalvedex.chatcard.DateUtil;
import com.jalvedex.chatcard.Logger;
import com.jalvedex.chatcard.Request;
import com.jalvedex.chatcard.ViewContainer;
import com.jalvedex.payment.ShenZhouFuWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the outcome of a payment request to a JavaScript callback in webView.
 */
final class WebScriptBase$95
implements Request.Listener
{
  private ViewContainer webView;
  private String callbackName;

  WebScriptBase$95(ViewContainer webView, String callbackName)
  {
    this.webView = webView;
    this.callbackName = callbackName;
  }

  @Override
  public final void requestFailed(Request request, int code)
  {
    // The callback runs only if a view exists and callbackName is not empty.
    if ((this.webView != null) && 
      (!DateUtil.isEmpty(this.callbackName)))
      this.webView.callJSFunc("%s('%d')", new Object[] { this.callbackName, Integer.valueOf(0) });
  }

  @Override
  public final void requestFinished(Request request)
  {
    // The body is an integer, maybe with surrounding white space; other text is reported as a
    // failed request.
    int resultCode;
    try
    {
      resultCode = Integer.valueOf(DateUtil.utf8String(request.getData(), null).trim()).intValue();
    }
    catch (NumberFormatException e)
    {
      requestFailed(request, 0);
      return;
    }
    if ((this.webView != null) && 
      (!DateUtil.isEmpty(this.callbackName)))
    {
      JSONObject result = new JSONObject();
      try
      {
        // The order ID is read from ShenZhouFuWrapper at reply time, not at request time.
        result.put("status", 1).put("code", resultCode).put("orderId", ShenZhouFuWrapper.ORDER_ID);
      }
      catch (JSONException e)
      {
        Logger.w(e, "shenzhoufu put key and value error", new Object[0]);
      }
      // The JSON is wrapped in single quotes, so the page receives it as a string.
      this.webView.callJSFunc("%s('%s')", new Object[] { this.callbackName, result.toString() });
    }
  }
}
