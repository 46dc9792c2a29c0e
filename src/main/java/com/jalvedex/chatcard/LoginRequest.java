/*
 * Builds login requests: a device-based POST to json_login, a GET with user id and password to
 * json_c, and a GET carrying a session id to json_a. The POST variant gathers device, app and
 * stored-credential fields into a map and then copies each one into the post parameters. It sends
 * the saved credential file when one exists, and the device's first Google account name only when
 * it does not. Any older stored phone credentials are attached either way. Each constructor only
 * sets the inherited url, requireSid, usePost and parameters.
 */
package com.jalvedex.chatcard;

import com.jalvedex.Papaya;
import com.jalvedex.base.PapayaConfigBase;
import com.jalvedex.service.AppAccount;
import com.jalvedex.service.AppAccountManager;
import com.jalvedex.social.internal.SocialConfigBase;
import com.jalvedex.social.internal.SocialInternalBase;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LoginRequest extends Request {
    /**
     * Looks for a stored phone and password, first in papayaaccount1 (indexes 0 and 1), and only
     * if that entry is missing, in papayaregister (indexes 1 and 2). Both values must be present.
     * They are serialized as a JSON object with keys phone and pass, then encrypted. Returns null
     * when nothing usable is stored or any step throws.
     */
    final String getOldCredential() {
        String phone = null, pass = null;
        try {
            List<String> params = (List<String>)StorageUtil.loadPotpStorage("papayaaccount1");
            if (params != null) {
                phone = (String) LangUtil.sget(params, 0);
                pass = (String) LangUtil.sget(params, 1);
            } else {
                params = (List<String>)StorageUtil.loadPotpStorage("papayaregister");
                if (params != null) {
                    phone = (String) LangUtil.sget(params, 1);
                    pass = (String) LangUtil.sget(params, 2);
                }
            }
            if (phone != null && pass != null) {
                Map<String, String> oldparams = new HashMap<String, String>();
                oldparams.put("phone", phone);
                oldparams.put("pass", pass);
                String json = NetUtils.object2JSONString(oldparams);
                if (Logger.debugEnabled) {
                    Logger.d("loaded login: %s", phone);
                }
                return NetUtils.encrypt(json);
            }
        } catch (Exception e) {
            Logger.e(e, "Failed to load login from storage");
        }
        return null;
    }


    public LoginRequest() {
        super();
        this.requireSid = false;
        this.usePost = true;
        // Parameters are gathered in a map and copied into the post body at the end, where null
        // values become empty strings.
        Map<String, Object> postParams = new HashMap<String, Object>();
        postParams.put("api_version", SocialConfigBase.sdkVersion);
        postParams.put("model", 6);
        postParams.put("device", NetUtils.encrypt(DeviceInfo.ANDROID_ID));
        postParams.put("device2", NetUtils.encrypt(DeviceInfo.uid));
        postParams.put("encrypt", 1);
        postParams.put("app_id", PapayaConfigBase.appId);
        postParams.put("api_key", SocialInternalBase.getInstance().getApiKey());
        postParams.put("db_version", DatabaseManager.getInstance().getVersion());
        postParams.put("lang", PapayaConfigBase.language);
        // The sig is StorageUtil.md5 of the Android ID, device uid, API key and a fixed label,
        // joined by underscores.
        String sig = LangUtil.format("%s_%s_%s_%s",
                DeviceInfo.ANDROID_ID,
                DeviceInfo.uid,
                SocialInternalBase.getInstance().getApiKey(),
                "Papaya Social 1.7");
        postParams.put("sig", StorageUtil.md5(sig));
        String __s = DeviceInfo.getSystemInfo(null, Papaya.getApplicationContext()).toString();
        postParams.put("__s", NetUtils.encrypt(__s));
        String __t = DeviceInfo.getTelephonyInfo(null, Papaya.getApplicationContext()).toString();
        postParams.put("__t", NetUtils.encrypt(__t));
        postParams.put("source", PapayaConfigBase.source);
        // Stored phone credentials are attached in addition to any credential file below, not
        // instead of it.
        String old = getOldCredential();
        if (!LangUtil.isEmpty(old)) {
            postParams.put("__oldcredential", old);
        }
        // Reported as islogout whenever the stored entry exists; nothing here removes that entry.
        if (StorageUtil.exist("papayaaccountlogout")) { // logout flag
            postParams.put("islogout", true);
        }
        // A non-empty file named after the app key in the app's files directory holds the saved
        // credential; hasCredentialFile applies the same test.
        File file = new File(Papaya.getApplicationContext().getFilesDir(), SocialConfigBase.appKey);
        boolean oldversion = true;
        // Any non-empty file clears oldversion, even if its text decodes empty. In that case
        // neither the credential nor the Google account nick is sent.
        if (file.exists() && file.length() > 0) {
            oldversion = false;
            byte[] datas = StorageUtil.dataFromFile(file);
            String credential = LangUtil.utf8String(datas, null);
            if (LangUtil.isNotEmpty(credential)) {
                postParams.put("__credential", credential);
                // __sig is the MD5 of the credential text followed directly by the API key.
                String sigv2 = credential + SocialInternalBase.getInstance().getApiKey();
                postParams.put("__sig", StorageUtil.md5(sigv2));
            }
        }
        if (oldversion) {
            // Only the first account of type com.google is used, and only when no credential file
            // was found.
            AppAccount[] accounts = AppAccountManager.getWrapper().listAccountsByType("com.google");
            if (accounts.length > 0) {
                postParams.put("nick", NetUtils.encrypt(accounts[0].name));
            }
        }
        for (Map.Entry<String,Object> entry : postParams.entrySet()) {
            Object vo = entry.getValue();
            String v = (vo == null) ? "" : vo.toString();
            addPostParam(entry.getKey(), v);
        }
        // json_login gets no query string; every field travels in the post body.
        this.url = NetUtils.createURL("json_login");
    }
    
    /**
     * Uses the same existence and non-empty test as the POST constructor, so true means that
     * constructor takes the credential-file path.
     */
    public static boolean hasCredentialFile() {
        File file = new File(Papaya.getApplicationContext().getFilesDir(), SocialConfigBase.appKey);
        if (file.exists() && file.length() > 0) {
            return true;
        }
        return false;
    }
    
    // login with uid and password
    public LoginRequest(String uid, String password) {
        super();
        // Same field set as FacebookLoginRequest(uid, password), but sent to json_c.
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
        this.url = NetUtils.createURL(NetUtils.compositeUrl("json_c", getparams));
    }

    /**
     * Sends only the given sid, encrypted as _u, to json_a.
     */
    public LoginRequest(String sid) {
        super();
        this.requireSid = true;
        this.usePost = false;
        Map<String, Object> getparams = new HashMap<String, Object>();
        getparams.put("_u", NetUtils.encrypt(sid));
        this.url = NetUtils.createURL(NetUtils.compositeUrl("json_a", getparams));
    }
}
