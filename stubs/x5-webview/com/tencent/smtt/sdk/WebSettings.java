// Stand-in for the Tencent X5 (TBS) web view SDK, which is not served: hands on to Android's own WebView.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    /** Android's web view has no plugins: the state is kept and has no effect. */
    public enum PluginState { ON, ON_DEMAND, OFF }

    private final android.webkit.WebSettings s;
    private PluginState pluginState = PluginState.OFF;

    WebSettings(android.webkit.WebSettings settings) {
        s = settings;
    }

    public void setJavaScriptEnabled(boolean v) { s.setJavaScriptEnabled(v); }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean v) { s.setJavaScriptCanOpenWindowsAutomatically(v); }
    public void setBuiltInZoomControls(boolean v) { s.setBuiltInZoomControls(v); }
    public void setDisplayZoomControls(boolean v) { s.setDisplayZoomControls(v); }
    public void setSupportZoom(boolean v) { s.setSupportZoom(v); }
    public void setDomStorageEnabled(boolean v) { s.setDomStorageEnabled(v); }
    public void setTextZoom(int v) { s.setTextZoom(v); }
    public void setMixedContentMode(int v) { s.setMixedContentMode(v); }
    public void setPluginState(PluginState v) { pluginState = v; }
    public void setUseWideViewPort(boolean v) { s.setUseWideViewPort(v); }
    public void setLoadWithOverviewMode(boolean v) { s.setLoadWithOverviewMode(v); }
    public void setSupportMultipleWindows(boolean v) { s.setSupportMultipleWindows(v); }
    public void setCacheMode(int v) { s.setCacheMode(v); }
    public void setMediaPlaybackRequiresUserGesture(boolean v) { s.setMediaPlaybackRequiresUserGesture(v); }
    public void setBlockNetworkImage(boolean v) { s.setBlockNetworkImage(v); }
    public void setBlockNetworkLoads(boolean v) { s.setBlockNetworkLoads(v); }
    public void setGeolocationEnabled(boolean v) { s.setGeolocationEnabled(v); }
    public void setAllowFileAccess(boolean v) { s.setAllowFileAccess(v); }
}
