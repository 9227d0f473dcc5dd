/*
 * Shows a web page full-screen in an embedded X5WebView and turns the page's custom-scheme
 * navigations into native actions: closing, going back, starting a camera stream, saving phone or
 * ID-check results, routing to other screens and recharging. init builds the final URL with
 * prepareUrl, wires the client, chrome client and download listener, then loads the page.
 * File-chooser requests from the page are stored as pending callbacks, answered after the picker
 * dialog, permission prompts and camera or gallery results. The flags bindState, idCheckState and
 * interceptBack decide whether back and close simply finish or go through handleExit.
 */
package com.alsania.ui;

import org.greenrobot.eventbus.EventBus;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.ShareBundle;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.vest.checkVersion.activity.HomeVestActivity;

import app.juvenile.JuvenileActionHolder;
import permission.PermissionCallback2;
import permission.PermissionDialogManager;
import permission.PermissionHelper;
import live.recharge.RechargePresenter;
import app.login.ShareHelper;
import app.login.ShareListener;
import stats.ContextTracker;
import tracking.PageName;
import app.util.AppPrefs;
import app.util.PhotoFiles;
import app.util.SchemeRouter;
import util.ShareUtils;
import app.util.StatusBarUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URLDecoder;

public class StoreHtmlDisplayActivity extends BaseActivity implements View.OnClickListener {

    public String title;
    public String url;
    public String originalUrl;
    public TextView titleView;
    public X5WebView webView;
    public LinearLayout webContainer;
    public Button backButton;
    public boolean showShare;

    public ImageView shareButton;
    public ShareHelper shareHelper;
    /**
     * Read from the "type" extra; 1 makes prepareUrl add the idCheckData parameter instead of
     * activity.
     */
    public int type;
    /**
     * When true, back and close skip the page history; set by a clear-history scheme URL or by any
     * nonzero bindState.
     */
    public boolean interceptBack;
    /**
     * Set after onNewIntent reloads the page, so the next history update wipes the back stack.
     */
    public boolean clearHistoryPending;
    public PermissionHelper permissionHelper;
    public ImageView closeButton;
    public boolean displayTitle;
    public RelativeLayout titleBar;
    /**
     * From the "bindState" extra; 0 means plain finishing, 1 and 2 enable the special exits in
     * handleExit and the home jump after an ID check.
     */
    public int bindState;
    /**
     * Stays -1 until the page reports a bindIdCheck result, so handleExit's special cases cannot
     * match before that.
     */
    public int idCheckState = -1;

    public UserInfo2 userInfo;

    public int roomType;
    /**
     * Holds the page's pending chooser callback from onShowFileChooser, which takes a Uri array.
     */
    public ValueCallback filePathCallback;
    /**
     * Holds the pending callback from openFileChooser, which takes a single Uri; deliverUriResult
     * uses it only when filePathCallback is null.
     */
    public ValueCallback uploadMessage;
    // true while the picker dialog is open and no option has been chosen
    public boolean pickerPending;
    /**
     * Created lazily on the first recharge scheme URL and reused after that.
     */
    public RechargePresenter rechargePresenter;

    /**
     * Cleared on every intercepted navigation and set only when a scheme intent is dispatched to
     * another screen, so coming back from that screen reloads the page.
     */
    public boolean reloadOnResume;

    @Override
    public void refresh(Object... params) {
    }

    /**
     * Opens and at once releases the camera to test that it can be used; if it can't, a toast is
     * shown and the activity stays open, otherwise the streaming room starts and this page closes.
     */
    public void startPerform(int type) {
        roomType = type;
        try {
            Camera camera = Camera.open();
            camera.release();
        } catch (Exception e) {
            Utils.showToastDefault("\u60a8\u7684\u76f8\u673a\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u76f8\u673a\u662f\u5426\u88ab\u7981\u7528");
            return;
        }
        RoomEnterHelper.startPushStreamRoomSimple(this, type);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m4);
        init();
    }

    /**
     * The webView is null once onDestroy has run, so a late intent is ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (webView == null)
            return;
        Uri uri = intent.getData();
        if (uri != null) {
            // Sends a GET to the "url" query parameter; when it finishes, the page reloads from
            // this.url with idCheck=1 added, not from the response.
            String url = uri.getQueryParameter("url");
            ResponseParser parser = new ResponseParser(1);
            RequestParams2 requestParams = new RequestParams2();
            HttpRequestTask httpRequestTask = new HttpRequestTask(url, requestParams, parser, this);
            httpRequestTask.sendGet(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask task, Object object) {
                    StoreHtmlDisplayActivity.this.webView
                            .loadUrl(StoreHtmlDisplayActivity.this.url + "&idCheck=1");
                    // The flag makes doUpdateVisitedHistory clear the history, so back cannot
                    // return to pages from before the reload.
                    StoreHtmlDisplayActivity.this.clearHistoryPending = true;
                }
            });
        }
    }

    /**
     * Every exit path reports RESULT_OK to the caller, whatever the page did.
     */
    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    /**
     * Request code 11111 marks a gallery pick in onActivityResult.
     */
    public final void launchGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 11111);
    }

    /**
     * Request code 22222 marks a camera capture; the photo is written to the fixed file
     * myPhoto/temp under the external cache path.
     */
    public final void launchCamera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Uses the stock camera package only when that package can be launched; otherwise any
        // capture app may answer.
        if(getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
            intent.setPackage("com.android.camera");
        }
        File dir = new File(Utils.getExternalCachePath()+"/myPhoto");
        if(!dir.exists()){
            dir.mkdirs();
        }
        File photoFile = new File(Utils.getExternalCachePath() + "/myPhoto/temp");
        // An old temp photo is deleted first, so the file read in onActivityResult comes only from
        // this capture.
        if(photoFile.exists()){
            photoFile.delete();
        }
        // The file is shared through the FileProvider whose authority is the package name plus
        // ".fileprovider", for example "com.x.y.fileprovider".
        Uri uri = androidx.core.content.FileProvider.getUriForFile(this, ShowSelfApp.getInstance2().getPackageName()+".fileprovider", photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 22222);
    }

    /**
     * Answers whichever chooser callback is pending, then clears it so it is answered only once;
     * one of the two must be set, because the else branch calls uploadMessage without a null
     * check.
     */
    public final void deliverUriResult(Uri uri){
        if(filePathCallback != null){
            // A null Uri is passed as a null array, which tells the page the choice was cancelled.
            filePathCallback.onReceiveValue(uri==null? null: new Uri[]{uri});
            filePathCallback = null;
        }else{
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri resultUri = null;
        // Only results for the two picker request codes, and only while a chooser callback is
        // pending, are turned into a file Uri; all other results go to the share helper below.
        if((filePathCallback != null || uploadMessage != null) && (requestCode == 11111 || requestCode == 22222)){
            // A cancelled or failed result leaves resultUri null, and that null is still delivered
            // so the page is not left waiting.
            if(resultCode == Activity.RESULT_OK){
                if(requestCode == 11111){
                    resultUri = data.getData();
                    if(resultUri == null){
                        Utils.showToastById(R.string.X5);
                    }
                }else if(requestCode == 22222){
                    // Reads the captured temp photo, rotates it by way of PhotoFiles and exposes
                    // the saved file through the same FileProvider authority.
                    File destFile = PhotoFiles.saveRotatedPhoto(this, Utils.getExternalCachePath() + "/myPhoto/temp", -1);
                    resultUri = androidx.core.content.FileProvider.getUriForFile(this, ShowSelfApp.getInstance2().getPackageName()+".fileprovider", destFile);
                }
            }
            deliverUriResult(resultUri);
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        ShareHelper helper = shareHelper;
        // Only these three request codes are forwarded to the share helper, and only when a share
        // helper has been created.
        if (helper != null && (requestCode == 10103 || requestCode == 10104 || requestCode == 10001)) {
            helper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows a loading dialog from page start to page finish and takes over every navigation the
     * page attempts.
     */
    public class HtmlWebViewClient extends WebViewClient {

        public Context context;

        public HtmlWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            Utils.showLoadingDialog(context);
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            Utils.hideLoadingDialog(context);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // pages with an invalid certificate are not loaded
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Both custom scheme prefixes are treated the same by rewriting the first into the
            // second before any checks.
            String lxUrl = url.replace("showself://", "lingxilive://");

            try {
                reloadOnResume = false;
                // Branch order matters: the specific scheme paths are tested before the general
                // scheme prefix, which would otherwise catch them all.
                if (lxUrl.equalsIgnoreCase("lingxilive://webview/exit")) {
                    StoreHtmlDisplayActivity.this.finish();
                } else if (lxUrl.contains("lingxilive://goBackPage")) {
                    X5WebView pageView = StoreHtmlDisplayActivity.this.webView;
                    if (pageView != null && pageView.canGoBack()) {
                        pageView.goBack();
                    } else {
                        StoreHtmlDisplayActivity.this.finish();
                    }
                } else if (lxUrl.contains("lingxilive://clearhistory")) {
                    interceptBack = true;
                } else if (lxUrl.contains("lingxilive://startPerform")) {
                    // Skips the 13-character scheme prefix; for example a "…://startPerform/3" URL
                    // leaves "startPerform/3", which splits into ["startPerform","3"], giving type
                    // 3.
                    String urlStr = lxUrl.substring(13);
                    String[] uriParam = urlStr.split("/");
                    if (uriParam != null && uriParam.length > 1) {
                        // A number that can't be parsed throws, and the catch below only prints
                        // it.
                        int type = Integer.parseInt(uriParam[1]);
                        requestCameraRecording(type);
                    }
                } else if (lxUrl.contains("lingxilive://bindPhone")) {
                    String urlStr = lxUrl.substring(13);
                    String[] uriParam = urlStr.split("/");
                    if (uriParam != null && uriParam.length > 1) {
                        String phoneNumber = uriParam[1];
                        // Marks the phone as bound and saves the updated login info, so later
                        // screens see the new number.
                        userInfo.setPhoneBindState(1);
                        userInfo.setPhoneNumber(phoneNumber);
                        AppPrefs.saveLoginInfo(context, userInfo);
                    }
                } else if (lxUrl.contains("lingxilive://bindIdCheck")) {
                    String urlStr = lxUrl.substring(13);
                    String[] uriParam = urlStr.split("/");
                    if (uriParam != null && uriParam.length > 1) {
                        // Maps the page's result into the user record: 0 is saved as ID-check
                        // state 2 and 1 as state 0; other values are kept in idCheckState but
                        // leave the user record unchanged.
                        idCheckState = Integer.parseInt(uriParam[1]);
                        if (idCheckState == 0) {
                            userInfo.setIdCheckState(2);
                        } else if (idCheckState == 1) {
                            userInfo.setIdCheckState(0);
                        }
                        AppPrefs.saveLoginInfo(context, userInfo);
                        // When the page was opened with bindState 2, a result of 1 goes straight
                        // to the home screen.
                        if (bindState == 2 && idCheckState == 1) {
                            invokeJumpHome();
                        }
                    }
                } else if (lxUrl.startsWith("lingxilive")) {
                    Intent intent = null;
                    try {
                        // Any other scheme URL is turned into an intent by SchemeRouter; a parse
                        // failure leaves the intent null, so nothing happens.
                        intent = SchemeRouter.parseSchemeUri(lxUrl, StoreHtmlDisplayActivity.this, RoomEnterHelper.EnterSource.STORE_FULL_SCREEN_H5_PAGE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (intent != null) {
                        // Recharge URLs stay on this page and pass the intent's "action" extra to
                        // the recharge presenter instead of opening a new screen.
                        if (lxUrl.startsWith("lingxilive://recharge/")) {
                            if (rechargePresenter == null) {
                                rechargePresenter = new RechargePresenter(StoreHtmlDisplayActivity.this, 0);
                                rechargePresenter.setTrackerSource(PageName.HtmlPage);
                            }
                            rechargePresenter.triggerSaleKey(intent.getStringExtra("action"));
                        } else {
                            reloadOnResume = true;
                            SchemeRouter.dispatchIntent(StoreHtmlDisplayActivity.this, intent);
                        }
                    }
                } else if (lxUrl.startsWith("http") || lxUrl.startsWith("https")) {
                    //放行
                    webView.loadUrl(lxUrl);
                } else {//其他协议
                    // Any other scheme is given to the system; if no app handles it, the exception
                    // is caught and printed below.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(lxUrl));
                    startActivity(intent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Always true, so the WebView never loads a URL by itself; web URLs reach the page
            // only through the explicit loadUrl above.
            return true;
        }

        /**
         * Clearing here, after the history has been updated, makes the page loaded by onNewIntent
         * the new root of the history.
         */
        @Override
        public void doUpdateVisitedHistory(WebView webView, String visitedUrl, boolean isReload) {
            super.doUpdateVisitedHistory(webView, visitedUrl, isReload);
            if (clearHistoryPending) {
                clearHistoryPending = false;
                StoreHtmlDisplayActivity.this.webView.clearHistory();
            }
        }
    }

    /**
     * Handles full-screen custom views by swapping them into the WebView's place, and turns the
     * page's file-chooser requests into the picker dialog.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {

        private View customView = null;
        private IX5WebChromeClient.CustomViewCallback customViewCallback = null;

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // If a custom view is already showing, the new request only hides the old one and
            // shows nothing.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }

            // The custom view takes the WebView's slot in the same parent; onHideCustomView swaps
            // them back.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(view);
            customView = view;
            customViewCallback = callback;
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }

            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }

            ViewGroup parent = (ViewGroup) customView.getParent();
            parent.removeView(customView);
            parent.addView(webView);
            customView = null;
        }

        // Returning true tells the WebView this callback will be answered later through
        // deliverUriResult.
        @Override
        public boolean onShowFileChooser(WebView mWebView, ValueCallback callback, WebChromeClient.FileChooserParams fileChooserParams){
            filePathCallback = callback;
            showPickerDialog();
            return true;
        }

        // Older entry point, which stores into a different field that takes a single Uri.
        @Override
        public void openFileChooser(ValueCallback uploadFile, String acceptType, String capture){
            uploadMessage = uploadFile;
            showPickerDialog();
        }
    };

    /**
     * Offers taking a photo or choosing from the gallery; every way out of the dialog answers the
     * pending chooser callback once.
     */
    public final void showPickerDialog(){
        // Picking an option clears this flag before dismissing, so the dismiss listener leaves the
        // answer to the permission and camera or gallery path; cancel and tapping outside keep it
        // set.
        pickerPending = true;
        // 以下是拍摄照片、从系统相册上传的选择框
        final Dialog dialog = new Dialog(this, R.style.f);
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.P0, null);
        TextView tv_1 = (TextView) dialogView.findViewById(R.id.u1);
        tv_1.setText("\u62cd\u6444\u7167\u7247");
        TextView tv_2 = (TextView) dialogView.findViewById(R.id.S1);
        tv_2.setText("\u4ece\u76f8\u518c\u4e0a\u4f20");
        TextView cancle = (TextView) dialogView.findViewById(R.id.K0);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if(id == R.id.u1){
                    pickerPending = false;
                    dialog.dismiss();
                    requestCameraCapture();
                }else if(id == R.id.S1){
                    pickerPending = false;
                    dialog.dismiss();
                    requestGalleryPermission();
                }else if(id == R.id.K0){
                    dialog.dismiss();
                }
            }
        };
        tv_1.setOnClickListener(listener);
        tv_2.setOnClickListener(listener);
        cancle.setOnClickListener(listener);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // When no option was chosen, a null result is delivered so the page's chooser is
                // released.
                if(pickerPending){
                    deliverUriResult(null);
                }
            }
        });
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogWindow.setWindowAnimations(R.style.d);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Downloads are handed to an outside app that can view the URL; if none exists, the download
     * is ignored.
     */
    public DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                // No installed app can handle this download URL.
            }
        }
    };

    /**
     * Reads the intent extras, builds the final URL, creates the WebView and sets up the title
     * bar; prepareUrl must run before loadUrl so the added parameters are included.
     */
    public void init() {
        userInfo = AppPrefs.loadCurrentUser(this);
        Intent it = getIntent();
        title = it.getStringExtra("title");
        // A missing title makes the decode throw; the exception is only printed and the title
        // stays as it was read.
        try {
            title = URLDecoder.decode(title, "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        url = it.getStringExtra("url");
        showShare = it.getBooleanExtra("showShare", false);
        type = getIntent().getIntExtra("type", 0);
        displayTitle = getIntent().getBooleanExtra("displayTitle", true);
        bindState = getIntent().getIntExtra("bindState", 0);
        prepareUrl();
        // Any bind flow traps back and close, so leaving goes through handleExit and the page
        // history is not used.
        if (bindState != 0) {
            interceptBack = true;
        }
        titleBar = (RelativeLayout) findViewById(R.id.ev);
        titleView = (TextView) findViewById(R.id.mO);
        webContainer = (LinearLayout) findViewById(R.id.tz);
        backButton = (Button) findViewById(R.id.n1);
        closeButton = (ImageView) findViewById(R.id.me);
        shareButton = (ImageView) findViewById(R.id.Ig);

        // Hardware acceleration is set before the WebView is created.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        webView = new X5WebView(this);
        HtmlWebViewClient webViewClient = new HtmlWebViewClient(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(downloadListener);

        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);

        webContainer.addView(webView);

        titleView.setText(title);
        titleView.setSelected(true);
        // With the title hidden, the status bar gets padding and colour 0 with no view in place of
        // the title bar.
        if (!displayTitle) {
            StatusBarUtils.applyStatusBarPaddingColor(this, 0, null);
            titleBar.setVisibility(View.GONE);
        } else {
            setLightMode();
        }
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        if (showShare) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setOnClickListener(this);
        }
    }

    /**
     * Shares the page through a ShareHelper chosen by payWay: 1 and 11 use helper 1, 2 and 22 use
     * helper 2, and 3 uses helper 3; sharing stops if that app is not available.
     */
    public final void invokeStartPay(int payWay) {
        boolean hasApp = true;
        // Other payWay values create no new helper and keep hasApp true, so the share goes through
        // whatever helper was already set.
        switch (payWay) {
            case 1:
            case 11:
                shareHelper = new ShareHelper(1, this);
                hasApp = shareHelper.isAvailable(getApplicationContext());
                break;
            case 2:
            case 22:
                shareHelper = new ShareHelper(2, this);
                hasApp = shareHelper.isAvailable(getApplicationContext());
                break;
            case 3:
                shareHelper = new ShareHelper(3, this);
                hasApp = shareHelper.isAvailable(getApplicationContext());
                break;
        }
        if (!hasApp) {
            return;
        }
        ShareUtils.shareContent(buildShareData(), shareHelper, payWay, 100003, shareListener);
    }

    /**
     * Before leaving, a FINISH_ACTIVITY event is posted on EventBus, then the home screen for the
     * user's app mode opens and this page closes.
     */
    public final void invokeJumpHome() {
        EventBus.getDefault().post(new JuvenileActionHolder(JuvenileActionHolder.JuvenileAction.FINISH_ACTIVITY));
        Intent intent = new Intent();
        // App mode 2 uses the vest home screen; every other mode uses the usual home screen.
        if (userInfo.getAppMode() == 2) {
            intent.setClass(this, HomeVestActivity.class);
        } else {
            intent.setClass(this, HomeActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.n1) {
            // While back is intercepted, the page history is skipped: bindState 0 just finishes,
            // and other values go through handleExit.
            if (interceptBack) {
                if (bindState == 0) {
                    finish();
                } else {
                    handleExit();
                }
            } else {
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        } else if (id == R.id.me) {
            // Close never uses the page history.
            if (bindState == 0) {
                finish();
            } else {
                handleExit();
            }
        } else if (id == R.id.Ig) {
            showPhotoOptions();
        }
    }

    /**
     * Shows the share dialog and maps its four items to share types 2, 22, 1 and 11.
     */
    public final void showPhotoOptions() {
        app.ShareHelper.showShareDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.share_item_first) {
                    invokeStartPay(2);
                } else if (id == R.id.share_item_second) {
                    invokeStartPay(22);
                } else if (id == R.id.share_item_third) {
                    invokeStartPay(1);
                } else if (id == R.id.share_item_fourth) {
                    invokeStartPay(11);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The WebView is taken out of its container before it is destroyed; the null afterwards is
        // what onNewIntent checks for.
        webView.removeAllViews();
        webContainer.removeAllViews();
        webView.destroy();
        webView = null;
        super.onDestroy();
        // All WebView cookies are cleared when the page closes, so the next page starts with none.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When back is trapped or there is no history, the page's own goToBack() is asked
            // first, and its result decides what happens next in runBackJs.
            if (interceptBack || !webView.canGoBack()) {
                webView.evaluateJavascript("javascript:goToBack()", s -> runBackJs(s));
            } else {
                webView.goBack(); // goBack()表示返回webView的上一页面
            }
            // The back key is always consumed here, so the default back action never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        try {
            // The WebView's own onResume is called through reflection; if it is not found or
            // fails, the error is only printed.
            Method onResume = webView.getClass().getMethod("onResume");
            onResume.invoke(webView, (Object[]) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reloads the page after returning from a screen opened by a scheme URL.
        if (reloadOnResume) {
            webView.reload();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            // Pauses the WebView through reflection in the same way as onResume.
            Method onPause = webView.getClass().getMethod("onPause");
            onPause.invoke(webView, (Object[]) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Acts on the value returned by the page's goToBack().
     */
    private void runBackJs(String s) {
        // evaluateJavascript reports an undefined or null result as the text "null", meaning the
        // page has no handler, so the activity exits the usual way.
        if(s == null || "null".equals(s)) {
            if(bindState == 0) {
                finish();
            }else {
                handleExit();
            }
        }else{
            // Otherwise the result is read as a function name: "\"closePage\"" becomes closePage
            // and runs as javascript:closePage().
            s = s.replace("\"", "");
            webView.evaluateJavascript("javascript:" + s + "()", null);
        }
    }

    /**
     * Chooses the exit from the bind flow and the page's last ID-check result.
     */
    public final void handleExit() {
        // Bind flow 1 with result 0 shows a toast and opens the juvenile hall with spvSwitch 2;
        // flow 2 with result 1 goes home; all other combinations, including the starting
        // idCheckState of -1, just finish.
        if (bindState == 1 && idCheckState == 0) {
            Utils.showToastById(R.string.O4);
            Intent intent = new Intent(this, JuvenileHallActivity.class);
            intent.putExtra("spvSwitch", 2);
            startActivity(intent);
            finish();
        } else if (bindState == 2 && idCheckState == 1) {
            invokeJumpHome();
        } else {
            finish();
        }
    }

    /**
     * Shares the URL saved before the device and version parameters were added, with the page
     * title used as both label and title.
     */
    public final ShareBundle buildShareData() {
        ShareBundle shareBundle = new ShareBundle();
        shareBundle.label = shareBundle.title = this.title;
        shareBundle.link = this.originalUrl;
        shareBundle.picture = "https://pics.example/operation/avatar/app_icon.png";
        return shareBundle;
    }

    /**
     * Every outcome hides the loading dialog and shows a result toast.
     */
    public ShareListener shareListener = new ShareListener() {
        @Override
        public void onCancel(int errorCode) {
            Utils.hideLoadingDialog(StoreHtmlDisplayActivity.this);
            Utils.showToastResId(getApplicationContext(), R.string.U9);
        }

        @Override
        public void onSuccess(int shareType) {
            Utils.hideLoadingDialog(StoreHtmlDisplayActivity.this);
            Utils.showToastResId(getApplicationContext(), R.string.R9);
        }

        @Override
        public void onError(int type) {
            Utils.showToastResId(getApplicationContext(), R.string.S9);
            Utils.hideLoadingDialog(StoreHtmlDisplayActivity.this);
        }
    };

    /**
     * Turns the "url" extra into the URL to load; a missing URL becomes empty.
     */
    public final void prepareUrl() {
        if (url == null) {
            url = "";
        }
        // A URL without an http or https prefix is taken as Base64 and decoded; if decoding fails,
        // the URL becomes empty.
        if (!url.startsWith("http:") && !url.startsWith("https:")) {
            try {
                url = Utils.decodeBase64(this.url);
            } catch (Exception ex) {
                url = "";
            }
        }
        String activity =  (type == 1) ? (url.contains("?") ? "&idCheckData=" : "?idCheckData="): (url.contains("?") ? "&activity=" : "?activity=");
        // Saved before the device ID and version are added, so sharing uses the plain URL.
        originalUrl = url;
        url = url + activity + Utils.getEncryptedDeviceId(this) + "&version=" + Utils.getPackageInfoOf(this)
                .versionName;
        url = ContextTracker.appendParams(url);
        Log.e("TAG", "handleUrl: " + url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper exists only after one of the request methods below has created it; before
        // that, results are only passed to the superclass.
        if (permissionHelper != null) {
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // 请求相册权限
    public final void requestGalleryPermission() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        // Gallery access asks for storage permission; if it is denied, a dialog is shown and the
        // chooser is answered with null so the page is released.
        permissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback2() {
            @Override
            public void onGranted() {
                launchGallery();
            }

            @Override
            public void onDenied(String permission) {
                String title = getString(R.string.s7);
                new PermissionDialogManager(StoreHtmlDisplayActivity.this).showPermissionDialog(title, permission);
                deliverUriResult(null);
            }
        });
    }

    // 请求录像权限
    public final void requestCameraRecording(final int type) {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        // Needs both camera and microphone; if either is denied, a dialog is shown and the stream
        // does not start.
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new PermissionCallback2() {
            @Override
            public void onGranted() {
                startPerform(type);
            }

            @Override
            public void onDenied(String permission) {
                String title = getString(R.string.p7);
                new PermissionDialogManager(StoreHtmlDisplayActivity.this).showPermissionDialog(title, permission);
            }
        });
    }

    // 请求拍照权限
    public final void requestCameraCapture() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        // Capture needs the camera and storage permissions, because the photo is written to the
        // external cache.
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionCallback2() {
                    @Override
                    public void onGranted() {
                        launchCamera();
                    }

                    @Override
                    public void onDenied(String permission) {
                        String title = getString(R.string.s7);
                        new PermissionDialogManager(StoreHtmlDisplayActivity.this).showPermissionDialog(title, permission);
                        // Denial still answers the pending chooser with null, as the gallery path
                        // does.
                        deliverUriResult(null);
                    }
                });
    }
}
