/*
 * Shows a web page in an X5 WebView that is created in code and added to a container from the
 * layout. init decodes the title, turns the url extra into a loadable address, adds the encrypted
 * device id as the activity query parameter and loads it. PageWebViewClient keeps custom-scheme
 * and non-web links out of the view, and chromeClient swaps the web view for full-screen custom
 * views. JsBridge lets page script open the dialer or a customer-service chat. Back navigation
 * walks page history first, and onDestroy destroys the view and clears the X5 cookies.
 */
package com.alsania.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.live.R;
import com.alsania.utils.Utils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.customerservice.CustomerServiceManager;
import app.util.SchemeRouter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 显示网页activity
 */
public class ServiceCenterActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private WebView webView;
    private LinearLayout webContainer;
    private String title;
    private String url;
    private Button backButton;
    private ImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.m4);
        setLightMode();
        init();
    }

    @Override
    public void refresh(Object... params) {
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The web view's onResume is invoked by reflection, and any failure is only logged so the
     * activity still resumes. onPause does the same in reverse order, pausing the view before
     * super.onPause.
     */
    @Override
    public void onResume() {
        try {
            webView.getClass()
                    .getMethod("onResume").invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            webView.getClass().getMethod("onPause").invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    protected void init() {
        title = getIntent().getStringExtra("title");
        try {
            // The title extra is URL-encoded; decoding turns + and %20 into spaces, e.g.
            // Help+Center becomes Help Center.
            title = URLDecoder.decode(title, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url = getIntent().getStringExtra("url");
        if (url == null) {
            url = "";
        }
        // Any value not starting with http: or https: is taken as Base64 text and replaced by its
        // decoded form.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            url = Utils.decodeBase64(url);
        }

        if (url.contains("?")) {
            url = url + "&activity=" + Utils.getEncryptedDeviceId(this);
        } else {
            url = url + "?activity=" + Utils.getEncryptedDeviceId(this);
        }
        titleView = (TextView) findViewById(R.id.mO);
        titleView.setText(title);
        titleView.setSelected(true);
        webView = new WebView(this);
        webView.setWebViewClient(new PageWebViewClient(this));
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 是否支持缩放
        webView.getSettings().setSupportZoom(true);
        // 是否显示缩放控制
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebChromeClient(chromeClient);
        // 参数是设置webView填充父容器
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Page script can call only the JsBridge methods marked @JavascriptInterface, and reaches
        // them under the name mifeng.
        webView.addJavascriptInterface(new JsBridge(this), "mifeng");
        webView.loadUrl(url);
        webContainer = (LinearLayout) findViewById(R.id.tz);
        webContainer.addView(webView);
        backButton = (Button) findViewById(R.id.n1);
        closeButton = (ImageView) findViewById(R.id.me);
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public class PageWebViewClient extends WebViewClient {
        Context context;

        public PageWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // One custom scheme prefix is first rewritten into the app scheme so both forms reach
            // the same checks. The exit link finishes the screen and startPerform links are
            // swallowed. Other app-scheme links go to SchemeRouter, non-web links go out as
            // ACTION_VIEW intents, and http or https links load in this view. Each branch returns
            // true, so the view never follows a link by itself.
            url = url.replace("showself://", "lingxilive://");
            if (url.equalsIgnoreCase("lingxilive://webview/exit")) {
                finish();
                return true;
            } else if (url.contains("lingxilive://startPerform")) {
                return true;
            } else if (url.startsWith("lingxilive")) {
                SchemeRouter.routeUri(ServiceCenterActivity.this, url);
                return true;
            }
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Paired with hideLoadingDialog in onPageFinished, so each load shows the dialog until
            // that load finishes.
            Utils.showLoadingDialog(context);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Utils.hideLoadingDialog(context);
        }

    }

    @Override
    public void onClick(View v) {
        // The back button steps through page history and finishes only when no history is left;
        // the close view always finishes.
        switch (v.getId()) {
            case R.id.n1:
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.me:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Handles full-screen content by putting the supplied view into the web view's parent in place
     * of the web view. It keeps both the view and its callback so onHideCustomView can undo the
     * swap.
     */
    final WebChromeClient chromeClient = new WebChromeClient() {
        private View customView = null;
        private IX5WebChromeClient.CustomViewCallback customViewCallback = null;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // When a callback is already held, this call only notifies that callback and clears
            // it; the new view is not shown. customView stays set, so onHideCustomView can still
            // restore the web view.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            } else {
                ViewGroup mRoot = (ViewGroup) (webView.getParent());
                mRoot.removeView(webView);
                mRoot.addView(view);
                customView = view;
                customViewCallback = callback;
            }
        }

        @Override
        public void onHideCustomView() {
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }

                // The custom view's parent is the container the web view was taken from, so the
                // web view goes back there.
                ViewGroup mRoot = (ViewGroup) (customView.getParent());
                mRoot.removeView(customView);
                mRoot.addView(webView);
                customView = null;

            }
        }
    };

    public class JsBridge {
        Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * True only for SIM_STATE_READY; an exception while reading the telephony state gives
         * false.
         */
        private boolean isSimReady() {
            try {
                TelephonyManager manager = (TelephonyManager) ServiceCenterActivity.this.getSystemService(Context.TELEPHONY_SERVICE);
                int simState = manager.getSimState();
                return TelephonyManager.SIM_STATE_READY == simState;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @JavascriptInterface
        public void startTel(String num) {
            // Null or blank numbers are ignored. With a ready SIM the trimmed number opens the
            // dialer through ACTION_DIAL, which does not place the call; otherwise a short toast
            // is shown.
            if (num != null && num.trim().length() > 0) {
                if (isSimReady()) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num.trim()));
                    startActivity(intent);
                } else {
                    Toast.makeText(context, "SIM卡不可用", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * 进入QQ客服
         */
        @JavascriptInterface
        public void startQQ(String key) {
            CustomerServiceManager.getInstance().openChat(ServiceCenterActivity.this, key);
        }
    }

    @Override
    public void onDestroy() {
        // The web view is detached and destroyed before super.onDestroy, and the field is nulled.
        // After that the cookie sync manager is created and every cookie in the X5 CookieManager
        // is removed.
        webView.removeAllViews();
        webContainer.removeAllViews();
        webView.destroy();
        webView = null;
        super.onDestroy();
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also walks page history before falling back to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
