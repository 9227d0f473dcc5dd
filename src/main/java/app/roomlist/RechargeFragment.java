/*
 * Shows the account coin balance and a choice of four payment methods, and opens the payment
 * screen for the chosen one. Each resume posts a product request 200 ms later through handler. Its
 * reply, under task id 1008, sets money and the two-color balance text. Radio clicks move the
 * selection, stored as the chosen row's view id, and the confirm button passes that id to
 * launchPayment. onDestroy clears handler and sets it to null, so late replies are ignored.
 */
package app.roomlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.ui.AliRechargeActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.WXPayActivity;
import com.alsania.ui.YBDepositPayActivity;
import com.alsania.utils.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import app.elneza.BaseBindingFragment;
import app.response.ApiConstants;
import app.track.SaleKeyTracker;
import app.util.AppPaths;
import app.util.StatusBarUtils;
import task.RequestTask;
import span.SpanUtils;

public class RechargeFragment extends BaseBindingFragment implements View.OnClickListener {

    public BaseActivity activity;
    public Context context;
    /**
     * Static, so all instances share it; it is replaced on each WeChat payment.
     */
    public static IWXAPI wxApi;
    /**
     * Set while a product request is pending; any reply clears it in handleTaskResult.
     */
    public boolean isRequesting = false;

    public int money;
    /**
     * Holds a payViewIds entry, not an index. It starts at 0, which matches no resource id, so the
     * first performClick in initViews is not skipped as a repeat.
     */
    public int selectedPayType;

    // 头部的状态栏
    public View statusBarView;
    // 账户余额
    public TextView balanceText;
    /**
     * These arrays are parallel and indexed by the row position that initViews stores as each
     * radio's tag.
     */
    public View[] payRadioViews = new View[4];
    public View[] payBackgroundViews = new View[4];
    public int[] payViewIds = new int[]{R.id.pay_alipay, R.id.pay_wechat, R.id.pay_bank_card, R.id.pay_credit_card};
    public int[] payIconIds = new int[]{R.drawable.icon_alipay, R.drawable.icon_wechat, R.drawable.icon_bank_card, R.drawable.icon_credit_card};
    public String[] payNames = new String[]{"支付宝", "微信支付", "银行卡支付", "信用卡支付"};
    // 确定按钮
    public TextView confirmButton;

    @Override
    public View createView() {
        return LayoutInflater.from(context).inflate(R.layout.recharge_layout, null);
    }

    @Override
    public void updateTitle(){
    }

    public void updateStatusBar(){
        if(null != statusBarView){
            StatusBarUtils.enterImmersiveWithColor(getActivity(), statusBarView, R.color.colorRes33, true);
        }
    }

    @Override
    public void onClick(View v) {
        Integer tag = (Integer) v.getTag();
        if (tag > -1 && tag < payViewIds.length) {
            if (payViewIds[tag] == selectedPayType) {
                return;
            }
            for (int i = 0; i < payRadioViews.length; i++) {
                payRadioViews[i].setBackgroundResource(R.drawable.pay_radio_normal);
                payBackgroundViews[i].setBackgroundDrawable(null);
            }
            payRadioViews[tag].setBackgroundResource(R.drawable.pay_radio_selected);
            payBackgroundViews[tag].setBackgroundResource(R.drawable.pay_item_selected_bg);
            selectedPayType = payViewIds[tag];
        }
    }

    public final void launchPayment(int type) {
        // 支付宝
        if (type == R.id.pay_alipay) {
            Intent zfbIntent = new Intent(context, AliRechargeActivity.class);
            zfbIntent.putExtra("title", getString(R.string.alipay_recharge_title));
            zfbIntent.putExtra("type", 116);
            zfbIntent.putExtra("category", 1);
            startActivity(zfbIntent);
        } else if (type == R.id.pay_wechat) {
            wxApi = WXAPIFactory.createWXAPI(context, AppPaths.wxAppId, true);
            wxApi.registerApp(AppPaths.wxAppId);
            if (!wxApi.isWXAppInstalled()) {
                Utils.showToast(context, getString(R.string.wechat_not_installed));
                return;
            }
            if (wxApi.getWXAppSupportAPI() > 0x21020001) {
                Intent wxIntent = new Intent(context, WXPayActivity.class);
                wxIntent.putExtra("title", getString(R.string.wechat_pay_title));
                wxIntent.putExtra("type", 131);
                wxIntent.putExtra("category", 1);
                startActivity(wxIntent);
            } else {
                Utils.showToast(context, getString(R.string.wechat_version_too_low));
            }
        } else if (type == R.id.pay_bank_card) {
            // 银行卡支付
            Intent bankIntent = new Intent(context, YBDepositPayActivity.class);
            bankIntent.putExtra("title", getString(R.string.bank_card_pay_title));
            bankIntent.putExtra("type", 121);
            bankIntent.putExtra("category", 1);
            startActivity(bankIntent);
        } else if (type == R.id.pay_credit_card) {
            // 信用卡支付
            Intent ybPayIntent = new Intent(context, YBDepositPayActivity.class);
            ybPayIntent.putExtra("title", getString(R.string.credit_card_pay_title));
            ybPayIntent.putExtra("type", 122);
            ybPayIntent.putExtra("category", 1);
            startActivity(ybPayIntent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Removing pending messages also cancels the delayed request from onResume. Setting the
        // field to null makes handleMessage drop replies that still arrive through the reference
        // passed to addTask.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        SaleKeyTracker.trackProductListView();
        super.onResume();
        // 延时200毫秒 发送请求
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestProducts();
            }
        }, 200L);
    }

    @Override
    public void initViews() {
        // 头状态栏
        statusBarView = findViewById2(R.id.status_bar_view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight());
        statusBarView.setLayoutParams(layoutParams);
        StatusBarUtils.enterImmersiveWithColor(getActivity(), statusBarView, R.color.colorRes33, true);
        // The back button is shown only when the host is ProductsActivity.
        if (activity instanceof ProductsActivity) {
            // 金币充值  左侧的返回按钮
            View returnButton = findViewById2(R.id.back_button);
            returnButton.setVisibility(View.VISIBLE);
            returnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        // 账户余额
        balanceText = (TextView) findViewById2(R.id.balance_text);
        // Label only, until the balance reply arrives.
        balanceText.setText(getResources().getString(R.string.balance_label) + " ");
        for (int i = 0; i < payViewIds.length; i++) {
            View v = findViewById2(payViewIds[i]);
            payRadioViews[i] = v.findViewById(R.id.pay_radio);
            payBackgroundViews[i] = v.findViewById(R.id.pay_item_bg);
            v.findViewById(R.id.pay_icon).setBackgroundResource(payIconIds[i]);
            ((TextView) v.findViewById(R.id.pay_name)).setText(payNames[i]);
            payRadioViews[i].setTag(i);
            payRadioViews[i].setOnClickListener(this);
        }
        // Selects the first method by default, which sets selectedPayType to the Alipay row's id.
        payRadioViews[0].performClick();
        confirmButton = (TextView) findViewById2(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchPayment(selectedPayType);
            }
        });
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) return;
            handleTaskResult(msg.what, msg.obj, msg.arg1);
        }
    };

    @SuppressWarnings("unchecked")
    public void handleTaskResult(Object... params) {
        Utils.hideLoadingDialog(null);
        isRequesting = false;
        int taskId = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (result != null && taskId == 1008) {
            int errorCode = (Integer) result.get(ApiConstants.statusCodeKey);
            String message = (String) result.get(ApiConstants.messageKey);
            if (ApiConstants.resultSuccess == errorCode) {
                money = (Integer) result.get("money");
                // 账户余额
                // 将两段文字用不同颜色展示
                SpannableString spannableString = SpanUtils.buildColoredText(getString(R.string.balance_label), Color.parseColor("#616161"),
                        "  " + money, Color.parseColor("#e22f5a"));
                balanceText.setText(spannableString);
            } else {
                Utils.showToast(context, message);
            }
        }
    }

    /**
     * Queues the product request with fixed parameters; only the money field of its reply is used
     * here. Returns at once while another request is pending.
     */
    public final void requestProducts() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        final HashMap<String, Object> params = new HashMap<>();
        params.put("type", "IAP");
        params.put("startindex", 0);
        params.put("recordnum", 20);
        params.put("subcategory", "android");
        RequestTask requestTask = new RequestTask(1008, params);
        activity.addTask(requestTask, context, handler);
    }

}
