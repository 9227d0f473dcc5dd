/*
 * Shows a single web page in a bottom dialog inside the live room, sized to leave the top of the
 * screen free, with the device id and room id appended to its URL. The constructor registers on
 * EventBus, and a successful RechargeResultEvent reloads the current URL; unregisterEventBus
 * undoes the registration. show can be called again: it destroys the previous web view and reuses
 * the dialog. Its WebViewClient consumes every navigation and maps app-scheme links to payment,
 * coin selection, routing or external-app actions.
 */
package app.liveweb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talrivan.live.R;
import com.alsania.domain.ProductItem;
import com.alsania.eventbus.RechargeResultEvent;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.DialogBuilder;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import app.util.SchemeRouter;
import live.recharge.CoinSelectPanel;
import live.recharge.PaymentHandler;

/**
 * 房间内H5弹窗
 */
public class RoomWebPopup {
    private WebView webView;
    private DialogBuilder dialog;
    private int screenWidth;
    private int screenHeight;
    /**
     * The full URL last built by show, including the activity and roomid parameters; it is
     * reloaded after a successful recharge.
     */
    private String url;
    /**
     * Replaced on every show call before the page is built, so it is set whenever a page can
     * trigger appPay.
     */
    private PaymentHandler payHelper;

    public RoomWebPopup() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNews(RechargeResultEvent event) {
        if (event == null) return;
        if (event.isSuccessful()) {
            if (null != webView) {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Must be called when the popup is discarded, since the constructor registered it on the bus.
     */
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private View customView = null;
    private IX5WebChromeClient.CustomViewCallback customViewCallback = null;
    /**
     * A full-screen view requested by the page replaces the web view in its parent until
     * onHideCustomView puts the web view back.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onHideCustomView() {
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                ViewGroup viewGroup = (ViewGroup) customView.getParent();
                viewGroup.removeView(customView);
                viewGroup.addView(webView);
                customView = null;
            }
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // A second request while a callback is held only notifies that callback and returns
            // without showing the new view.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }
            ViewGroup viewGroup = (ViewGroup) webView.getParent();
            viewGroup.removeView(webView);
            viewGroup.addView(view);
            customView = view;
            customViewCallback = callback;
        }

    };

    /**
     * Downloads are not handled in-app. The URL goes to whatever app answers ACTION_VIEW for it.
     */
    private static void openInBrowser(TelraFenActivity activity, String url, String userAgent, String
            contentDisposition, String mimetype,
                                      long contentLength) {
        Uri uri = Uri.parse(url);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(browserIntent);
    }

    /**
     * Reads the display size first because the dialog height computed at the end depends on it.
     */
    public void show(TelraFenActivity activity, String url) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        payHelper = new PaymentHandler(activity);
        if (dialog == null) {
            dialog = new DialogBuilder();
        }
        // The previous page's web view is destroyed before inflating again, so repeated calls keep
        // only one alive.
        if (webView != null) {
            webView.destroy();
        }
        // The layout's root is the web view itself, so the inflated view is cast directly.
        webView = (WebView) View.inflate(activity, R.layout.layout2_h5, null);
        String activityString = "?activity=";
        if (url.contains("?")) {
            activityString = "&activity=";
        }
        String center = "&roomid=" + activity.getRoomId();
        this.url = url + activityString + Utils.getEncryptedDeviceId(activity) + center;
        webView.loadUrl(this.url);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setTextZoom(100);
        // Pages loaded over https may not pull in http subresources.
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Any download the page starts is handed to openInBrowser.
        webView.setDownloadListener((url1, userAgent, contentDisposition, mimetype, contentLength) -> {
            openInBrowser(activity, url1, userAgent, contentDisposition, mimetype, contentLength);
        });
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String url1 = url.replace("showself://", "lingxilive://");
                try {
                    if (url1.contains("lingxilive://appPay")) {
                        String base64Data = url1.substring(13);
                        String[] dataParam = base64Data.split("/", 2);
                        if (dataParam.length > 1) {
                            int type, spend, productId = 0;
                            String data = new String(Base64.decode(dataParam[1], Base64.DEFAULT));
                            JSONObject jsonObject = new JSONObject(data);
                            // Missing keys read as 0. Type 0 opens the coin panel; any other type
                            // pays for the first product of that type, or with product id 0 if
                            // none matches.
                            type = jsonObject.optInt("type");
                            spend = jsonObject.optInt("spend");
                            int currentPrice = jsonObject.optInt("price");

                            JSONArray productObj = jsonObject.optJSONArray("productIdObj");
                            ArrayList<ProductItem> products = new ArrayList<>();
                            if (productObj != null && productObj.length() > 0) {
                                int size = productObj.length();
                                ProductItem itemProduct;
                                for (int i = 0; i < size; i++) {
                                    itemProduct = ProductItem.parseBrief(productObj.getJSONObject(i).toString());
                                    if (itemProduct != null)
                                        products.add(itemProduct);
                                }
                            }
                            if (type != 0) {
                                for (int index = 0; index < products.size(); index++) {
                                    if (products.get(index).getType() == type) {
                                        productId = products.get(index).getProductId();
                                        break;
                                    }
                                }
                                payHelper.startPayment(type, productId, spend);
                            } else {
                                CoinSelectPanel.getInstance().show(activity, products, spend, currentPrice);
                            }
                        }
                    } else if (url1.startsWith("lingxilive")) {
                        Intent intent = null;
                        try {
                            intent = SchemeRouter.parseSchemeUri(url1, activity, RoomEnterHelper.EnterSource.ROOM_HALF_SCREEN_H5_PAGE_RECHARGE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (intent != null) {
                            // The dialog closes as soon as an intent is parsed, whatever
                            // dispatchIntent returns.
                            SchemeRouter.dispatchIntent(activity, intent);
                            dialog.dismissDialog();
                        }
                    } else if (!url1.startsWith("http") && !url1.startsWith("https")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url1));
                        activity.startActivity(intent);
                    } else {
                        view.loadUrl(url1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // Leaves a band above the dialog that is three quarters of the screen width tall, plus the
        // status bar. On a 1080x2340 screen with a 72 px status bar: 2340 - 1080*3/4 - 72 = 2340 -
        // 810 - 72 = 1458 px.
        int height = screenHeight - screenWidth * 3 / 4 - Utils.getStatusBarHeight();
        dialog.showPositionedDialog(activity, webView, 1, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                height, 0);

    }


}
