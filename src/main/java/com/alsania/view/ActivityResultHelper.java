/*
 * Shows a web page full-screen inside a dialog and passes the page's file-chooser requests through
 * the host Activity's result flow. The constructor inflates the layout through createView and
 * initViews, then builds a centered dialog sized to the screen. showUrl sets up the WebView with
 * the page client, download handler and chrome client, adds an activity query parameter, loads the
 * page and shows the dialog. When the page asks for a file, the chrome client stores the callback
 * and starts an image picker with request code 1. The host Activity must pass its onActivityResult
 * here so that the stored callback gets the chosen URIs.
 */
package com.alsania.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrivan.live.R;
import com.alsania.utils.Utils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.util.DensityUtils;
import app.util.SchemeRouter;

public class ActivityResultHelper {

    // webview
    public WebView webView;
    public ImageView closeButton;
    /**
     * Single-URI upload callback; onActivityResult sends it one Uri, or null, and then clears it.
     */
    public ValueCallback uploadMessage;
    /**
     * Multi-URI upload callback set by onShowFileChooser; it is cleared after one delivery so a
     * later result does not reach it twice.
     */
    public ValueCallback uploadMessageAboveL;
    // dialog
    public Activity activity;
    public Dialog dialog;
    public View contentView;


    public ActivityResultHelper(Activity activity, DialogInterface.OnDismissListener onDismissListener) {
        this.activity = activity;
        // The full screen width and height go to showPositionedDialog, so the dialog covers the
        // whole screen.
        int screenWidth = DensityUtils.getScreenWidth(activity);
        int screenHeight = DensityUtils.getScreenHeight(activity);
        DialogBuilder dialogBuilder = new DialogBuilder();
        // The back key cancels the dialog, but touches outside it do not.
        dialogBuilder.setCancelable2(true);
        dialogBuilder.setCanceledOnTouchOutside(false);
        // createView runs before showPositionedDialog, so webView, closeButton and contentView
        // exist before the dialog does. The dialog field is set only afterwards, which works
        // because the close button reads it only when clicked.
        dialog = dialogBuilder.showPositionedDialog(activity,
                createView(), 1f, Gravity.CENTER, screenWidth, screenHeight, R.style.WebViewDialog);
        // The caller's dismiss listener fires on every dismissal, including the one from the close
        // button.
        dialog.setOnDismissListener(onDismissListener);

    }

    /**
     * Sets contentView before initViews runs, because initViews looks up its children.
     */
    public final View createView() {
        contentView = View.inflate(activity, R.layout.lxlive_activity_webview2, null);
        initViews();
        return contentView;
    }


    public final String appendActivityParam(String url) {
        if (url == null) {
            return null;
        }
        if (!url.contains("?activity=") && !url.contains("&activity=")) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(url).append(url.contains("?") ? "&activity=" : "?activity=").append(Utils.getEncryptedDeviceId(activity));
            url = stringBuilder.toString();
        }
        return url;
    }

    /**
     * Needs contentView to be inflated first. The close button dismisses the dialog, and that
     * fires the listener given to the constructor.
     */
    public final void initViews() {
        webView = (WebView) contentView.findViewById(R.id.web_view);
        closeButton = (ImageView) contentView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Handles full-screen content by taking the WebView out of its parent, putting the custom view
     * in its place and reversing this on hide. It also starts the file picker for upload requests.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        public View customView = null;
        public IX5WebChromeClient.CustomViewCallback customViewCallback = null;

        public void onHideCustomView() {
            if (customView != null) {
                if (customViewCallback != null)
                    customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                // Puts webView back into the custom view's parent; this assumes onShowCustomView
                // took it out of that same parent.
                ViewGroup vp = (ViewGroup) (customView.getParent());
                vp.removeView(customView);
                vp.addView(webView);
                customView = null;
            }
        }

        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // If a custom view is already showing, the new request is turned down: the pending
            // callback is told it is hidden and the new view is never added.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }
            ViewGroup vp = (ViewGroup) (webView.getParent());
            vp.removeView(webView);
            vp.addView(view);
            customView = view;
            customViewCallback = callback;
        }

        // Returning true tells the WebView that the chooser is handled, so filePathCallback must
        // later be answered through onActivityResult.
        public boolean onShowFileChooser(WebView mWebView, ValueCallback filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            // Request code 1 must match the code that onActivityResult and deliverResultAboveL
            // check.
            activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
            return true;
        }
    };

    public boolean isShowing() {

        return dialog != null && dialog.isShowing();
    }

    /**
     * Ignores any code other than 1, and returns if no callback is waiting. The multi-URI callback
     * comes first; the single-URI one gets intent.getData() only on RESULT_OK with a non-null
     * intent, and null otherwise.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1) {
            if (null == uploadMessage && null == uploadMessageAboveL) {
                return;
            }
            Uri result = null;
            if (intent != null && resultCode == activity.RESULT_OK) {
                result = intent.getData();
            }

            if (uploadMessageAboveL != null) {
                deliverResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * On RESULT_OK with an intent, the clip data items fill the array. Cancelling, or having no
     * intent, delivers null, and the callback is then cleared.
     */
    public void deliverResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 1 || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces any clip results. For example, 3 clip items plus
                // a data string give a one-element array.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Call this only after construction, because it uses webView and dialog. Each call installs a
     * new page client and download handler.
     */
    public void showUrl(String url) {
        WebPageClient pageClient = new WebPageClient(activity);
        webView.setWebViewClient(pageClient);
        DownloadHandler downloadHandler = new DownloadHandler();
        webView.setDownloadListener(downloadHandler);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebChromeClient(chromeClient);
        webView.getSettings().setTextZoom(100);
        url = appendActivityParam(url);
        // A transparent page background lets the dialog's style show behind the page.
        webView.getView().setBackgroundColor(0);
        webView.loadUrl(url);
        dialog.show();
    }

    /**
     * Passes each download URL to any app that handles ACTION_VIEW; if none is installed, nothing
     * happens.
     */
    public class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles this URL; the download is not opened.
            }
        }
    }

    /**
     * Shows the shared loading dialog while a page loads, and routes links by scheme.
     */
    public class WebPageClient extends WebViewClient {

        public Context context;

        public WebPageClient(Context context) {
            this.context = context;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Utils.showLoadingDialog(context);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Utils.hideLoadingDialog(context);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops any page whose certificate check fails from loading.
            handler.cancel();
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // the legacy scheme is handled like the current one
            url = url.replace("showself://", "lingxilive://");
            try {
                if (url.startsWith("lingxilive")) {
                    Intent intent = null;
                    try {
                        intent = SchemeRouter.parseIntent(url, activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SchemeRouter.dispatchIntent(activity, intent);
                } else if (url.contains("http://") || url.contains("https://")) {
                    view.loadUrl(url);
                } else {
                    Uri uri = Uri.parse(url);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }
            } catch (
                    Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }


}
