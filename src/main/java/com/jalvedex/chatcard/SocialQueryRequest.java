/*
 * Sends a PPYSocialQuery's payload to the query endpoint and turns the JSON reply into calls on
 * the query's delegate; the request acts as its own listener.
 */
package com.jalvedex.chatcard;

import com.jalvedex.base.PapayaConfigBase;
import com.jalvedex.social.PPYSocialQuery;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class SocialQueryRequest extends Request implements HandlerThreadSessionListener, Request.Listener {
    private PPYSocialQuery query;
    private long startTime = System.currentTimeMillis();

    /**
     * Expired once the query is canceled or more than 45 seconds have passed since startTime,
     * which is set when the object is created.
     */
    public final boolean isExpired() {
        if (query.isCanceled()) {
            return true;
        }
        return (System.currentTimeMillis() - startTime) > 45*1000;
    }

    public SocialQueryRequest(PPYSocialQuery query) {
        super();
        this.query = query;
        Map<String, Object> postParams = new HashMap<String, Object>(1);
        postParams.put("payload", query.getPayloadString());
        // The payload becomes a parameter of the query URL, resolved against queryBaseUrl, and
        // usePost is set afterwards.
        this.url = NetUtils.createURL(NetUtils.compositeUrl("query", postParams), PapayaConfigBase.queryBaseUrl);
        this.usePost = true;
        this.setDelegate(this);
    }

    /**
     * Transport failures carry no error text, so the delegate gets null.
     */
    public final void requestFailed(Request r, int statusCode) {
        PPYSocialQuery.QueryDelegate qd = query.getQueryDelegate();
        if (qd != null) {
            qd.onQueryFailed(query,null);
        }
    }

    /**
     * The status field must equal 1 for onQueryResponse. A missing status reads as 0 and goes to
     * onQueryFailed with the reply's error text.
     */
    public final void requestFinished(Request r) {
        PPYSocialQuery.QueryDelegate qd = query.getQueryDelegate();
        if (qd != null) {
            byte[] data = r.getData();
            String json = LangUtil.utf8String(data, "{}");
            JSONObject jResult = NetUtils.parseJsonObject(json);
            if (NetUtils.getJsonInt(jResult, "status", 0) != 1) {
                String error = NetUtils.getJsonString(jResult,"error");
                qd.onQueryFailed(query,error);
            } else {
                qd.onQueryResponse(query, jResult);
            }
        }
    }
}
