/*
 * Hosts a Tencent X5 WebView that loads the URL passed in the "url" intent extra. A loading dialog
 * shows while each page loads, and the WebView is made visible only when a page finishes. Page
 * scripts reach JsBridge through the name "LKLWebObject" and can close the activity, open a URL
 * through a VIEW intent, or launch a WeChat mini program. The back key walks the web history
 * before finishing, and the WebView is destroyed when the activity is.
 */
package com.alsania.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;


import app.util.AppPaths;
import app.util.StatusBarUtils;

public class LklWebViewActivity extends BaseActivity {
    public ProgressBar progressBar;
    /**
     * Only a default; onCreate overwrites it with the "url" intent extra before init loads it.
     */
    public String url = "http://pay.example/b/pay?payOrderNo=";
    public String strYinLianTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e7);
        progressBar = findViewById(R.id.Ql);
        webView = findViewById(R.id.Rl);
        View v = findViewById(R.id.Pl);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = Utils.getStatusBarHeight();
        // This has to happen before init, because init passes url straight to loadUrl.
        url = getIntent().getStringExtra("url");
        StatusBarUtils.applyStatusBarPaddingDefault(this, null);
        StatusBarUtils.setLightStatusBarUi(this);
        // Called last, so that webView and url are already assigned when settings, client and
        // loading are applied.
        init();
    }
    public WebView webView;

    public void init() {
        // 配置支持JS操作
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);// 大视图模式
        settings.setLoadWithOverviewMode(true);
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);//设置支持缩放
        settings.setDisplayZoomControls(false);//是否需要显示缩放控件
        settings.setGeolocationEnabled(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        //设置允许JS弹窗
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置WebView支持js调用
        webView.addJavascriptInterface(new JsBridge(), "LKLWebObject");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Below API 26 the view loads the target itself and consumes the request; from API
                // 26 on, returning false lets the WebView navigate normally.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return false;
                }
            }
            //页面准备完成显示
            @Override
            public void onPageFinished(WebView webView, String s) {
                // This closes the dialog opened in onPageStarted, so each page load shows and
                // hides the dialog once.
                Utils.hideLoadingDialog(LklWebViewActivity.this);
                webView.setVisibility(View.VISIBLE);
                super.onPageFinished(webView, s);
            }

            //页面开始加载显示加载框
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                Utils.showLoadingDialog(LklWebViewActivity.this);
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
        });


        // With this mode, an https page will not load http subresources; the value is the platform
        // WebSettings constant.
        webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.loadUrl(url);
        // Routes hardware key presses to handleKeyDown, so that back navigates web history.
        webView.setOnKeyListener((view, keyCode, keyEvent) -> {
            return handleKeyDown(view, keyCode, keyEvent);
        });
    }

    @Override
    public void refresh(Object... param) {

    }

    public void onClick(View v) {

    }

    private boolean handleKeyDown(View v, int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN is consumed; its ACTION_UP and all other keys return
        // false and go on to default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return false;
    }

    /**
     * 销毁时，如果webView还存在，销毁webView中的其他组件
     */
    @Override
    public void onDestroy() {
        // The WebView is torn down before super.onDestroy so its resources are freed while the
        // activity still exists.
        if (webView != null)
            webView.destroy();

        super.onDestroy();

    }

    /**
     * 如果webView可以执行返回，webView开始返回，否则执行Activity的退出
     */
    public final void goBackOrFinish() {
        // Steps back one page in the web history while there is one; otherwise the activity
        // closes.
        if (webView != null && webView.canGoBack()) webView.goBack();
        else finish();
    }

    /**
     * JS交互类
     */
    public class JsBridge {
        //关闭页面
        @JavascriptInterface
        public void closeWindow() {
            finish();
        }

        //跳转支付宝
        @JavascriptInterface
        public void jumpAlipay(String urlPath) {
            // With no component or selector set and the BROWSABLE category added, the system
            // resolves an app for the URI's scheme. NEW_TASK lets the target start in its own
            // task.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            Uri uri = Uri.parse(urlPath);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            startActivity(intent);
        }

        //跳转微信
        @JavascriptInterface
        public void jumpWxApplet(String appId, String path, String userName, int miniprogramType) {
            // The API is created with the app id from AppPaths. The page supplies the path and the
            // mini program type; if WeChat is not installed, the toast R.string.h6 is shown
            // instead.
            String wechatAppletId = AppPaths.wxAppId;
            String userName1 = "gh_xxxxxxxxxxxx";
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(LklWebViewActivity.this, wechatAppletId);
            if (msgApi.isWXAppInstalled()) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName1;  // 小程序原始 name
                req.path = path;                  //拉起小程序页面的可带参路径
                req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
                msgApi.sendReq(req);
            } else {
                Utils.showToastResId(LklWebViewActivity.this, R.string.h6);
            }
        }
    }
}
