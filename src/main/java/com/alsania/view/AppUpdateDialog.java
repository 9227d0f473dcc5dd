/*
 * Shows a full-screen, transparent dialog that hosts a com.tencent.smtt WebView, which renders an
 * update prompt page built from a server JSON object. showUpdateDialog stores the activity,
 * download URL and force flag on the shared singleton, then loads the page and shows the dialog.
 * The page drives what happens next by navigating to the closedialog or download scheme URLs,
 * which UpdateWebViewClient intercepts. A download either starts UpdateService in the background
 * or, for a forced update, opens UpdateAppActivity. Any dismissal reports whether a download was
 * chosen and posts a NewsHandleEvent on the default EventBus.
 */
package com.alsania.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.talrivan.live.R;
import com.alsania.h5notice.NewsHandleEvent;
import com.alsania.service.UpdateService;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.activity.UpdateAppActivity;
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

import org.json.JSONObject;

import app.stats.UpgradeEvents;
import org.greenrobot.eventbus.EventBus;

public class AppUpdateDialog {
    /**
     * Class initialization runs once, so INSTANCE is created on the first getInstance call and
     * every caller shares it along with its mutable fields.
     */
    public static abstract class SingletonHolder {
        public static final AppUpdateDialog INSTANCE = new AppUpdateDialog();
    }

    public static AppUpdateDialog getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Read from the JSON on each show. It picks the download path, and when true it also makes the
     * dialog non-cancelable and sets ShowselfService.stopped.
     */
    public boolean isForceUpdate;
    /**
     * Reset to false on each show and set to true only when the page asks for the download, so the
     * dismiss report can tell a download from a plain close.
     */
    public boolean isDownloadStarted;
    /**
     * Holds the most recently created dialog. It stays null until the first show and is used to
     * refuse a second show while one is visible.
     */
    public Dialog dialog;
    public String downloadUrl;
    /**
     * Set by showUpdateDialog before the WebView is configured. The URL parameters and the
     * download listener read it from here.
     */
    public Activity activity;

    /**
     * Both overrides only defer to the defaults. One instance is shared by every WebView this
     * class configures.
     */
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int i) {
            super.onProgressChanged(view, i);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }
    };


    /**
     * 是否正在展示弹层
     */
    public boolean isDialogShowing() {
        // No dialog exists before the first showUpdateDialog call.
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * Only wraps the view in a themed Dialog. Cancel behaviour, window flags and layout are left
     * for showUpdateDialog to set.
     */
    public final Dialog createDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.f);
        dialog.setContentView(view);
        return dialog;
    }

    public final String appendActivityParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? "&" : "?")
                .append("activity=")
                .append(Utils.getEncryptedDeviceId(activity))
                .append("&" + "terminal=2");
        return sb.toString();
    }


    /**
     * Reads the activity field when it builds the client, so activity must be set before this is
     * called, as showUpdateDialog does.
     */
    public final void configureWebView(WebView webView) {
        webView.setWebViewClient(new UpdateWebViewClient(activity));
        webView.setDownloadListener(new UpdateDownloadListener());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setBuiltInZoomControls(true);
        // Blocks HTTP subresources from loading on an HTTPS page.
        webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setWebChromeClient(webChromeClient);
    }

    /**
     * Keeps the activity passed at construction, while the dialog, download URL and flags are read
     * from the enclosing singleton.
     */
    public class UpdateWebViewClient extends WebViewClient {
        public Activity activity;

        public UpdateWebViewClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //收敛scheme
            String urlTemp = url.replace("showself://", "lingxilive://");

            // Only an exact match closes the dialog. A URL with a query string or a trailing slash
            // falls through to default handling.
            if (urlTemp.equals("lingxilive://closedialog")) {
                AppUpdateDialog.this.dialog.dismiss();
                return true;
            } else if (urlTemp.equals("lingxilive://download")) {
                // Set before dismiss so the dismiss listener reports that a download was chosen.
                isDownloadStarted = true;
                AppUpdateDialog.this.dialog.dismiss();
                // A non-forced update downloads through UpdateService with the app name and URL
                // and shows a toast. A forced update hands the URL to UpdateAppActivity instead.
                if (!isForceUpdate) {
                    Intent intent = new Intent(activity, UpdateService.class);
                    intent.putExtra("Key_App_Name", activity.getResources().getString(R.string.x));
                    intent.putExtra("Key_Down_Url", downloadUrl);
                    activity.startService(intent);
                    Utils.showToastById(R.string.M2);
                } else {
                    UpdateAppActivity.start3(activity, downloadUrl, false);
                }
                return true;
            } else {
                // Every other URL gets default handling, with the showself prefix already
                // rewritten to lingxilive.
                return super.shouldOverrideUrlLoading(view, urlTemp);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error aborts the load, and no prompt is shown.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }


        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        }
    }

    /**
     * Uses the enclosing singleton's current activity field at the moment a download starts.
     */
    public class UpdateDownloadListener implements DownloadListener {
        public UpdateDownloadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Downloads started inside the page go to an external ACTION_VIEW handler.
            // A URL that no installed app handles is ignored.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                AppUpdateDialog.this.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app can handle this download URL.
            }
        }
    }

    /**
     * Returns without doing anything when the JSON is null, when ShowselfService.stopped is set,
     * or when a dialog is already showing. A forced update sets stopped itself, so later calls
     * stay blocked for as long as that flag remains true.
     */
    public void showUpdateDialog(Activity activity, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        if (ShowselfService.stopped) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        this.activity = activity;
        String framePicUrl = jsonObject.optString("framePicUrl");
        String base64Package = jsonObject.optString("base64Package");
        StringBuilder stringBuilder = new StringBuilder();
        if (framePicUrl != null && framePicUrl.contains("?")) {
            stringBuilder.append(framePicUrl).append("&").
                    append("base64Package=").append(base64Package);
        } else {
            stringBuilder.append(framePicUrl).append("?").
                    append("base64Package=").append(base64Package);
        }
        String url = stringBuilder.toString();
        // Overwritten on every show. optBoolean gives false when forceUpdate is missing.
        downloadUrl = jsonObject.optString("downloadUrl");
        isForceUpdate = jsonObject.optBoolean("forceUpdate");
        // Cleared so that a choice made in an earlier dialog is not reported for this one.
        isDownloadStarted = false;
        UpgradeEvents.reportUpgradeDialogShown(isForceUpdate);
        View view = LayoutInflater.from(activity).inflate(R.layout.C2, null);
        dialog = createDialog(activity, view);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.c);
        WebView webView = (WebView) view.findViewById(R.id.JY);
        webView.getView().setBackgroundColor(0);//透明背景色
        configureWebView(webView);
        webView.loadUrl(appendActivityParams(url));
        // Back and outside taps cannot close a forced dialog, so only the page's closedialog or
        // download URLs can dismiss it.
        if (isForceUpdate) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            ShowselfService.stopped = true;
        }
        // If changing the system bar flags fails, only a stack trace is printed, and the dialog is
        // still sized and shown.
        try {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(Integer.MIN_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No dim is applied behind the dialog, and -1 (MATCH_PARENT) makes it fill the screen in
        // both directions.
        window.setDimAmount(0.0f);
        window.setLayout(-1, -1);
        // Runs for every dismissal path, whether triggered by the page or by a cancel, so the
        // choice is reported once per dismissal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                UpgradeEvents.reportUpgradeDialogChoice(isForceUpdate, isDownloadStarted);
                EventBus.getDefault().post(new NewsHandleEvent());
            }
        });
        // Shown only after the page load, window setup and dismiss listener are in place.
        dialog.show();
    }
}
