/*
 * Shows web pages inside the live room in a bottom, full-size dialog built on an X5 web view, one
 * page at a time. URLs arrive through direct showUrl calls or as EventBus CodedResponse events
 * with code 1. While a dialog is showing, further URLs wait in a FIFO queue, and the dismiss
 * listener destroys the current web view and loads the next one. ViewClient intercepts the page's
 * navigation and turns app-scheme links into payment, recharge, follow or routing actions, usually
 * closing the dialog. onChestUpdate and onDestroy tear down the dialog and helpers, and onDestroy
 * also unregisters from EventBus.
 */
package app.liveweb;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.audio.popup.ChestEventObserver;

import com.talrivan.live.R;
import com.alsania.domain.ProductItem;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.alsania.view.DialogBuilder;
import com.alsania.view.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import app.util.SchemeRouter;

import live.recharge.CoinSelectPanel;
import live.recharge.PaymentHandler;
import live.recharge.RechargePresenter;

import tracking.PageName;

import live.room.events.BagMoneyEvent;
import live.room.events.CodedResponse;

/**
 * 房间内H5弹窗
 */
public class RoomH5Controller implements ChestEventObserver {

    private DialogBuilder dialog;
    private X5WebView webView;
    private TelraFenActivity activity;
    /**
     * URLs requested while a dialog is already visible. They are appended at the tail and taken
     * from the head, so they open in the order they were requested.
     */
    private LinkedList<String> pendingUrls = new LinkedList<>();
    /**
     * Created lazily on the first appPay link with a nonzero type and kept for later payments. It
     * is cancelled in onChestUpdate and released in onDestroy, which is why each use is
     * null-checked.
     */
    private PaymentHandler payHelper;
    /**
     * Stays null until the first recharge scheme link creates it, so every use outside that branch
     * is null-checked.
     */
    private RechargePresenter rechargeAction;
    /**
     * Created on the first showUrl call and shared by every web view this controller builds
     * afterwards.
     */
    private ViewClient viewClient;

    /**
     * Registers with EventBus here, so onDestroy must be called to unregister; otherwise the bus
     * keeps a reference to this controller and its activity.
     */
    public RoomH5Controller(TelraFenActivity activity) {
        this.activity = activity;
        registerSelf();
        EventBus.getDefault().register(this);
    }

    /**
     * Acts as the dialog's dismiss listener. It first destroys the closed page's web view, then
     * passes the oldest queued URL, if there is one, to showUrl.
     */
    private void loadNextPending(DialogInterface dialog) {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (pendingUrls.size() > 0) {
            String url = pendingUrls.remove(0);
            showUrl(url);
        }
    }

    @Override
    public void onChestUpdate() {
        hideDialog();
        if (rechargeAction != null)
            rechargeAction.clearState();
        if (payHelper != null) {
            payHelper.cancelCallbacks();
        }
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissDialog();
        }
    }

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.setOnDismissListener(null);
        }
        pendingUrls.clear();
        hideDialog();
        if (rechargeAction != null)
            rechargeAction.onDestroy();
        if (payHelper != null)
            payHelper.release();
        if (webView != null)
            webView.destroy();
        // Nulled even when destroy was skipped, so later calls never see a stale web view.
        webView = null;
        dialog = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, which the web view and dialog require. Only code 1 is handled,
     * and its first argument is taken as the URL; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(CodedResponse event) {
        if (event.code == 1) {
            String url = (String) (event.args[0]);
            showUrl(url);
        }
    }

    public void showUrl(String url) {
        if (TextUtils.isEmpty(url))
            return;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            //房间内弹窗
            //已有弹窗显示时先排队,关闭后再加载
            if (dialog != null && dialog.isShowing()) {
                pendingUrls.add(url);
                return;
            }
            // Each call inflates a fresh layout and web view, replacing the webView field.
            View ly = View.inflate(activity, R.layout.layout_h5, null);
            webView = (X5WebView) ly.findViewById(R.id.web_view);
            // Color 0 is fully transparent, so the dialog's own background shows behind the page.
            webView.getView().setBackgroundColor(0);
            webView.setWebChromeClient(chromeClient);
            if (viewClient == null) {
                viewClient = new ViewClient(true);
            }
            webView.setWebViewClient(viewClient);

            // The loaded URL carries the current room id added by Utils.appendRoomParams, while
            // the raw url is what gets queued.
            String roomUrl = Utils.appendRoomParams(url, activity.getRoomId());
            webView.loadUrl(roomUrl);
            // One DialogBuilder is reused for every page; only its content view changes.
            if (dialog == null)
                dialog = new DialogBuilder();
            dialog.createAndShowDialog(activity, ly, 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, R.style.BottomDialogStyle);
            // Set after every show, so each closing advances the queue. onDestroy replaces the
            // listener with null.
            dialog.setOnDismissListener(this::loadNextPending);
        }
    }

    private View customView = null;
    private IX5WebChromeClient.CustomViewCallback customViewCallback = null;
    /**
     * Handles HTML5 full-screen requests such as video. It swaps the web view out of its parent
     * for the supplied custom view and back again, and customView and customViewCallback hold the
     * state of that swap.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onHideCustomView() {
            // Acts only while a custom view is up. The callback is told first, then the web view
            // is put back into the custom view's parent.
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
            // If a callback is already held, the new request is not shown: the existing callback
            // is told its view is hidden, and the method returns.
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
     * Intercepts every navigation of the web view and maps app-scheme links to actions. Here it is
     * only ever built with true, so recharge tracking uses RoomHalfHtmlDialog.
     */
    class ViewClient extends WebViewClient {

        private boolean fullScreen;

        public ViewClient(boolean fullScreen) {
            this.fullScreen = fullScreen;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so such pages are not displayed.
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
                        // optInt returns 0 for a missing key. A payload without type therefore
                        // goes to the coin panel, and a missing spend or price is passed on as 0.
                        int type, spend, productId = 0;
                        String data = new String(Base64.decode(dataParam[1], Base64.DEFAULT));
                        JSONObject jsonObject = new JSONObject(data);
                        type = jsonObject.optInt("type");
                        spend = jsonObject.optInt("spend");
                        int currentPrice = jsonObject.optInt("price");
                        JSONArray productObj = jsonObject.optJSONArray("productIdObj");
                        ArrayList<ProductItem> products = new ArrayList<>();
                        // Entries that ProductItem.parseBrief rejects with null are skipped.
                        if (productObj != null && productObj.length() > 0) {
                            int size = productObj.length();
                            ProductItem itemProduct;
                            for (int i = 0; i < size; i++) {
                                itemProduct = ProductItem.parseBrief(productObj.getJSONObject(i).toString());
                                if (itemProduct != null)
                                    products.add(itemProduct);
                            }
                        }
                        // A nonzero type pays directly with the first product of that type. If no
                        // product matches, productId stays 0 and is still passed to startPayment.
                        // Type 0 lets the user choose in the coin panel instead.
                        if (type != 0) {
                            for (int index = 0; index < products.size(); index++) {
                                if (products.get(index).getType() == type) {
                                    productId = products.get(index).getProductId();
                                    break;
                                }
                            }
                            if (payHelper == null) {
                                payHelper = new PaymentHandler(activity);
                            }
                            payHelper.startPayment(type, productId, spend);
                        } else {
                            CoinSelectPanel.getInstance().show(activity, products, spend, currentPrice);
                        }
                    }
                    // Runs whether or not a payload was present, so even an appPay link without a
                    // slash-separated payload closes the dialog.
                    hideDialog();
                } else if (url1.contains("lingxilive://closedialog")) {
                    hideDialog();
                } else if (url1.contains("lingxilive://closePoster")) {
                    hideDialog();
                } else if (url1.contains("lingxilive://webview/exit")) {
                    hideDialog();
                } else if (url1.contains("lingxilive://followCurrentAnchor")) {
                    // 关注主播
                    EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.FOLLOW));
                    hideDialog();
                } else if (url1.startsWith("lingxilive")) {
                    Intent intent = null;
                    try {
                        intent = SchemeRouter.parseSchemeUri(url1, activity, RoomEnterHelper.EnterSource.ROOM_FULL_SCREEN_H5_PAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (intent != null) {
                        // Recharge links are not dispatched. Instead, the intent's action extra is
                        // handed to a presenter that is created on first use.
                        if (url1.startsWith("lingxilive://recharge/")) {
                            // 注册房间内充值行为跟踪
                            if (rechargeAction == null) {
                                rechargeAction = new RechargePresenter(activity, activity.getRoomId());
                                rechargeAction.setTrackerSource(fullScreen ? PageName.RoomHalfHtmlDialog : PageName.RoomHalfHtmlView);
                            }
                            rechargeAction.triggerSaleKey(intent.getStringExtra("action"));
                            hideDialog();
                        } else if (SchemeRouter.dispatchIntent(activity, intent)) {
                            hideDialog();
                        }
                    }
                } else if (!url1.startsWith("http") && !url1.startsWith("https")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url1));
                    activity.startActivity(intent);
                    hideDialog();
                } else {
                    view.loadUrl(url1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
