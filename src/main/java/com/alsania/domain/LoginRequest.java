/*
 * Parses a login response and, when it reports success, records the account's settings.
 * parseResponseToHashMap passes the inherited response text to parseLogin, which delegates
 * decoding to ResultParser.parseLoginResult. On status 0, parseLogin adjusts and saves the
 * SessionConfig singleton and the UserInfo2 to AppPrefs, then stamps a login type and token on the
 * result.
 */
package com.alsania.domain;

import android.content.Context;

import app.response.ApiConstants;
import response.ResultParser;
import app.util.AppPrefs;

import com.alsania.basehttp.ResponseParser;
import com.alsania.ui.ShowSelfApp;

import java.util.HashMap;

public class LoginRequest extends ResponseParser {

    /**
     * Assigned only when the status code is zero; otherwise it keeps its earlier value.
     */
    public UserInfo2 loginResult;
    public Context context;

    public LoginRequest(Context mContext) {
        super(2);
        this.context = mContext;
    }

    @Override
    public HashMap parseResponseToHashMap() {
        HashMap result = null;
        if (mResponse != null){
            result= parseLogin(mResponse, context);
        }
        return result;
    }

    public HashMap parseLogin(String jsonString, Context mContext) {

        HashMap result = null;
        if (jsonString != null) {
            result = ResultParser.parseLoginResult(
                    jsonString, mContext);
            if (null == result)
                return result;
            // A map without a status code is handed back as is, with no side effects.
            Integer statuscode = (Integer) result.get(ApiConstants.statusCodeKey);
            if (null == statuscode)
                return result;
            if (statuscode == 0) {
                String refresh_token = (String) result.get("refresh_token");
                ShowSelfApp.setSdkReady(false);
                loginResult = (UserInfo2) result.get("loginresult");

                SessionConfig deviceInfo = SessionConfig.getInstance();
                if (loginResult.getAccount() != null) {
                    loginResult.setUnionId((String) result.get("union_id"));
                    // 最小值 15
                    if (loginResult.getProtocolVersion() > 15) {
                        deviceInfo.setProtocolVersion(loginResult.getProtocolVersion());
                    } else {
                        deviceInfo.setProtocolVersion(15);
                    }
                    // Likewise, app type is floored at 1, so a 0 or negative value is saved as 1.
                    if (loginResult.getAppType() >= 1) {
                        deviceInfo.setAppType(loginResult.getAppType());
                    } else {
                        deviceInfo.setAppType(1);
                    }
                    // The key and version code are copied only as a pair. If either check fails,
                    // this code leaves both values in the config untouched.
                    if (loginResult.getEncryptKey() != null && loginResult.getVersionCode() > 0) {
                        deviceInfo.setEncryptKey(loginResult.getEncryptKey());
                        deviceInfo.setVersionCode(loginResult.getVersionCode());
                    }
                    AppPrefs.saveSystemConfig(mContext, deviceInfo);
                    AppPrefs.saveLoginInfo(mContext, loginResult);
                    // The login type and access token are set only after both save calls have run.
                    loginResult.setLoginType(5);
                    loginResult.setAccessToken(refresh_token);
                }
            }
        }
        return result;
    }
}
