// Stand-in for the Aliyun phone-number (one-key) sign-in SDK, which is not served. There is no carrier
// gateway here: the environment check fails, so the app falls back to its other sign-in ways.
package com.mobile.auth.gatewayauth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    private static PhoneNumberAuthHelper instance;

    private TokenResultListener listener;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        if (listener != null) {
            instance.listener = listener;
        }
        return instance;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** Whether the carrier network can give a sign-in token: not here. */
    public boolean checkEnvAvailable() {
        return false;
    }

    /** Without a carrier gateway the token request fails at once. */
    public void getLoginToken(Context context, int timeout) {
        if (listener == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
            result.put("msg", "no carrier gateway");
        } catch (JSONException ignored) {
        }
        listener.onTokenFailed(result.toString());
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    /** No sign-in page is shown, so there is none to close. */
    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }
}
