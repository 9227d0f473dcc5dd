/*
 * Hosts a web page in an X5WebView and connects the page to native features through intercepted
 * app-scheme links. init reads the intent extras, decodes a url without an http: or https: prefix
 * from Base64, appends device, version and tracking parameters, and loads it. HtmlWebViewClient
 * then handles exampleapp links: it can close the page, update the stored user profile, start a
 * camera stream, start a recharge or open a routed screen. File inputs on the page go through a
 * bottom dialog, a permission request and startActivityForResult, and end in
 * deliverFileChooserResult. The bindState, idCheckState and bindFlow fields are shared by the link
 * handler and the back and close handlers, and they decide whether leaving closes the page, opens
 * the juvenile hall or goes home.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.talrivan.live.R;
import com.alsania.basehttp.ResponseParser;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.ShareBundle;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.vest.checkVersion.activity.HomeVestActivity;

import org.greenrobot.eventbus.EventBus;
import app.juvenile.JuvenileActionHolder;
import app.util.AppPrefs;
import app.util.PhotoFiles;
import app.util.SchemeRouter;
import util.ShareUtils;
import app.util.StatusBarUtils;

import java.io.File;
import java.net.URLDecoder;

import permission.PermissionCallback2;
import permission.PermissionDialogManager;
import permission.PermissionHelper;
import live.recharge.RechargePresenter;
import app.login.ShareListener;
import app.login.ShareHelper;
import stats.ContextTracker;
import tracking.PageName;

public class HtmlDisplaySingleTopActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the gallery pick and the camera capture. onActivityResult matches them to
     * send results back to a file chooser that is still waiting.
     */
    private static final int REQUEST_CODE_GALLERY = 11111;
    private static final int REQUEST_CODE_TAKE_PHOTO = 22222;

    private String title;
    /**
     * The url after Base64 decoding but before the device, version and tracking parameters are
     * added. buildShareInfo shares this value, so the shared link carries none of the appended
     * parameters.
     */
    private String originalUrl;
    private String url;
    private boolean showShare;
    private boolean displayTitle;
    private X5WebView webView;
    private Button backButton;
    private ImageView closeButton;
    private LinearLayout contentLayout;
    private TextView titleView;
    private ShareHelper shareSdkHelper;
    private ImageView moreButton;
    /**
     * From the "type" extra. A value of 1 makes init append the device id as idCheckData; any
     * other value appends it as activity.
     */
    private int type;
    private UserInfo2 userInfo;
    private PermissionHelper permissionHelper;
    private int cameraType;
    /**
     * From the "bindState" extra. Any non-zero value turns on bindFlow at start, and the values 1
     * and 2 choose the exit route in handleBackOrFinish.
     */
    private int bindState;
    /**
     * Stays -1 until a bindIdCheck link supplies a value. Only 0 and 1 change the stored status
     * and the exit route.
     */
    private int idCheckState = -1;
    private RelativeLayout titleBar;
    private RechargePresenter rechargeHelper;
    /**
     * Set only when a scheme link is dispatched to another screen, so the page reloads when this
     * activity resumes. Every intercepted link clears it first.
     */
    private boolean reloadOnResume;
    /**
     * Pending answer for an older-style file input, saved by openFileChooser. It is cleared after
     * its single answer.
     */
    private ValueCallback<Uri> legacyFileCallback;
    /**
     * Pending answer for a file input, saved by onShowFileChooser. deliverFileChooserResult
     * prefers it over the older callback and clears it after use.
     */
    private ValueCallback<Uri[]> fileCallback;
    /**
     * When true, Back skips web history and asks the page through goToBack(). It is set by a
     * non-zero bindState or by a clearhistory link.
     */
    private boolean bindFlow;
    /**
     * Set after onNewIntent reloads the page. The next doUpdateVisitedHistory call clears web
     * history once and then resets this flag.
     */
    private boolean needsHistoryClear;
    /**
     * True while the chooser dialog is open and no option has been picked. The dismiss listener
     * reads it to tell the page that nothing was chosen.
     */
    private boolean chooserShowing;

    /**
     * Swaps the web view for full-screen custom views and back, and sends every file-input request
     * from the page to the chooser dialog.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        private View customView = null;
        private IX5WebChromeClient.CustomViewCallback customViewCallback = null;

        @Override
        public void onHideCustomView() {
            // A non-null customView means a full-screen view is in place. The page is told it was
            // hidden, the custom view is removed, and the web view goes back into the same parent.
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                ViewGroup p = (ViewGroup) customView.getParent();
                p.removeView(customView);
                p.addView(webView);
                customView = null;
            }
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // A custom view is already showing, so the old callback is told it was hidden. The new
            // view is not added, and customView keeps its old value.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }
            // The web view leaves its parent and the supplied view takes its place.
            // onHideCustomView reverses this swap.
            ViewGroup p = (ViewGroup) webView.getParent();
            p.removeView(webView);
            p.addView(view);
            customView = view;
            customViewCallback = callback;
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true tells the web view that the request is handled. The saved callback is
            // answered later through deliverFileChooserResult, with a file or with null.
            fileCallback = filePathCallback;
            showChooserDialog();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            // Older entry point for file inputs, with a single-Uri callback. It opens the same
            // chooser dialog.
            legacyFileCallback = valueCallback;
            showChooserDialog();
        }
    };

    /**
     * Downloads are not saved here. The URL goes to any app that can view it, and nothing happens
     * if no app can.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                // No installed app can handle this download URL.
            }
        }
    };

    private ShareListener shareCallback = new HtmlDisplaySingleTopActivityListener();

    /**
     * Must run after setContentView because it looks up views in that layout. onCreate calls the
     * two in that order.
     */
    public void init() {
        userInfo = AppPrefs.loadCurrentUser(this);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // A missing title extra is null, so decode throws a NullPointerException. The exception is
        // only logged, and title stays null.
        try {
            title = URLDecoder.decode(title, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = intent.getStringExtra("url");
        showShare = intent.getBooleanExtra("showShare", false);
        type = intent.getIntExtra("type", 0);
        displayTitle = intent.getBooleanExtra("displayTitle", true);
        bindState = getIntent().getIntExtra("bindState", 0);
        // A missing url becomes empty. It then fails the prefix check below, and the Base64 decode
        // decides its value.
        if (url == null) url = "";
        // A url without an http: or https: prefix is treated as Base64. If decoding throws, url
        // becomes empty and the view loads only the appended query string.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                url = Utils.decodeBase64(url);
            } catch (Exception e) {
                url = "";
            }
        }

        String param;
        if (type == 1) {
            param = url.contains("?") ? "&idCheckData=" : "?idCheckData=";
        } else {
            param = url.contains("?") ? "&activity=" : "?activity=";
        }
        originalUrl = url;
        url += param + Utils.getEncryptedDeviceId(this) + "&version=" + Utils.getPackageInfoOf(this).versionName;
        // ContextTracker adds further parameters to the loaded url only. originalUrl was captured
        // before this and keeps none of them.
        url = ContextTracker.appendParams(url);

        // A displayTitle=false parameter anywhere in the final url overrides the extra and hides
        // the title bar.
        if (!TextUtils.isEmpty(url) && url.contains("displayTitle=false")) {
            displayTitle = false;
        }

        if (bindState != 0) {
            bindFlow = true;
        }

        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentLayout = (LinearLayout) findViewById(R.id.ll_web_container);
        backButton = (Button) findViewById(R.id.btn_back);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        moreButton = (ImageView) findViewById(R.id.iv_share);

        // Turns on hardware acceleration for the window that holds the web view.
        getWindow().setFlags(
                android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // The web view is built in code. It gets its clients, download listener and first load
        // before it is added to the container.
        webView = new X5WebView(this);

        HtmlWebViewClient webViewClient = new HtmlWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(downloadListener);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
        contentLayout.addView(webView);

        titleView.setText(title);
        titleView.setSelected(true);

        // Without a title bar, the status bar area gets transparent padding. Otherwise the status
        // bar uses light mode.
        if (!displayTitle) {
            StatusBarUtils.applyStatusBarPaddingColor(this, Color.TRANSPARENT, null);
            titleBar.setVisibility(View.GONE);
        } else {
            setLightMode();
        }

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The share button becomes visible and clickable only when the showShare extra is true.
        if (showShare) {
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(this);
        }
    }

    /**
     * Shows the loading dialog when each page starts and hides it when the page finishes, copying
     * the page title into the bar. shouldOverrideUrlLoading intercepts every navigation.
     */
    public class HtmlWebViewClient extends WebViewClient {
        Context context;

        public HtmlWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
            super.doUpdateVisitedHistory(webView, url, isReload);
            // The history is cleared here, after the reloaded page has been recorded, rather than
            // right after loadUrl. The new page is then the only entry, so Back cannot return to
            // the pages before the reload.
            if (needsHistoryClear) {
                needsHistoryClear = false;
                HtmlDisplaySingleTopActivity.this.webView.clearHistory();
            }
        }

        @Override
        public void onPageFinished(WebView webview, String url) {
            super.onPageFinished(webview, url);
            // The page's own title replaces the title taken from the intent.
            titleView.setText(webview.getTitle());
            Utils.hideLoadingDialog(context);
        }

        @Override
        public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
            Utils.showLoadingDialog(context);
            super.onPageStarted(webview, url, bitmap);
        }

        /**
         * Returns true in every path, so the web view never follows a link by itself. http and
         * https links are loaded explicitly below.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            url = url.replace("oldapp://", "exampleapp://");
            try {
                // Cleared first, so only a dispatched scheme link below can set it again.
                reloadOnResume = false;

                if (url.equalsIgnoreCase("exampleapp://webview/exit")) {
                    finish();
                    return true;
                } else if (url.contains("exampleapp://goBackPage")) {
                    if (HtmlDisplaySingleTopActivity.this.webView != null
                            && HtmlDisplaySingleTopActivity.this.webView.canGoBack()) {
                        HtmlDisplaySingleTopActivity.this.webView.goBack();
                    } else {
                        finish();
                    }
                } else if (url.contains("exampleapp://clearhistory")) {
                    // Does not change web history. It only sets bindFlow, so later Back presses go
                    // through the page's goToBack().
                    bindFlow = true;
                    return true;
                } else if (url.contains("exampleapp://startPerform")) {
                    // 13 is the length of the "exampleapp://" prefix
                    String[] paras = url.substring(13).split("/");

                    if (null != paras && paras.length > 1) {
                        int type = Integer.parseInt(paras[1]);
                        requestCameraAndAudio(type);
                    }
                    return true;
                } else if (url.contains("exampleapp://bindPhone")) {
                    // A bindPhone/<number> link marks the phone as bound and stores the number in
                    // the saved profile. The number itself is not checked.
                    String[] phoneNumber = url.substring(13).split("/");
                    if (phoneNumber != null && phoneNumber.length > 1) {
                        String phone = phoneNumber[1];
                        userInfo.setPhoneBound(1);
                        userInfo.setPhone(phone);
                        AppPrefs.saveLoginInfo(context, userInfo);
                    }
                    return true;
                } else if (url.contains("exampleapp://bindIdCheck")) {
                    // A bindIdCheck/<n> link with n = 0 stores id-check status 2, and n = 1 stores
                    // status 0. Any other value only sets idCheckState. With bindState 2 and n =
                    // 1, the user goes straight home.
                    String[] idState = url.substring(13).split("/");
                    if (idState != null && idState.length > 1) {
                        idCheckState = Integer.parseInt(idState[1]);
                        if (idCheckState == 0) {
                            userInfo.setIdCheckStatus(2);
                        } else if (idCheckState == 1) {
                            userInfo.setIdCheckStatus(0);
                        }
                        AppPrefs.saveLoginInfo(context, userInfo);
                        if (bindState == 2 && idCheckState == 1) {
                            navigateHome();
                        }
                    }
                    return true;
                } else if (url.startsWith("exampleapp")) {

                    // Other exampleapp links go through SchemeRouter, tagged as coming from a
                    // full-screen page. If parsing throws or returns null, the link is consumed
                    // and nothing happens.
                    RoomEnterHelper.EnterSource params = RoomEnterHelper.EnterSource.FULL_SCREEN_H5_PAGE;

                    Intent intent = null;
                    try {
                        intent = SchemeRouter.parseSchemeUri(url, HtmlDisplaySingleTopActivity.this, params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (intent != null) {

                        // Recharge links stay on this page. One RechargePresenter is created the
                        // first time and reused, and it receives the intent's "action" extra.
                        if (url.startsWith("exampleapp://recharge/")) {
                            if (rechargeHelper == null) {
                                rechargeHelper = new RechargePresenter(HtmlDisplaySingleTopActivity.this, 0);
                                rechargeHelper.setTrackerSource(PageName.HtmlPage);
                            }
                            rechargeHelper.triggerSaleKey(intent.getStringExtra("action"));
                        } else {
                            // The routed screen may change what the page shows, so the page
                            // reloads when this activity resumes.
                            reloadOnResume = true;

                            SchemeRouter.dispatchIntent(HtmlDisplaySingleTopActivity.this, intent);
                        }
                    }
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // Here webView is the method parameter, so the link loads in the view that
                    // asked for it.
                    webView.loadUrl(url);
                } else {
                    // Any other scheme goes to an external app through ACTION_VIEW. If no app
                    // handles it, the outer catch logs the exception.
                    Uri uri;
                    uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zf_activity_html_display);
        init();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (webView == null) {
            return;
        }
        Uri data = intent.getData();
        if (data != null) {
            // The url query parameter of the incoming data is requested with a GET. Only the
            // completion of that request matters here, because the result is not read.
            String requestUrl = data.getQueryParameter("url");
            ResponseParser config = new ResponseParser(1);
            RequestParams2 params = new RequestParams2();
            new HttpRequestTask(requestUrl, params, config, this).sendGet(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask request, Object result) {
                    if (webView != null) {
                        // url already holds a query string from init, so &idCheck=1 appends
                        // cleanly. Setting needsHistoryClear makes the next history update drop
                        // the pages from before this reload.
                        webView.loadUrl(url + "&idCheck=1");
                        needsHistoryClear = true;
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        try {
            // The web view's onResume is looked up and called by name through reflection. Any
            // failure is only logged.
            webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reloads after a routed screen returns, using the flag set in shouldOverrideUrlLoading.
        if (reloadOnResume) webView.reload();
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            // Pauses the web view through reflection, in the same way onResume resumes it.
            webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The web view is detached and destroyed before super.onDestroy. The field is then nulled,
        // so the late callback in onNewIntent skips its load.
        webView.removeAllViews();
        contentLayout.removeAllViews();
        webView.destroy();
        webView = null;
        super.onDestroy();
        // Creates the sync manager and then removes every cookie, so a later page starts without
        // this page's cookies.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper is created only when a permission is first requested, so before that there is
        // nothing to forward the result to.
        PermissionHelper helper = permissionHelper;
        if (helper != null) {
            helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without bindFlow and with history, Back goes back a page. Otherwise the page's
        // goToBack() result goes to handleJsBack. The key is always consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (!bindFlow && webView.canGoBack()) {
                webView.goBack();
            } else {
                webView.evaluateJavascript("javascript:goToBack()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        handleJsBack(value);
                    }
                });
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // In bind flow, the back button closes the page when bindState is 0 and otherwise follows
        // handleBackOrFinish. Outside bind flow, it uses web history first and then closes.
        if (id == R.id.btn_back) {
            if (bindFlow) {
                if (bindState == 0) {
                    finish();
                } else {
                    handleBackOrFinish();
                }
            } else if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.iv_close) {
            // The close button ignores web history and uses only bindState.
            if (bindState == 0) {
                finish();
            } else {
                handleBackOrFinish();
            }
        } else if (id == R.id.iv_share) {
            showShareMenu();
        }
    }

    // The page may name its own back handler; otherwise close the page
    private void handleJsBack(String value) {
        // evaluateJavascript returns a JSON-encoded value, so a function name comes back quoted.
        // For example, "\"onBack\"" becomes onBack, and the page runs onBack(). An undefined
        // result arrives as "null" and falls to the close logic.
        if (value != null && !"null".equals(value)) {
            value = value.replace("\"", "");
            webView.evaluateJavascript("javascript:" + value + "()", null);
        } else {
            if (bindState == 0) {
                finish();
            } else {
                handleBackOrFinish();
            }
        }
    }

    /**
     * With bindState 1 and idCheckState 0, shows a hint, opens the juvenile hall with spvSwitch 2
     * and closes. With bindState 2 and idCheckState 1, goes home. Every other case just closes.
     */
    private void handleBackOrFinish() {
        if (bindState == 1 && idCheckState == 0) {
            Utils.showToastById(R.string.juvenile_id_check_hint);
            Intent intent = new Intent(this, JuvenileHallActivity.class);
            intent.putExtra("spvSwitch", 2);
            startActivity(intent);
            finish();
        } else if (bindState == 2 && idCheckState == 1) {
            navigateHome();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Every close reports RESULT_OK to the caller, including closes from Back, exit links and
        // routed screens.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set once a chooser result is answered, so the share helper does not also receive it.
        boolean handled = false;
        // Consumed only while the page waits for a file. Without a waiting page, these request
        // codes fall through to the checks below.
        if ((requestCode == REQUEST_CODE_GALLERY || requestCode == REQUEST_CODE_TAKE_PHOTO)
                && (fileCallback != null || legacyFileCallback != null)) {
            Uri imageUri = null;
            // A cancelled or failed activity leaves imageUri null, which tells the page that no
            // file was picked.
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_CODE_GALLERY) {
                    imageUri = data.getData();
                    if (imageUri == null) {
                        Utils.showToastById(R.string.pick_image_failed);
                    }
                } else {
                    // The photo written to the fixed temp file by launchCameraCapture goes through
                    // PhotoFiles.saveRotatedPhoto. The returned file is then exposed under the
                    // same FileProvider authority used for the capture.
                    File photoFile = PhotoFiles.saveRotatedPhoto(HtmlDisplaySingleTopActivity.this,
                            Utils.getExternalCachePath() + "/myPhoto/temp",
                            -1);
                    imageUri = FileProvider.getUriForFile(
                            HtmlDisplaySingleTopActivity.this,
                            ShowSelfApp.getInstance2().getPackageName() + ".fileprovider", photoFile);
                }
            }
            // The page is answered in every case, with a Uri or with null, so its file input does
            // not stay waiting.
            deliverFileChooserResult(imageUri);
            handled = true;
        }
        // Only the three listed codes reach the share helper, and only after shareToPlatform has
        // created one.
        if (!handled && shareSdkHelper != null
                && (requestCode == 10103
                || requestCode == 10104
                || requestCode == 10001)) {
            shareSdkHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void navigateHome() {
        // Posts a FINISH_ACTIVITY event on the default EventBus, starts the home screen and closes
        // this page.
        EventBus.getDefault().post(new JuvenileActionHolder(JuvenileActionHolder.JuvenileAction.FINISH_ACTIVITY));
        Intent intent = new Intent();
        // A home type of 2 chooses HomeVestActivity. Every other value chooses HomeActivity.
        if (userInfo.getHomeType() == 2) {
            intent.setClass(this, HomeVestActivity.class);
        } else {
            intent.setClass(this, HomeActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Stores the type in cameraType. If the camera can be opened, starts a push-stream room with
     * that type and closes this page. If the camera check throws, shows a toast and stays on the
     * page.
     */
    public void openCamera(final int type) {
        cameraType = type;
        try {
            // Opening and releasing the camera checks that it is usable
            Camera.open().release();
        } catch (Exception e) {
            Utils.showToastDefault("您的相机不可用，请检查相机是否被禁用");
            return;
        }
        RoomEnterHelper.startPushStreamRoomSimple(HtmlDisplaySingleTopActivity.this, type);
        finish();
    }

    /**
     * Asks for camera and audio together. Once both are granted, openCamera runs with the type
     * taken from the link. A denial shows the denied-permission dialog for that permission.
     */
    private void requestCameraAndAudio(final int type) {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new PermissionCallback2() {
            @Override
            public void onGranted() {
                HtmlDisplaySingleTopActivity.this.openCamera(type);
            }

            @Override
            public void onDenied(String permission) {
                PermissionDialogManager dialogManager = new PermissionDialogManager(HtmlDisplaySingleTopActivity.this);
                dialogManager.showPermissionDeniedDialog(permission);
            }
        });
    }

    /**
     * Each outcome hides the loading dialog and shows a toast for cancel, success or failure.
     */
    private class HtmlDisplaySingleTopActivityListener implements ShareListener {
        @Override
        public void onCancel(int platformId) {
            Utils.hideLoadingDialog(HtmlDisplaySingleTopActivity.this);
            Utils.showToastResId(getApplicationContext(), R.string.share_cancel);
        }

        @Override
        public void onSuccess(int platformId) {
            Utils.hideLoadingDialog(HtmlDisplaySingleTopActivity.this);
            Utils.showToastResId(getApplicationContext(), R.string.share_success);
        }

        @Override
        public void onError(int platformId) {
            Utils.showToastResId(getApplicationContext(), R.string.share_failed);
            Utils.hideLoadingDialog(HtmlDisplaySingleTopActivity.this);
        }
    }

    /**
     * Asks for camera and storage permission before launching the capture. On denial, the page
     * also gets a null answer so its file input is released.
     */
    private void requestTakePhoto() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        permissionHelper.requestPermissions(new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionCallback2() {
                    @Override
                    public void onGranted() {
                        launchCameraCapture();
                    }

                    @Override
                    public void onDenied(String permission) {
                        new PermissionDialogManager(HtmlDisplaySingleTopActivity.this)
                                .showPermissionDeniedDialog(permission);
                        deliverFileChooserResult(null);
                    }
                });
    }

    /**
     * Asks for storage permission only before opening the gallery. On denial, the page also gets a
     * null answer.
     */
    private void requestPickImage() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        permissionHelper.requestPermissions(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionCallback2() {
                    @Override
                    public void onGranted() {
                        startGalleryIntent();
                    }

                    @Override
                    public void onDenied(String permission) {
                        new PermissionDialogManager(HtmlDisplaySingleTopActivity.this)
                                .showPermissionDeniedDialog(permission);
                        deliverFileChooserResult(null);
                    }
                });
    }

    /**
     * The four share items map to platform ids 2, 22, 1 and 11, in that order.
     */
    private void showShareMenu() {
        app.ShareHelper.showShareDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.share_item_first) {
                    shareToPlatform(2);
                } else if (id == R.id.share_item_second) {
                    shareToPlatform(22);
                } else if (id == R.id.share_item_third) {
                    shareToPlatform(1);
                } else if (id == R.id.share_item_fourth) {
                    shareToPlatform(11);
                }
            }
        });
    }

    private void shareToPlatform(int platformId) {
        // Passed unchanged to ShareUtils.shareContent for every platform.
        int platformType = 100003;
        // Ids 1 and 11 use helper type 1, ids 2 and 22 use type 2, and id 3 uses type 3. An
        // unavailable helper ends the share. Any other id keeps the previous helper, which may be
        // null.
        switch (platformId) {
            case 1:
            case 11:
                shareSdkHelper = new ShareHelper(1, this);
                if (!shareSdkHelper.isAvailable(getApplicationContext()))
                    return;
                break;
            case 2:
            case 22:
                shareSdkHelper = new ShareHelper(2, this);
                if (!shareSdkHelper.isAvailable(getApplicationContext()))
                    return;
                break;
            case 3:
                shareSdkHelper = new ShareHelper(3, this);
                if (!shareSdkHelper.isAvailable(getApplicationContext()))
                    return;
                break;
        }

        // The share content is rebuilt on each share from the current title and originalUrl.
        ShareUtils.shareContent(buildShareInfo(), shareSdkHelper, platformId, platformType, shareCallback);
    }

    /**
     * Shows a bottom sheet with take-photo, album and cancel. Photo and album clear chooserShowing
     * before dismissing, so the permission flow gives the answer instead. Cancel, an outside touch
     * or Back leave the flag set, so dismissal answers null.
     */
    private void showChooserDialog() {
        chooserShowing = true;
        final Dialog dialog = new Dialog(this, R.style.bottom_dialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_photo_chooser, null);
        final TextView pickCamera = (TextView) contentView.findViewById(R.id.tv_take_photo);
        pickCamera.setText("拍摄照片");
        final TextView pickGallery = (TextView) contentView.findViewById(R.id.tv_pick_album);
        pickGallery.setText("从相册上传");
        final TextView pickCancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_take_photo) {
                    chooserShowing = false;
                    dialog.dismiss();
                    requestTakePhoto();
                } else if (id == R.id.tv_pick_album) {
                    chooserShowing = false;
                    dialog.dismiss();
                    requestPickImage();
                } else if (id == R.id.tv_cancel) {
                    dialog.dismiss();
                }
            }
        };
        pickCamera.setOnClickListener(clickListener);
        pickGallery.setOnClickListener(clickListener);
        pickCancel.setOnClickListener(clickListener);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissed without a choice: tell the page no file was picked
                if (chooserShowing) {
                    deliverFileChooserResult(null);
                }
            }
        });
        dialog.setContentView(contentView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Answers whichever callback is pending, preferring fileCallback. That callback takes an
     * array, so one Uri becomes a one-element array and null stays null. Clearing it afterwards
     * keeps the answer to one per request.
     */
    private void deliverFileChooserResult(Uri uri) {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            fileCallback = null;
        } else {
            legacyFileCallback.onReceiveValue(uri);
            legacyFileCallback = null;
        }
    }

    /**
     * Uses the title for both title and label, originalUrl for the link, and a fixed icon image.
     */
    private ShareBundle buildShareInfo() {
        ShareBundle bundle = new ShareBundle();
        bundle.title = title;
        bundle.label = title;
        bundle.link = originalUrl;
        bundle.picture = "https://pics.example/operation/avatar/app_icon.png";
        return bundle;
    }

    /**
     * Uses the com.android.camera package only when it has a launch intent, and otherwise any
     * capture app. The old temp file is deleted first, so the file read in onActivityResult comes
     * from this capture.
     */
    private void launchCameraCapture() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager pManager = getPackageManager();
        if (pManager.getLaunchIntentForPackage("com.android.camera") != null) {
            takePhotoIntent.setPackage("com.android.camera");
        }
        // Creates the photo folder if it is absent, so the capture app can write the temp file
        // inside it.
        File cacheDir = new File(com.alsania.utils.Utils.getExternalCachePath() + "/myPhoto");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        File pictureFile = new File(com.alsania.utils.Utils.getExternalCachePath() + "/myPhoto/temp");
        if (pictureFile.exists()) {
            pictureFile.delete();
        }

        // The capture app writes through a FileProvider content Uri under the app's authority.
        Uri photoUri = FileProvider.getUriForFile(
                HtmlDisplaySingleTopActivity.this,
                ShowSelfApp.getInstance2().getPackageName() + ".fileprovider", pictureFile);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(takePhotoIntent, REQUEST_CODE_TAKE_PHOTO);
    }

    private void startGalleryIntent() {
        // Picks one image from external media. onActivityResult reads its Uri from the returned
        // data.
        Intent pickIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, REQUEST_CODE_GALLERY);
    }

    public static void start2(Context context, String link) {
        boolean displayTop = link.contains("displayTitle=true");

        Intent intent = new Intent(context, HtmlDisplaySingleTopActivity.class);
        intent.putExtra("displayTitle", displayTop);
        intent.putExtra("url", link);
        context.startActivity(intent);
    }
}
