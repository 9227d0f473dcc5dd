/*
 * Configures the SDK's WebView with scrollbars hidden, JavaScript and DOM storage on, text zoom
 * fixed at 100 percent and media allowed to play without a gesture. Any download it starts is
 * handed to the system as a view intent for the URL.
 */
package com.alsania.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class NativeWebView extends WebView {

    public NativeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public final void initWebView() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        configureSettings();
    }

    public void configureSettings() {
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setBuiltInZoomControls(false);
        s.setDomStorageEnabled(true);
        s.setTextZoom(100);
        // 混合内容采用兼容模式
        s.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        s.setSupportZoom(true);
        s.setPluginState(WebSettings.PluginState.ON);
        s.setSupportMultipleWindows(false);
        s.setMediaPlaybackRequiresUserGesture(false);
        // The view saves nothing itself; a download URL goes to whatever app handles ACTION_VIEW.
        setDownloadListener(this::openInBrowser);
    }

    private void openInBrowser(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Only the URL is used; the user agent, disposition, MIME type and length are ignored.
        Uri u = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, u);
        try {
            getContext().startActivity(i);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this URL; the download is not opened.
        }
    }

    public NativeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }
}
