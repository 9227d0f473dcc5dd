/*
 * A web view that hides its scrollbars and applies one fixed configuration in every constructor:
 * JavaScript and DOM storage on, page zoom allowed without on-screen controls, text at 100%
 * regardless of the system font scale, no mixed HTTP content on HTTPS pages, no extra windows, and
 * no remote debugging. Downloads are handed to other apps as view intents.
 */
package com.alsania.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {
    public X5WebView(Context context) {
        super(context);
        initWebView();
    }

    public X5WebView(Context context,AttributeSet attributeSet) {
        super(context, attributeSet);
        initWebView();
    }
    public X5WebView(Context context,AttributeSet attributeSet,int def) {
        super(context, attributeSet,def);
        initWebView();
    }
    public final void initWebView() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        configureSettings();
    }

    public void configureSettings() {
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextZoom(100);
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setSupportZoom(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportMultipleWindows(false);
        // A static setting, not tied to this instance.
        WebView.setWebContentsDebuggingEnabled(false);
        this.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri=Uri.parse(url);
                // The download address is opened as a plain view intent; when no app can take it,
                // the exception is caught and nothing happens.
                Intent intent=new Intent(Intent.ACTION_VIEW,uri);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app can handle this download URL.
                }
            }
        });
    }
}
