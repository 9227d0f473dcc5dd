/*
 * Shows an H5 page in a full-screen, non-cancelable dialog hosting a WebView, through one shared
 * instance from getInstance. dialogShowNotification builds the dialog, configures the WebView via
 * init and loads the URL with the parameters that getWebUrl appends. It also sets up the close
 * icon or countdown. Dismissal destroys the WebView, clears mDialog and calls the DialogListener.
 * MyWebViewClient turns in-app scheme links into NewsClickEvent posts or SchemeRouter intents,
 * then closes the dialog. The fields hold only the latest dialog, so dismiss, dialogIsShowing,
 * hideCloseIcon and refreshHalfWebview act on whichever was shown last.
 */
package com.alsania.h5notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.eventbus.NewsClickEvent;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import event.BeautyEvent;

import message.MessageEvent2;

import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.SchemeRouter;

import app.track.WindowTracker;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings({"unused", "SameParameterValue"})
public class H5NotificationDialog {

    // Current dialog: set in dialogShowNotification and reset to null by the dismiss listener.
    private Dialog      mDialog;
    private WebView     wvNotification;
    private ImageView   ivClose;
    // Set to false by init and to true by MyWebViewClient on HTTP 403, 404 or 500.
    private boolean     loadError;
    // Activity from the last dialogShowNotification call; getWebUrl, the WebView client, the
    // download listener and dismiss all read it.
    private Activity    context;
    private TextView    tv_count_down;
    // Countdown of the current dialog; it is replaced on every show, after the previous one is
    // cancelled.
    private H5CountDownTimer timer;

    private Dialog getDialog(Context context, View view) {
        Dialog mDialog = new Dialog(context, R.style.H5NotificationDialog);
        mDialog.setContentView(view);
        return mDialog;
    }

    // Holder idiom: the instance is created when the holder class is first initialized, on the
    // first getInstance call, and is then shared process-wide.
    public static H5NotificationDialog getInstance() {
        return H5NotificationDialogHolder.instance;
    }

    public static class H5NotificationDialogHolder {

        private static final H5NotificationDialog instance = new H5NotificationDialog();

        private H5NotificationDialogHolder() {
        }
    }


    private H5NotificationDialog() {
    }

    // A null info shows nothing and never calls dialogListener; otherwise the notice's closeable
    // flag and countdown seconds are passed on.
    public void dialogShowNotification(Activity context, NewsNoticeInfo info, DialogListener dialogListener) {
        if (info == null) {
            return;
        }
        boolean closeable = info.isCloseable();
        dialogShowNotification(context, info.getH5url(), closeable, info.getCountDownTime(), dialogListener);
    }

    // A countdown of 0 means a closeable dialog shows its close icon immediately.
    public void dialogShowNotification(Activity context, String h5Url, boolean closeable, DialogListener dialogListener) {
        dialogShowNotification(context, h5Url, closeable, 0, dialogListener);
    }

    public void dialogShowNotification(Activity context, String h5Url, boolean closeable, int countDownTime, DialogListener dialogListener) {
        // A finishing or destroyed activity cannot host the dialog; returning here also means
        // dialogListener is never called for this request.
        if (context.isDestroyed() || context.isFinishing()) {
            return;
        }
        // Must be set before init and getWebUrl, which read it for the WebView client and the
        // device id.
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_h5_notification, null);
        mDialog = getDialog(context, inflate);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setWindowAnimations(R.style.H5NotificationAnimation);
        // Window and WebView are sized to the full screen; with cancel and outside-touch disabled,
        // the only ways to close are the close icon, a scheme link or dismiss().
        attributes.width = DensityUtils.getScreenWidth(context);
        attributes.height = DensityUtils.getScreenHeight(context);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        RelativeLayout rRoot = inflate.findViewById(R.id.rl_h5_notification_root);
        wvNotification = inflate.findViewById(R.id.wv_notification);
        ivClose = inflate.findViewById(R.id.iv_close);
        tv_count_down = inflate.findViewById(R.id.tv_count_down);

        // Colour 0 is fully transparent, so only the page content covers the screen.
        wvNotification.setBackgroundColor(0);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wvNotification.getLayoutParams();
        layoutParams.width = DensityUtils.getScreenWidth(context);
        layoutParams.height = DensityUtils.getScreenHeight(context);
        wvNotification.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParamstv = (RelativeLayout.LayoutParams) tv_count_down.getLayoutParams();
        // The countdown text and close icon get the same margins, scaled by screen size: a 1920 x
        // 1080 screen gives topMargin (int)(1920 * 0.259375) = 498 and rightMargin (int)(1080 *
        // 0.18333334) = 198.
        layoutParamstv.topMargin = (int) (Utils.getScreenHeight() * 0.259375f);
        layoutParamstv.rightMargin = (int) (Utils.getScreenWidth() * 0.18333334f);
        tv_count_down.setLayoutParams(layoutParamstv);
        RelativeLayout.LayoutParams layoutParamsIv = (RelativeLayout.LayoutParams) ivClose.getLayoutParams();
        layoutParamsIv.topMargin = (int) (Utils.getScreenHeight() * 0.259375f);
        layoutParamsIv.rightMargin = (int) (Utils.getScreenWidth() * 0.18333334f);
        ivClose.setLayoutParams(layoutParamsIv);
        // init runs before loadUrl so the client, JavaScript and storage settings apply to the
        // first page load.
        init(wvNotification);
        h5Url = getWebUrl(h5Url);
        wvNotification.loadUrl(h5Url);


        // Runs on every dismissal, whether from the close icon, a link or dismiss(). The WebView
        // is detached and destroyed, and nulling mDialog makes dialogIsShowing false and later
        // dismiss() calls no-ops. The listener fires last.
        mDialog.setOnDismissListener(dialog -> {
            rRoot.removeView(wvNotification);
            wvNotification.removeAllViews();
            wvNotification.destroy();
            mDialog = null;
            if (dialogListener != null) {
                dialogListener.closeOnclick();
            }
        });


        // Close icon: dismiss first, then log exit reason 1; links log reason 2 or 3 in
        // MyWebViewClient.
        ivClose.setOnClickListener(v -> {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            WindowTracker.logWindowExit(AppPrefs.loadCurrentUser(context).getUserId(), context instanceof TelraFenActivity ? ((TelraFenActivity) context).roomInfo.getRoomId() : -1, 1);
        });

        // The timer writes through the shared view fields, so an old timer left running would
        // update this new dialog's views.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Three states: closeable with a countdown shows the seconds and hides the icon until
        // onFinish; closeable without one shows the icon at once; not closeable hides both. For
        // example, countDownTime 5 runs a 5000 ms timer ticking every 1000 ms.
        if (closeable) {
            if (countDownTime > 0) {
                timer = new H5CountDownTimer(countDownTime * 1000L, 1000);
                timer.start();
                ivClose.setVisibility(View.GONE);
                tv_count_down.setVisibility(View.VISIBLE);

            } else {
                ivClose.setVisibility(View.VISIBLE);
                tv_count_down.setVisibility(View.GONE);
            }
        } else {
            ivClose.setVisibility(View.GONE);
            tv_count_down.setVisibility(View.GONE);
        }
        // Posted on each show that passes the activity check: the poster control event carries
        // false and the beauty event carries true.
        EventBus.getDefault().post(new MessageEvent2("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", Boolean.FALSE));
        EventBus.getDefault().post(new BeautyEvent(BeautyEvent.BeautyEventType.IF_H5_DIALOG_RESUME, true));

        mDialog.show();
    }

    // An empty URL yields "", which is then loaded as is. Otherwise the activity and version
    // parameters are appended after & if the URL already has a query and after ? if not, so ?a=1
    // becomes ?a=1&activity=<device id>&version=<version name>.
    private String getWebUrl(String h5Url) {
        if (TextUtils.isEmpty(h5Url)) {
            return "";
        }
        return h5Url + (h5Url.contains("?") ? "&" : "?") + "activity=" + Utils.getEncryptedDeviceId(context)
                + "&version=" + Utils.getPackageInfoOf(ShowSelfApp.getInstance2().getApplicationContext()).versionName;
    }

    // Resets loadError for the new page, installs a new client bound to context, enables
    // JavaScript and DOM storage, and fits wide pages to the view with zoom allowed.
    private void init(WebView mBridgeWebView) {
        loadError = false;
        mBridgeWebView.setWebViewClient(new MyWebViewClient(context));
        mBridgeWebView.setDownloadListener(new MyWebViewDownLoadListener());
        mBridgeWebView.getSettings().setJavaScriptEnabled(true);
        mBridgeWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mBridgeWebView.getSettings().setDomStorageEnabled(true);
        mBridgeWebView.getSettings().setUseWideViewPort(true);
        mBridgeWebView.getSettings().setLoadWithOverviewMode(true);
        mBridgeWebView.getSettings().setSupportZoom(true);
        mBridgeWebView.getSettings().setBuiltInZoomControls(true);
        mBridgeWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);// 禁止混合内容：https 页面不加载 http 资源
        mBridgeWebView.setWebChromeClient(chromeClient);
    }

    // Only delegates to the default behaviour; every WebView this instance configures shares it.
    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    public class MyWebViewClient extends WebViewClient {
        private Context context;

        public MyWebViewClient(Activity context) {
            this.context = context;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        /**
         * Only status 403, 404 and 500 mark loadError; other codes leave it unchanged.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            int statusCode = errorResponse.getStatusCode();
            if (404 == statusCode || 500 == statusCode || 403 == statusCode) {
                loadError = true;
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Always returns true, so the WebView never follows a link by itself: in-app scheme
            // URLs are handled here, and any other URL is reloaded explicitly. Exceptions are
            // printed and swallowed, and true is still returned.
            Intent intent = null;
            boolean shouldUrlOverride = true;
            // check stays true unless the fallback SchemeRouter.dispatchIntent reports failure; it
            // decides whether the exit is logged and the dialog closed.
            boolean check = true;
            try {
                //跳转app内部特定页面
                if (url.startsWith("lingxilive")) {
                    // SchemeRouter turns the link into an intent whose type and halfwebview extras
                    // select the branch below; a null intent skips every branch but still closes
                    // the dialog.
                    intent = SchemeRouter.parseIntent(url, context);
                    if (intent != null) {
                        String type = intent.getStringExtra("type");
                        String halfwebview = intent.getStringExtra("halfwebview");
                        // Branch order matters: upgrade, closedialog, pullupposter and a non-empty
                        // halfwebview are checked before the gift, refresh and exit types, so a
                        // link carrying halfwebview opens a poster even if its type is one of
                        // those later ones.
                        if ("upgrade".equals(type)) {
                            String upgradeUrl = intent.getStringExtra("upgradeUrl");
                            if (!TextUtils.isEmpty(upgradeUrl)) {
                                Intent viewIntent = new Intent();
                                viewIntent.setAction("android.intent.action.VIEW");
                                // An upgrade URL is opened only if it contains http, as an
                                // ACTION_VIEW intent dispatched through SchemeRouter.
                                if (upgradeUrl.contains("http")) {
                                    Uri content_url = Uri.parse(upgradeUrl);
                                    viewIntent.setData(content_url);
                                    SchemeRouter.dispatchIntent(context, viewIntent);
                                }
                            }
                        } else if ("closedialog".equals(type)) {
                            // closedialog only logs exit reason 2; the dismissal happens below
                            // because check is still true.
                            WindowTracker.logWindowExit(AppPrefs.loadCurrentUser(context).getUserId(), context instanceof TelraFenActivity ? ((TelraFenActivity) context).roomInfo.getRoomId() : -1, 2);
                        }
                        else if ("pullupposter".equals(type)) {
                            String posterUrl = intent.getStringExtra(SchemeRouter.ExtraKey.Url.name());
                            if (!TextUtils.isEmpty(posterUrl)) {

                                EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_POSTER,posterUrl));
                            }
                        }
                        else if (!TextUtils.isEmpty(halfwebview)) {

                            //弹出海报，
                            EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_POSTER,halfwebview));
                        }
                        else if ("pullupgift".equals(type)) {
                            EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT));

                        } else if ("pullupgiftType".equals(type)) {
                            String gift_type = intent.getStringExtra("giftTab");

                            EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_ID,gift_type));

                        }else if ("refreshRoomLive".equals(type)) {

                            //刷新房间
                            EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.REFRESH_ROOM));

                        }else if ("exitRoomLive".equals(type)) {

                            //退出房间
                            EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.EXIT_ROOM));

                        }  else {
                            // Unrecognized types go to SchemeRouter; a false result keeps the
                            // dialog open and skips the exit log.
                            check = SchemeRouter.dispatchIntent(context, intent);
                        }

                        // Click logging is skipped for both gift types; gameCode is -1 when the
                        // intent has none and is logged as text.
                        if(!("pullupgiftType".equals(type) || "pullupgift".equals(type))) {

                            int gameCode = intent.getIntExtra(SchemeRouter.ExtraKey.GameCode.name(), -1);
                            WindowTracker.logWindowClick(AppPrefs.loadCurrentUser(context).getUserId(), context instanceof TelraFenActivity ? ((TelraFenActivity) context).roomInfo.getRoomId() : -1, gameCode + "", "");
                        }

                        // Exit reason 3 is logged for every handled link except closedialog, which
                        // already logged reason 2.
                        if(check && !"closedialog".equals(type)) {
                            WindowTracker.logWindowExit(AppPrefs.loadCurrentUser(context).getUserId(), context instanceof TelraFenActivity ? ((TelraFenActivity) context).roomInfo.getRoomId() : -1, 3);
                        }
                    }
                    if (check) {
                        mDialog.dismiss();
                    }
                } else {
                    // Non-scheme links load in place because returning true stops the default
                    // navigation.
                    webView.loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return shouldUrlOverride;
        }
    }

    // webview下载监听
    public class MyWebViewDownLoadListener implements DownloadListener {
        private MyWebViewDownLoadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {

            // Downloads are not handled in-app: the URL goes to whichever app handles ACTION_VIEW,
            // and it is ignored if none does.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                // No installed app can handle this download URL.
            }
        }
    }


    // False before any show and after dismissal, since the dismiss listener nulls mDialog.
    public boolean dialogIsShowing() {
        if (mDialog == null) {
            return false;
        }
        return mDialog.isShowing();
    }

    /*
     * dismiss弹窗
     * */
    public void dismiss() {
        if (mDialog == null) {
            return;
        }
        // Does nothing while the last hosting activity is finishing, so the dismiss listener is
        // not triggered from here.
        if (mDialog.isShowing() && !context.isFinishing()) {
            mDialog.dismiss();
        }
    }
    // ivClose is set only by dialogShowNotification, so calling this earlier throws
    // NullPointerException; a running countdown's onFinish shows the icon again.
    public void hideCloseIcon() {
        ivClose.setVisibility(View.GONE);
    }

    /**
     * 刷新半屏幕h5
     *
     * @param h5url 原来的url
     */
    public void refreshHalfWebview(String h5url, String type) {
        if (TextUtils.isEmpty(h5url)) {
            return;
        }
        try {
            // Acts only on a showing dialog whose current URL contains h5url; this is a substring
            // test because getWebUrl appended parameters to the loaded URL. A null URL throws
            // inside the try and is only printed.
            if (mDialog != null && mDialog.isShowing() && wvNotification.getUrl().contains(h5url)) {
                if (TextUtils.isEmpty(type)){
                    wvNotification.loadUrl("javascript:refresh()");
                }else {
                    // type is placed into the JavaScript call as is, so type 2 calls refresh(2),
                    // and a string argument must carry its own quotes.
                    wvNotification.loadUrl("javascript:refresh(" + type + ")");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Called from the dismiss listener, so it runs on every close path, not only on the close
    // icon.
    public interface DialogListener {
        void closeOnclick();
    }

    // Counts down the close delay through the dialog's shared fields rather than views captured at
    // start, so it always updates whichever dialog is current.
    public class H5CountDownTimer extends CountDownTimer {

        public H5CountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Finishing swaps the countdown text for the close icon.
            if (tv_count_down != null && ivClose != null) {
                tv_count_down.setVisibility(View.GONE);
                ivClose.setVisibility(View.VISIBLE);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            String time = String.valueOf(millisUntilFinished);
            // Integer division rounds down, so adding 1 shows the second in progress: 4980 ms left
            // displays 5s and 999 ms displays 1s.
            int second = Integer.parseInt(time) / 1000 + 1;
            if (tv_count_down != null) {
                tv_count_down.setText(second + "s");
            }
            if (second == 0) {
                if (ivClose != null && tv_count_down != null) {
                    tv_count_down.setVisibility(View.GONE);
                    ivClose.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
