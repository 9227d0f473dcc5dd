/*
 * Controls the web views of a live-room screen: a bottom web view inside a container, a web view
 * inside a reusable popup, and a standalone Dialog built by showWebDialog. Pages signal the app
 * through custom scheme URLs that LiveWebViewClient intercepts and routes to back navigation,
 * payment, recharge, other screens or closing. showWebView sizes the surface and then chooses
 * between the bottom view and the popup. A shared chrome client swaps the active view for
 * full-screen content. refreshWebView and refreshPetEgg push data into a matching visible page by
 * running a JavaScript function. The url field keeps the last page passed to showWebView so the
 * close paths can post a BagMoneyEvent.
 */
package app.liveweb;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import app.AppConfig;
import stats.ClickStatsHelper;
import app.util.DensityUtils;
import app.util.Logger2;
import app.util.SchemeRouter;
import app.util.StatusBarUtils;

import com.talrivan.live.R;
import com.alsania.domain.ProductItem;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;
import com.alsania.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import live.recharge.CoinSelectPanel;
import live.recharge.PaymentHandler;
import live.recharge.RechargePresenter;
import live.room.events.BagMoneyEvent;

import tracking.PageName;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WebView管理器类，统一管理WebView的显示、事件处理和生命周期
 */
public class LiveWebViewManager {
    // 底部WebView

    private X5WebView bottomWebView;
    // 弹窗WebView（对话框展示）
    private X5WebView dialogWebView;
    // 主WebView
    private X5WebView mainWebView;
    // 活动上下文
    private TelraFenActivity activity;
    // 容器布局
    private RelativeLayout container;
    // 自定义视图
    private View customView = null;
    // 自定义视图回调
    private IX5WebChromeClient.CustomViewCallback customViewCallback = null;
    // WebView高度
    private int webViewHeight;
    // 支付助手
    private PaymentHandler payHelper;
    // 充值对话框
    private RechargePresenter rechargeDialog;
    // 记录URL，用于判断关闭时是否为wehub聊天记录页
    private String url;
    // 弹窗帮助类
    private DialogHelper popup;

    // 弹窗对话框实例
    private Dialog dialog;
    // WebView客户端实例
    private LiveWebViewClient defaultClient, dialogClient;

    // WebChrome客户端，处理全屏播放等事件
    private WebChromeClient chromeClient = new WebChromeClient() {
        // Undoes onShowCustomView by putting mainWebView back into the parent that holds the
        // full-screen view. addView without an index appends it as that parent's last child. Does
        // nothing when no custom view is showing.
        @Override
        public void onHideCustomView() {
            // 隐藏自定义视图，恢复原始视图
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(mainWebView);
                customView = null;
            }

        }

        // If a callback from an earlier full-screen request is still held, this call only ends it
        // and returns, so the new view is not shown.
        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            // 显示自定义视图（如全屏视频）
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }
            // Swaps out the popup's web view while the popup is showing and has one, otherwise the
            // bottom view. mainWebView remembers the choice so onHideCustomView restores that same
            // view.
            mainWebView = (popup != null && popup.isShowing() && dialogWebView != null) ? dialogWebView : bottomWebView;
            ViewGroup parent = (ViewGroup) mainWebView.getParent();
            parent.removeView(mainWebView);
            parent.addView(view);
            customView = view;
            customViewCallback = callback;
        }

    };

    /**
     * WebView客户端用于处理页面内的交互事件
     */
    class LiveWebViewClient extends WebViewClient {
        /**
         * True for the client attached to the popup web view. It is read only when the recharge
         * presenter is first created, to pick its tracker page.
         */
        private boolean isDialog;

        public LiveWebViewClient(boolean isDialog) {
            this.isDialog = isDialog;
        }

        /**
         * Any page with a certificate error stops loading instead of continuing.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            // 证书校验失败时取消加载
            handler.cancel();
        }

        /**
         * Every path returns true, so the view never navigates by itself, and http(s) links are
         * loaded explicitly below.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 重写URL加载，处理自定义协议
            url = url.replace("showself://", "lingxilive://");
            try {
                if (url.contains("lingxilive://goBackPage")) {
                    // 处理返回到上一页的逻辑，之后仍按下列规则分发
                    if (view != null && view.canGoBack()) {
                        view.goBack();
                    } else if (view != null && view.equals(bottomWebView)) {
                        setBottomShown(false);
                    } else if (view != null && view.equals(dialogWebView)) {
                        if (popup != null && popup.isShowing()) {
                            popup.dismissDialog();
                        }
                    }
                } else if (url.contains("lingxilive://appPay")) {
                    // 处理应用内支付请求
                    String urlParams = url.substring("lingxilive://".length());
                    // Split with limit 2 at the first slash, so "appPay/<payload>" gives
                    // ["appPay", "<payload>"] and any later slashes stay inside the payload.
                    // Without a payload, nothing happens.
                    String[] params = urlParams.split("/", 2);
                    if (params.length > 1) {
                        // A malformed Base64 or JSON payload throws into the outer catch, and the
                        // method then returns true without paying.
                        byte[] bty = Base64.decode(params[1], Base64.DEFAULT);
                        String jsonStr = new String(bty);
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        int type = jsonObject.optInt("type");
                        int spend = jsonObject.optInt("spend");
                        int price = jsonObject.optInt("price");
                        JSONArray array = jsonObject.optJSONArray("productIdObj");
                        int productId = 0;
                        List<ProductItem> productList = new ArrayList<>();
                        // Each entry is turned into a ProductItem through parseBrief, and entries
                        // that yield null are skipped.
                        if (array != null && array.length() > 0) {
                            int length = array.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject joProduct = array.getJSONObject(i);
                                ProductItem productItem = ProductItem.parseBrief(joProduct.toString());
                                if (productItem != null) {
                                    productList.add(productItem);
                                }
                            }
                        }
                        // A non-zero type pays directly: the first product with that type supplies
                        // productId, or 0 if none matches. For example, type 2 with product types
                        // [1, 2, 2] picks the first type-2 product. Type 0 opens the coin panel
                        // with the whole list instead.
                        if (type != 0) {
                            for (int i = 0; i < productList.size(); i++) {
                                if (productList.get(i).getType() == type) {
                                    productId = productList.get(i).getProductId();
                                    break;
                                }
                            }
                            // The payment handler is created on first use and then reused.
                            if (payHelper == null) {
                                payHelper = new PaymentHandler(activity);
                            }
                            payHelper.startPayment(type, productId, spend);
                        } else {
                            CoinSelectPanel.getInstance().show(activity, productList, spend, price);
                        }
                    }
                    // Returning here keeps appPay out of the closing and routing checks below.
                    return true;
                }
                // These three commands close both the popup and the bottom view, whichever is
                // showing.
                if (url.contains("lingxilive://closePoster")
                        || url.contains("lingxilive://closedialog")
                        || url.contains("lingxilive://webview/exit")) {
                    // 处理关闭弹窗的请求
                    hidePopupAndBottom();
                } else if (url.startsWith("lingxilive")) {
                    // 处理自定义协议请求
                    Intent intent = null;
                    RoomEnterHelper.EnterSource enterSource = RoomEnterHelper.EnterSource.ROOM_HALF_SCREEN_H5_PAGE;
                    try {
                        // Parse errors are swallowed. A null intent means nothing is dispatched
                        // and nothing is closed.
                        intent = SchemeRouter.parseSchemeUri(url, activity, enterSource);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (intent != null) {
                        // Recharge URLs feed the intent's action extra to the recharge presenter
                        // instead of dispatching the intent. The presenter is built once, with the
                        // room id and tracker page of that moment.
                        if (url.startsWith("lingxilive://recharge/")) {
                            // 处理充值请求
                            if (rechargeDialog == null) {
                                rechargeDialog = new RechargePresenter(activity, activity.getRoomId());
                                rechargeDialog.setTrackerSource(isDialog ? PageName.RoomHalfHtmlDialog : PageName.RoomHalfHtmlView);
                            }
                            rechargeDialog.triggerSaleKey(intent.getStringExtra("action"));
                        } else {
                            // 分发其他Intent
                            SchemeRouter.dispatchIntent(activity, intent);
                        }

                        if (url.startsWith("lingxilive://halfwebview/") || url.startsWith("lingxilive://pullupposter/") || url.startsWith("lingxilive://getgold")) {
                            // 不关闭WebView，这三类页面无关闭按钮，需要页面内容点击后关闭
                            return true;
                        } else {
                            // Every other routed scheme closes both surfaces after dispatching.
                            hidePopupAndBottom();
                        }
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    // 处理HTTP/HTTPS请求
                    view.loadUrl(url);
                } else if (!url.startsWith("http") && !url.startsWith("https")) {
                    // 处理其他协议的URL打开请求
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Other schemes are handed to the system with ACTION_VIEW. If no app can
                    // handle one, the exception is caught and printed.
                    activity.startActivity(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

    }

    /**
     * 构造方法
     */
    public LiveWebViewManager(TelraFenActivity activity, X5WebView bottomWebView, RelativeLayout container) {
        // The bottom height is the screen height minus a 4:3 area of the screen width minus the
        // cached item height. For example, 2340 − 1080×3/4 − 120 = 2340 − 810 − 120 = 1410 px. It
        // must be set before setupBottomWebView, which copies it into the view's layout params.
        this.activity = activity;
        // 初始化WebView高度
        this.webViewHeight = StatusBarUtils.getScreenHeight() - (StatusBarUtils.getScreenWidth() * 3 / 4) - Utils.getCachedItemHeight();
        // 设置底部WebView
        setupBottomWebView(bottomWebView, container);
    }

    // 显示web对话框
    public void showWebDialog(final Activity act, String url, String jsonStr, int mRoomnumber) {
        // Builds a standalone page dialog that is separate from the popup. The JSON payload is
        // folded into the query: the encrypted device id, roomid if absent, title, text, banTime
        // from punishTotalSeconds, isshow=false, and the raw JSON as dataJson.
        LayoutInflater inflater = LayoutInflater.from(act);
        final View view = inflater.inflate(R.layout.U9, null);
        view.findViewById(R.id.me).setVisibility(View.GONE);

        final WebView webview = view.findViewById(R.id.LY);

        // Any earlier dialog from this method is dismissed before a new one replaces it.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(act, R.style.o);
        StringBuilder fullUrl = new StringBuilder(url);

        if (url.contains("?")) {
            fullUrl.append("&activity=").append(Utils.getEncryptedDeviceId(act));
        } else {
            fullUrl.append("?activity=").append(Utils.getEncryptedDeviceId(act));
        }
        // url中没有roomid参数时手动加上
        if (!fullUrl.toString().contains("roomid=")) {
            // & is always correct here because activity was added just above.
            fullUrl.append("&roomid=").append(mRoomnumber);
        }
        // If jsonStr is not valid JSON, title, text, banTime and isshow are skipped, but dataJson
        // is still appended below.
        try {
            JSONObject object = new JSONObject(jsonStr);
            fullUrl.append("&title=").append(URLEncoder.encode(object.optString("title")));
            fullUrl.append("&text=").append(URLEncoder.encode(object.optString("text")));
            fullUrl.append("&banTime=").append(object.optInt("punishTotalSeconds"));
            fullUrl.append("&isshow=false");
        } catch (Exception e) {
            e.printStackTrace();
        }
        fullUrl.append("&dataJson=").append(URLEncoder.encode(jsonStr));
        // Mixed content is blocked, and color 0 makes the page background transparent.
        webview.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webview.getView().setBackgroundColor(0);

        // 300 dp wide, with height following the page content.
        webview.getLayoutParams().width = DensityUtils.dipToPx(300.0F);
        webview.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setBuiltInZoomControls(false);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setTextZoom(100);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {

                handler.cancel();// 证书校验失败时取消加载
            }

            // This client handles only an exact, case-insensitive closedialog. Other scheme URLs
            // go through parseLaunchIntent and are dispatched, and all remaining URLs load in
            // place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                try {
                    if (url.equalsIgnoreCase("lingxilive://closedialog")) {
                        dialog.dismiss();
                    } else if (url.startsWith("lingxilive")) {
                        Intent intent = SchemeRouter.parseLaunchIntent(url, act, 1);
                        SchemeRouter.dispatchIntent(act, intent);
                    } else {
                        webView.loadUrl(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // The dialog created above has not been shown yet, so this takes the else branch, which
        // replaces it with a dialog using R.style.l before loading.
        if (dialog != null && dialog.isShowing()) {
            webview.loadUrl(fullUrl.toString());
            webview.reload();
        } else {
            dialog = new Dialog(act, R.style.l);
            webview.loadUrl(fullUrl.toString());
        }
        dialog.setContentView(view);
        final Window window = dialog.getWindow();
        // With no window, the content is set but show is never reached.
        if (window == null) {
            return;
        }
        // No dimming, a full-screen window, and no cancel by back key or outside touch, so the
        // dialog closes only through closedialog or a later call.
        window.setDimAmount(0.0F);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Dismissing blanks and destroys this web view, so each dialog's view serves one showing
        // only.
        dialog.setOnDismissListener(dialogInterface -> clearWebView(webview, dialogInterface));
        dialog.show();
    }

    // 清除WebView内容
    private static void clearWebView(WebView view, DialogInterface dialogInterface) {
        // dialogInterface is not used; only the web view is cleared.
        view.loadUrl("about:blank");
        view.destroy();
    }

    // 显示底部WebView
    public void showBottomWebView(String url, int roomId) {
        // Adds the room parameters and starts loading before the view is revealed.
        url = Utils.appendRoomParams(url, roomId);
        bottomWebView.loadUrl(url);
        setBottomShown(true);
    }

    // 设置底部WebView的显示状态
    private void setBottomShown(boolean show) {
        // Both branches act only when visibility actually changes. isShown also requires every
        // ancestor to be visible, so a hidden container counts as not shown.
        if (show) {
            if (!bottomWebView.isShown()) {
                // 显示动画
                Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.d);
                bottomWebView.setAnimation(anim);
                bottomWebView.startAnimation(anim);
                bottomWebView.setVisibility(View.VISIBLE);
                container.setVisibility(View.VISIBLE);
            }
        } else {
            // Hiding blanks the page, hides the view and container, clears the activity's
            // isTopLayerPoster and resets click stats. If the last showWebView URL had
            // isWehubChatHistory=1, it also posts SHOW_TOP.
            if (bottomWebView.isShown()) {
                // 隐藏动画
                Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.e);
                bottomWebView.setAnimation(anim);
                bottomWebView.startAnimation(anim);
                bottomWebView.loadUrl("about:blank");
                bottomWebView.setVisibility(View.GONE);
                container.setVisibility(View.GONE);
                activity.isTopLayerPoster = false;
                ClickStatsHelper.reset();
                if (!TextUtils.isEmpty(url) && url.contains("isWehubChatHistory=1")) {
                    EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_TOP));
                }
            }
        }
    }

    // 释放方法（当前为空实现）
    public void release() {

    }

    // 隐藏弹窗和底部WebView
    public void hidePopupAndBottom() {
        // Each part checks its own visibility, so calling this with nothing showing changes
        // nothing.
        if (popup != null && popup.isShowing()) {
            popup.dismissDialog();
        }
        setBottomShown(false);
    }

    // 设置底部WebView
    public void setupBottomWebView(X5WebView wv, RelativeLayout container) {
        // Can be called again with another view: the chrome client and default client are shared,
        // and the height is whatever webViewHeight holds at that moment.
        bottomWebView = wv;
        this.container = container;
        bottomWebView.getLayoutParams().height = webViewHeight;

        bottomWebView.setWebChromeClient(chromeClient);

        if (defaultClient == null) {
            defaultClient = new LiveWebViewClient(false);
        }
        bottomWebView.setWebViewClient(defaultClient);
        bottomWebView.getView().setBackgroundColor(0);
        // A tap on the container outside the web view closes the bottom view.
        this.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击容器关闭底部WebView
                setBottomShown(false);
            }
        });
    }

    // 判断底部WebView是否可见
    public boolean isBottomShown() {
        return bottomWebView.isShown();
    }

    // 刷新WebView内容
    public void refreshWebView(String url, String jsonStr) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            if (popup != null && popup.isShowing()) {
                if (dialogWebView.getUrl().contains(url)) {
                    if (TextUtils.isEmpty(jsonStr)) {
                        dialogWebView.loadUrl("javascript:refresh()");
                    } else {
                        dialogWebView.loadUrl("javascript:refresh(" + jsonStr + ")");
                    }
                } else if (bottomWebView.isShown() && bottomWebView.getUrl().contains(url)) {
                    if (TextUtils.isEmpty(jsonStr)) {
                        bottomWebView.loadUrl("javascript:refresh()");
                    } else {
                        bottomWebView.loadUrl("javascript:refresh(" + jsonStr + ")");
                    }
                }
            } else {
                if (bottomWebView.isShown() && bottomWebView.getUrl().contains(url)) {
                    if (TextUtils.isEmpty(jsonStr)) {
                        bottomWebView.loadUrl("javascript:refresh()");
                    } else {
                        bottomWebView.loadUrl("javascript:refresh(" + jsonStr + ")");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 刷新宠物蛋
    public void refreshPetEgg(String jsonStr) {
        // Same choice of view as refreshWebView, but the match is against AppConfig's personal
        // pet-eggs URL and the function is funcPetEggRefresh.
        try {
            if (popup != null && popup.isShowing()) {
                String personalPetEggsUrl = AppConfig.getPersonalPetEggsUrl();
                if (dialogWebView.getUrl().contains(personalPetEggsUrl)) {
                    if (TextUtils.isEmpty(jsonStr)) {
                        dialogWebView.loadUrl("javascript:funcPetEggRefresh()");
                    } else {
                        dialogWebView.loadUrl("javascript:funcPetEggRefresh(" + jsonStr + ")");
                    }
                } else if (bottomWebView.isShown() && bottomWebView.getUrl().contains(personalPetEggsUrl)) {
                    if (TextUtils.isEmpty(jsonStr)) {
                        bottomWebView.loadUrl("javascript:funcPetEggRefresh()");
                    } else {
                        bottomWebView.loadUrl("javascript:funcPetEggRefresh(" + jsonStr + ")");
                    }
                }
            } else if (bottomWebView.isShown()) {
                String personalPetEggsUrl = AppConfig.getPersonalPetEggsUrl();
                if (bottomWebView.getUrl().contains(personalPetEggsUrl)) {
                    if (TextUtils.isEmpty(jsonStr)) {
                        bottomWebView.loadUrl("javascript:funcPetEggRefresh()");
                    } else {
                        bottomWebView.loadUrl("javascript:funcPetEggRefresh(" + jsonStr + ")");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示WebView
    public void showWebView(String url, int roomId, boolean realDialog) {
        if ((!TextUtils.isEmpty(url)) && ((url.startsWith("http://")) || (url.startsWith("https://")))) {
            this.url = url;
            if (url.contains("fullScreen=1")) {
                // For full screen, for example with a density of 3 and an item height of 120: 2340
                // − 441 − 120 = 1779 px. The popup picks up the new height when shown, while the
                // bottom view keeps the height set in setupBottomWebView.
                this.webViewHeight = StatusBarUtils.getScreenHeight() - DensityUtils.dipToPx(147.0F) - Utils.getCachedItemHeight();
            } else {
                this.webViewHeight = StatusBarUtils.getScreenHeight() - Utils.getContentHeight() - Utils.getCachedItemHeight();
            }
            Logger2.log("setWebView", "setWebView:" + url + ",lowerLayer:" + realDialog);
            // True sends the page to the bottom view; false sends it to the popup.
            if (realDialog) {
                showBottomWebView(url, roomId);
            } else {
                showPopupWebView(url, roomId);
            }
        }
    }

    // 显示弹窗WebView
    public void showPopupWebView(String url, int roomId) {
        // Each call inflates a fresh layout and web view, replacing dialogWebView. The client and
        // DialogHelper are created once and reused.
        View contentView = View.inflate(activity, R.layout.j9, null);
        dialogWebView = contentView.findViewById(R.id.LY);
        dialogWebView.getView().setBackgroundColor(0);
        dialogWebView.setWebChromeClient(chromeClient);
        if (dialogClient == null) {
            dialogClient = new LiveWebViewClient(true);
        }
        dialogWebView.setWebViewClient(dialogClient);

        url = Utils.appendRoomParams(url, roomId);
        dialogWebView.loadUrl(url);
        if (popup == null) {
            popup = new DialogHelper();
        }
        // Shown at the bottom, full width and webViewHeight tall, using the height computed by
        // showWebView.
        popup.showReusableDialog(activity, contentView, 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, webViewHeight, 0, false);
        // Set again on every call after showing. Dismissing resets click stats, blanks the page
        // and posts SHOW_TOP for a chat-history URL, matching the bottom view's hide path.
        popup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ClickStatsHelper.reset();
                if (dialogWebView != null)
                    dialogWebView.loadUrl("about:blank");
                String currentUrl = LiveWebViewManager.this.url;
                if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("isWehubChatHistory=1")) {
                    EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_TOP));
                }
            }
        });
    }

}
