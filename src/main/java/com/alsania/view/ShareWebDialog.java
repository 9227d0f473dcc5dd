/*
 * Wraps a full-screen dialog around a WebView for share pages. The constructor inflates the
 * layout, binds the WebView and builds the dialog at screen size. showUrl then configures the
 * WebView, appends the activity parameter and extra parameters to the URL, starts loading and
 * shows the dialog. The inner WebViewClient shows and hides a loading dialog around each page and
 * intercepts every navigation: it handles showself links itself, passes other non-http schemes to
 * the system, and reloads http(s) URLs in place. The chrome client swaps the WebView for
 * full-screen custom views and starts an image picker for file inputs, keeping the page's callback
 * in fileChooserCallback.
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.talrivan.live.R;
import com.alsania.ui.HtmlDisplayActivity;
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
import app.util.Logger2;
import app.util.SchemeRouter;

public class ShareWebDialog {

    public Activity activity;
    public WebView webView;
    public Dialog dialog;
    public View contentView;
    /**
     * Holds the page's pending file-chooser callback between onShowFileChooser and the activity
     * result for request code 1.
     */
    public ValueCallback fileChooserCallback;

    public ShareWebDialog(Activity activity, DialogInterface.OnDismissListener dismiss) {
        this.activity = activity;
        int width = DensityUtils.getScreenWidth(activity);
        int height = DensityUtils.getScreenHeight(activity);
        DialogHelper helper = new DialogHelper();
        // Back can cancel the dialog but a touch outside it cannot. The dialog takes the full
        // screen width and height with the full-screen style.
        helper.setCancelable2(true);
        helper.setCanceledOnTouchOutside(false);
        // createContentView runs here, so webView is bound before any showUrl call.
        dialog = helper.showPositionedDialog(activity, createContentView(), 1.0F, Gravity.CENTER, width, height, R.style.FullScreenDialog);
        // The caller's listener fires however the dialog closes, including through the closedialog
        // link.
        dialog.setOnDismissListener(dismiss);
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final View createContentView() {
        contentView = View.inflate(activity, R.layout.dialog_share_web, null);
        bindViews();
        return contentView;
    }

    /**
     * 在地址后追加 activity 参数
     *
     * @param url 请求地址
     */
    public final String appendActivityParam(String url) {
        String splitSymbol;
        // The separator depends only on whether the URL already has a query string.
        if (url.contains("?")) {
            splitSymbol = "&activity=";
        } else {
            splitSymbol = "?activity=";
        }
        // The parameter is added once at most: if either form is already present, the URL comes
        // back unchanged. Example: x?a=1 becomes x?a=1&activity=<id>, and x becomes
        // x?activity=<id>.
        if (!url.contains("&activity=") && !url.contains("?activity=")) {
            url += splitSymbol + Utils.getEncryptedDeviceId(activity);
        }
        return url;
    }

    public final void bindViews() {
        webView = contentView.findViewById(R.id.web_view);
    }

    public void showUrl(String url, String addParams) {
        Logger2.d("showShareUrl", "addParams:"+addParams);
        DialogWebViewClient webViewClient = new DialogWebViewClient(activity);
        webView.setWebViewClient(webViewClient);
        DialogDownloadListener downloadlistener = new DialogDownloadListener();
        webView.setDownloadListener(downloadlistener);
        WebSettings webSettings = webView.getSettings(); // 设置webView的基本功能
        // JavaScript and DOM storage are enabled for the page's scripts. Text zoom is pinned at
        // 100 percent so system font scaling does not resize the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW); // 禁止混合内容
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webView.setWebChromeClient(chromeClient);
        webSettings.setTextZoom(100);
        Logger2.d("showShareUrl", "XInstallBefore:"+url);
        url = appendActivityParam(url);
        // addParams is appended verbatim after the activity parameter, with no separator added.
        url = url+ addParams;
        Logger2.d("showShareUrl", "XInstall:"+url);
        // Colour 0 is fully transparent.
        webView.getView().setBackgroundColor(0); // 设置背景色
        webView.loadUrl(url);
        // The dialog is shown only after loading has started.
        dialog.show();
    }

    /**
     * Custom-view state lives inside this anonymous client. A non-null customViewCallback means a
     * custom view is on screen.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        public View customView = null;
        public IX5WebChromeClient.CustomViewCallback customViewCallback = null;

        @Override
        public void onHideCustomView() {
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                // The custom view is swapped back for webView in the same parent, undoing the swap
                // made in onShowCustomView.
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(webView);
                customView = null;
            }
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // If a custom view is already showing, this request only ends that one and returns
            // without showing the new view.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }
            // webView is removed and the custom view is added to the same parent, so it takes the
            // WebView's place in the layout.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(view);
            customView = view;
            customViewCallback = callback;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> ucb, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView the chooser is handled. The picked Uri array must
            // later be passed to the stored callback.
            fileChooserCallback = ucb;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // Only images are offered, whatever the page asked for, through a system chooser with
            // request code 1.
            activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
            return true;
        }

    };

    public class DialogWebViewClient extends WebViewClient {

        public Context context;

        public DialogWebViewClient(Context ctx) {
            this.context = ctx;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Paired with onPageStarted: each page start shows the loading dialog and each finish
            // hides it.
            Utils.hideLoadingDialog(context);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Utils.showLoadingDialog(context);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding.
            handler.cancel();
        }

        /**
         * Returns true on every path, so the WebView never navigates by itself; http(s) URLs are
         * reloaded explicitly. The longer getCoinDayByDay/tractEvent match is tested before the
         * plain getCoinDayByDay/ prefix, which would also match it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger2.d("showShare", "DialogUrlLoading:"+url);
            try {
                if (url.contains("showself://closedialog")) {
                    // showself://closedialog  关闭当前弹窗
                    dismissDialog();
                    return true;
                } else if (url.contains("showself://tractEvent")) {
                    return true;
                } else if (url.contains("showself://getCoinDayByDay/tractEvent")) {
                    String[] ids = url.substring("showself://".length()).split("/");
                    if (ids != null && ids.length > 2 && activity instanceof HtmlDisplayActivity) {
                        String share_platform_code = ids[1].split("_")[1];
                        int platform = Integer.parseInt(share_platform_code);
                        ((HtmlDisplayActivity) activity).fetchPosterQrCode();

                    }
                    return true;
                } else if (url.contains("showself://getCoinDayByDay/")) {
                    String[] ids = url.substring("showself://".length()).split("/");
                    // Needs a segment after getCoinDayByDay/ and an HtmlDisplayActivity host.
                    // Otherwise the link is only consumed.
                    if (ids != null && ids.length > 1 && activity instanceof HtmlDisplayActivity) {
                        ((HtmlDisplayActivity) activity).fetchPosterQrCode();
                    }
                    return true;
                } else if (url.startsWith("showself")) {
                    Intent intent = null;
                    try {
                        // A parse failure is printed and leaves intent null for the dispatch
                        // below.
                        intent = SchemeRouter.parseIntent(url, activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SchemeRouter.dispatchIntent(activity, intent);
                } else if (!url.contains("http://") && !url.contains("https://")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                } else {
                    view.loadUrl(url);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

    }

    public class DialogDownloadListener implements DownloadListener {
        public DialogDownloadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads go to whichever app can view the URL. With no such app, the download is
            // silently dropped.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app can handle this download URL.
            }
        }

    }
}
