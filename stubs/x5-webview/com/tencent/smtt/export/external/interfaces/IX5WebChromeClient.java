// Stand-in for the Tencent X5 (TBS) web view SDK, which is not served: hands on to Android's own WebView.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
