/*
 * Drives a sale-key offer in a room: triggerSaleKey sends request 200056, and handleResult reads
 * the offer from the reply, showing a PayDialogView sheet when success is false and the cost is
 * positive. The sheet's Alipay or WeChat button calls startPay, which lazily creates a
 * PaymentHandler and dispatches with the offer's cost and product id. isRequesting blocks
 * overlapping offer requests, and saleKey holds the current offer key until a RechargeResultEvent
 * arrives. The EventBus registration made in the constructor is removed only by onDestroy.
 */
package live.recharge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.talrivan.live.R;
import com.alsania.eventbus.RechargeResultEvent;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

import app.track.SaleKeyTracker;
import app.util.AppPrefs;
import app.util.DensityUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import app.response.ApiConstants;
import task.LoadingDialogHelper;
import task.RequestTask;
import tracking.ClickElement;
import tracking.PageName;


public class RechargePresenter implements View.OnClickListener {

    public BaseActivity activity;
    public DialogHelper dialog;
    public int roomId;
    public int userId;
    public double cost;

    /**
     * Product ids and cost come from the last 200056 reply and are reused by onClick and startPay.
     */
    public int weixinProductId;
    public int alipayProductId;
    public String saleKey;
    public PageName trackerSource;
    /**
     * True from sending request 200056 until a result is handled or clearState runs.
     */
    public boolean isRequesting;
    public PaymentHandler paymentHandler;

    /**
     * Registers on EventBus at once, so onDestroy must run later to unregister.
     */
    public RechargePresenter(BaseActivity activity, int roomId) {
        this.activity = activity;
        this.userId = AppPrefs.loadCurrentUser(activity).getUserId();
        this.roomId = roomId;
        EventBus.getDefault().register(this);
    }


    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) return;
            handleResult(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * Ignored while a request is pending or when the key is empty; otherwise the key is kept for
     * tracking and for the pay dialog.
     */
    public void triggerSaleKey(String saleKey) {
        if (isRequesting || TextUtils.isEmpty(saleKey)) return;
        SaleKeyTracker.showSaleKeyPage(this.roomId, saleKey, trackerSource);
        this.saleKey = saleKey;
        this.isRequesting = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", this.userId);
        params.put("roomId", this.roomId);
        params.put("saleKey", saleKey);
        params.put("trackerAction", ClickElement.TriggerSaleKey);
        activity.addTask(new RequestTask(200056, params), activity, handler);
    }

    /**
     * Lazy creation keeps one PaymentHandler, and so one paying flag, across several pay dialogs.
     */
    public final void ensurePaymentHandler() {
        if (paymentHandler == null) {
            this.paymentHandler = new PaymentHandler(activity);
        }
    }


    /**
     * Resets per-offer state but keeps the presenter usable: the room id is refreshed from a
     * TelraFenActivity, pending replies are dropped, the request guard is lifted and payment
     * callbacks are cancelled.
     */
    public void clearState() {
        if (activity instanceof TelraFenActivity) {
            this.roomId = ((TelraFenActivity) activity).getRoomId();
        }
        this.saleKey = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        this.isRequesting = false;
        if (paymentHandler != null) {
            paymentHandler.cancelCallbacks();
        }
    }

    public void onDestroy() {
        clearState();
        if (paymentHandler != null) {
            paymentHandler.release();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * results[0] is the request id and results[1] the response map. The guard is lifted before the
     * activity check, so a new offer can be requested even after a reply for a dead activity.
     */
    public final void handleResult(Object... results) {
        isRequesting = false;
        if (!Utils.isActivityAlive(activity)) return;
        LoadingDialogHelper.dismiss(activity);
        HashMap<String, Object> params = (HashMap<String, Object>) results[1];
        if (params == null) return;
        int statusCode = (int) params.get(ApiConstants.statusCodeKey);
        String message = (String) params.get(ApiConstants.messageKey);

        switch ((int) results[0]) {
            case 200056: {
                // Example: status 0 with data {success:false, cost:6, coinAmount:100,
                // showCoinAmount:true} shows the dialog titled by text, with price "6.0元" and
                // bonus "100金币"; success true only tracks and toasts, and cost 0 shows nothing.
                if (statusCode == 0) {
                    if (!params.containsKey("data")) break;
                    JSONObject data = (JSONObject) params.get("data");
                    if (data == null) break;
                    boolean success = data.optBoolean("success");
                    String title = data.optString("text");
                    this.cost = data.optDouble("cost");
                    this.weixinProductId = data.optInt("weixinProductId");
                    this.alipayProductId = data.optInt("alipayProductId");
                    int bonus = data.optInt("coinAmount");
                    boolean showBonus = data.optBoolean("showCoinAmount");
                    if (success) {
                        SaleKeyTracker.triggerSaleKeyPage(roomId, saleKey, trackerSource);
                        Utils.showToastDefault(message);
                    } else if (cost > 0) showPayDialog(title, bonus, showBonus);
                } else {
                    Utils.showToastDefault(message);
                }
                break;
            }
        }
    }


    public void setTrackerSource(PageName pageName) {
        this.trackerSource = pageName;
    }

    /**
     * The dialog object is reused, and a call while it is showing is ignored. trackerSource must
     * be set through setTrackerSource first, since its name() is read here and in the dismiss
     * listener.
     */
    public void showPayDialog(final String title, final int bonus, boolean showBonus) {
        if (dialog == null) dialog = new DialogHelper();
        if (dialog.isShowing()) return;
        SaleKeyTracker.trackSaleKeyView(trackerSource.name(), roomId, this.saleKey, title, bonus);
        PayDialogView payDialogView = new PayDialogView(this, activity, title, cost + "元", bonus + "金币", showBonus);
        this.dialog.showStyledDialog(activity, payDialogView.createView(), 1f, Gravity.BOTTOM,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(251), 0, R.style.f, false);
        // Exit tracking fires on every dismissal, including the one startPay triggers before
        // paying.
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SaleKeyTracker.trackSaleKeyExit(trackerSource.name(), roomId, saleKey, title, bonus);
            }
        });
    }


    /**
     * Closes the sheet before dispatching with the offer's cost and room id; type 116 goes to
     * payByAlipay and 131 to payByWechat.
     */
    public final void startPay(int type, int productId) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismissDialog();
        }
        ensurePaymentHandler();
        SaleKeyTracker.trackSaleKeyCharge(trackerSource.name(), roomId, saleKey, productId);
        this.paymentHandler.dispatchPayment(type, productId, cost, roomId);
    }

    @Override
    public void onClick(View v) {
        // These ids match the cancel, Alipay and WeChat views bound in PayDialogView.
        switch (v.getId()) {
            case R.id.me: {
                dialog.dismissDialog();
                break;
            }
            case R.id.dm: {
                startPay(116, alipayProductId);
                break;
            }
            case R.id.ho: {
                startPay(131, weixinProductId);
                break;
            }
        }
    }

    /**
     * Delivered on the main thread; whatever the outcome, the current sale key is dropped so the
     * next offer starts fresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(RechargeResultEvent event) {
        if (event.isSuccessful()) {
            TextUtils.isEmpty(saleKey);
        }
        this.saleKey = null;
    }
}
