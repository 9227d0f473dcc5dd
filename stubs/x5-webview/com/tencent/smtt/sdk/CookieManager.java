// Stand-in for the Tencent X5 (TBS) web view SDK, which is not served: hands on to Android's own WebView.
package com.tencent.smtt.sdk;

public class CookieManager {
    private static final CookieManager INSTANCE = new CookieManager();

    public static CookieManager getInstance() {
        return INSTANCE;
    }

    private android.webkit.CookieManager system() {
        return android.webkit.CookieManager.getInstance();
    }

    public void removeAllCookie() {
        system().removeAllCookies(null);
    }

    public void removeSessionCookies(ValueCallback<Boolean> callback) {
        system().removeSessionCookies(callback);
    }

    public void flush() {
        system().flush();
    }
}
