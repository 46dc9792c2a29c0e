/*
 * Builds the two GET login requests for the Facebook path; each constructor only fills in the
 * inherited url, requireSid and usePost fields and sends nothing itself.
 */
package com.jalvedex.chatcard;

import com.jalvedex.Papaya;
import com.jalvedex.base.PapayaConfigBase;
import com.jalvedex.social.internal.SocialConfigBase;
import com.jalvedex.social.internal.SocialInternalBase;

import java.util.HashMap;
import java.util.Map;

public final class FacebookLoginRequest extends Request {
	/**
	 * Token-only login: the given token travels as parameter t to json_fb_login, with requireSid
	 * false.
	 */
	public FacebookLoginRequest(String fbsid) {
        super();
		
        this.requireSid = false;
        this.usePost = false;

        Map<String, Object> getparams = new HashMap<String, Object>();
		getparams.put("t", fbsid);
		
        this.url = NetUtils.createURL(NetUtils.compositeUrl("json_fb_login", getparams));

    }
    
    /**
     * Carries the same fields as LoginRequest(uid, password). The user id, password, both device
     * ids and the system and telephony info pass through NetUtils.encrypt, while the app id, API
     * key, SDK version, language and source go as plain values. Only the endpoint, json_b,
     * differs.
     */
    public FacebookLoginRequest(String uid, String password) {
        super();
        this.requireSid = true;
        this.usePost = false;
        Map<String, Object> getparams = new HashMap<String, Object>();
        getparams.put("_u", NetUtils.encrypt(uid));
        getparams.put("_p", NetUtils.encrypt(password));
        getparams.put("device", NetUtils.encrypt(DeviceInfo.ANDROID_ID));
        getparams.put("duid", NetUtils.encrypt(DeviceInfo.uid));
        getparams.put("app_id", PapayaConfigBase.appId);
        getparams.put("api_key", SocialInternalBase.getInstance().getApiKey());
        getparams.put("api_version", SocialConfigBase.sdkVersion);
        getparams.put("model", 6);
        getparams.put("lang", PapayaConfigBase.language);
        getparams.put("source", PapayaConfigBase.source);
        String sys = DeviceInfo.getSystemInfo(null, Papaya.getApplicationContext()).toString();
        getparams.put("sys_info", NetUtils.encrypt(sys));
        String tel = DeviceInfo.getTelephonyInfo(null, Papaya.getApplicationContext()).toString();
        getparams.put("tele_info", NetUtils.encrypt(tel));
        this.url = NetUtils.createURL(NetUtils.compositeUrl("json_b", getparams));
    }
}
