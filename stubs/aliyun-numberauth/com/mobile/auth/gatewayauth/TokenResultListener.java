// Stand-in for the Aliyun phone-number (one-key) sign-in SDK, which is not served. There is no carrier
// gateway here: the environment check fails, so the app falls back to its other sign-in ways.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
