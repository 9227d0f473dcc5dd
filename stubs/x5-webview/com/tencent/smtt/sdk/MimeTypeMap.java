// Stand-in for the Tencent X5 (TBS) web view SDK, which is not served: hands on to Android's own WebView.
package com.tencent.smtt.sdk;

public class MimeTypeMap {
    private static final MimeTypeMap INSTANCE = new MimeTypeMap();

    public static MimeTypeMap getSingleton() {
        return INSTANCE;
    }

    public String getExtensionFromMimeType(String mimeType) {
        return android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }
}
