/*
 * Lets the user pick a recharge item and pay for it through the WeChat app. On create, the screen
 * asks the server for the item list, and refresh turns the reply into labels and a chooser dialog
 * whose pick sets price and productId. The confirm button then calls requestPayOrder, which
 * creates and registers wxApi, posts the product to the server and, on success, copies the
 * returned order fields into the shared string fields. genPayReq moves those fields into payReq,
 * signs them with genAppSign, and sendPayReq hands the request to WeChat and closes the screen, so
 * sendPayReq only works after requestPayOrder has set wxApi. onActivityResult reads a result code
 * and shows a success or failure toast.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.RechargeItem;
import com.alsania.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.AppConfig;

import app.response.ApiConstants;
import response.JsonParser;

import task.LoadingDialogHelper;
import task.RequestTask;

import app.util.HashUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WXPayActivity extends BaseActivity {
    public String title;
    public int payType; //请求服务器的借口类型
    public TextView amountText;
    public Button confirmButton;
    public LinearLayout priceLayout;
    /**
     * Read from the launching intent with a default of 1; in refresh, 1 selects one pair of label
     * strings and any other value selects the other pair.
     */
    public int category;
    // 价格索引
    public int price;
    // 商品id
    public int productId;

    /**
     * Holds the raw list from the list reply, and each element is cast to RechargeItem. Index i
     * matches rechargeOptions[i], so a dialog pick index reads the matching item.
     */
    public List rechargeList;
    public String[] rechargeOptions;
    /**
     * Checked by the confirm click; while it is true, a toast is shown instead of sending another
     * order request.
     */
    public boolean requesting = false;
    public IWXAPI wxApi; // IWXAPI 是第三方app和微信通信的openapi接口
    public PayReq payReq;

    /**
     * These order fields are filled by the pay-order reply in requestPayOrder and read by
     * genPayReq; they stay empty until that reply succeeds.
     */
    public String appId = "";
    public String partnerId = "";
    public String nonceStr = "";
    public String timeStamp = "";
    public String prepayId = "";
    public String sign = "";

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.n1) {
                finish();
            } else if (vId == R.id.vQ || vId == R.id.uQ) {
                // Without a loaded list there is nothing to choose, so the click does nothing.
                if (rechargeOptions != null && rechargeOptions.length > 0) {
                    new AlertDialog.Builder(WXPayActivity.this).setCancelable(true).setItems(rechargeOptions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which indexes both rechargeOptions and rechargeList, because refresh
                            // builds them in the same order.
                            price = ((RechargeItem) rechargeList.get(which)).getPrice();
                            productId = ((RechargeItem) rechargeList.get(which)).getProductId();
                            amountText.setText(price + getString(R.string.G5));
                        }
                    }).show();
                }
            } else if (vId == R.id.q1) {
                // price stays 0 until an item is picked from a dialog, so paying is refused with a
                // toast before any choice. refresh setting productId to the first item does not
                // count as a choice.
                if (price != 0) {
                    if (requesting) {
                        Utils.showToastResId(WXPayActivity.this, R.string.k7);
                    } else
                        requestPayOrder();
                } else if (price == 0) {
                    Utils.showToastResId(WXPayActivity.this, R.string.p9);
                }
            }
        }
    };
    public ProgressDialog progressDialog = null;

    /**
     * 微信支付签名计算算法
     * <p/>
     * 参数: List<NameValuePair> params 商品信息集合
     */
    public final String genAppSign(List params) {
        // Each pair is appended as name=value& in list order, followed by key= and the configured
        // secret; for example [appid=A, noncestr=N] gives appid=A&noncestr=N&key=S. The string's
        // bytes go to HashUtils.hexDigest and the hex is upper-cased, so the caller decides the
        // pair order the signature covers.
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (; i < params.size(); i++) {
            sb.append(((NameValuePair) params.get(i)).getName());
            sb.append('=');
            sb.append(((NameValuePair) params.get(i)).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(AppConfig.getWeixinPaySecurityKey());
        String appSign = HashUtils.hexDigest(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", appSign);
        return appSign;
    }

    /**
     * 参数: null
     */
    public final void genPayReq() {
        // Copies the order fields saved by requestPayOrder's callback into the payReq created in
        // onCreate.
        payReq.appId = appId;
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayId;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;


        // The pairs are added in ascending order of key name. genAppSign keeps list order, so
        // moving or adding a pair changes the signed string and the signature.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", payReq.appId));
        signParams.add(new BasicNameValuePair("noncestr", nonceStr));
        signParams.add(new BasicNameValuePair("package", payReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", timeStamp));

        // The sign is computed locally from these pairs before sendPayReq hands payReq to WeChat.
        payReq.sign = genAppSign(signParams);
        Log.e("orion", signParams.toString());
        sendPayReq();
    }

    /**
     * 请求服务器的借口(预请求)
     * 参数: null
     */
    public final void requestRechargeList() {
        // The reply is handled in refresh, which checks for the same key 10075 used when this task
        // is created.
        HashMap params = new HashMap();
        params.put("type", Integer.valueOf(payType));
        params.put("category", Integer.valueOf(category));
        addTask(new RequestTask(10075, params), this);
    }

    /**
     * 请求服务器的借口(微信支付)
     * 参数:null
     */
    public final void requestPayOrder() {
        // wxApi is created here on each pay attempt, and sendPayReq uses it later, so this method
        // must run before genPayReq.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.getWeixinPayAppId());
        wxApi.registerApp(AppConfig.getWeixinPayAppId());
        // When WeChat is not installed, only a toast is shown and no order is requested.
        if (!wxApi.isWXAppInstalled()) {
            Utils.showToast(this, getResources().getString(R.string.h6));
        } else {
            // The loading dialog is hidden again at the start of the reply callback.
            Utils.showLoadingDialog(this);
            RequestParams2 params = new RequestParams2();
            params.putInt("type", 131);
            params.putInt("productId", productId);
            params.putInt("channelId", 10003);
            String requestUrl = HttpRequestTask.lookupValue(
                    ApiConstants.weixinAppChannelPath,
                    1);
            ResponseParser parser = new ResponseParser(
                    3);
            HttpRequestTask task = new HttpRequestTask(requestUrl, params,
                    parser, this);
            task.sendJson(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask requestTask,
                                            Object requestResponse) {
                    Utils.hideLoadingDialog(WXPayActivity.this);
                    String response = (String) requestResponse;
                    HashMap map = JsonParser.parsePayOrder(response);
                    // Only a success status leads to signing; any other status shows an error
                    // toast and leaves the order fields unchanged.
                    if ((Integer) map.get(ApiConstants.statusCodeKey) == ApiConstants.resultSuccess) {
                        // appId comes from local config, while the other fields are taken from the
                        // reply map by key.
                        appId = AppConfig.getWeixinPayAppId();
                        partnerId = (String) map.get("mch_id");
                        prepayId = (String) map.get("prepay_id");
                        payReq.packageValue = "Sign=WXPay";
                        nonceStr = (String) map.get("nonce_str");
                        timeStamp = (String) map.get("timeStamp");
                        sign = (String) map.get("sign");
                        genPayReq();
                    } else {
                        Utils.showToastById(R.string.e7);
                    }
                }
            });
        }
    }

    public final void sendPayReq() {
        // 将该app注册到微信
        wxApi.registerApp(AppConfig.getWeixinPayAppId());
        // finish closes the screen right after the request is handed to WeChat, so this activity
        // does not wait for the payment's outcome.
        wxApi.sendReq(payReq);
        finish();
    }

    public void init() {
        // Wires the title bar and the price row: both vQ and the amount text uQ open the item
        // chooser, and q1 is reused as the pay button.
        TextView tvTitle = (TextView) findViewById(R.id.mO);
        Button btnTitleClose = (Button) findViewById(R.id.n1);
        findViewById(R.id.rQ).setVisibility(View.GONE);
        tvTitle.setText(title);
        btnTitleClose.setOnClickListener(clickListener);
        confirmButton = (Button) findViewById(R.id.q1);
        confirmButton.setBackgroundDrawable(null);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.o8);
        confirmButton.setOnClickListener(clickListener);
        priceLayout = (LinearLayout) findViewById(R.id.rm);
        priceLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.vQ).setOnClickListener(clickListener);
        amountText = (TextView) findViewById(R.id.uQ);
        amountText.setOnClickListener(clickListener);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without result data nothing is shown. Otherwise the message starts as failure, and only
        // a resultCode of success, in any letter case, switches it and closes the screen.
        if (data == null) {
            return;
        }
        String msg = "支付失败";
        String str = data.getExtras().getString("resultCode");
        if (!TextUtils.isEmpty(str)) {
            if (str.equalsIgnoreCase("success")) {
                finish();
                msg = "支付成功";
            }
        }
        Utils.showToast(this, msg);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.B8);
        ShowSelfApp.getInstance2().setPaused(false);

        title = getIntent().getStringExtra("title");
        // 请求服务器的借口类型
        payType = getIntent().getIntExtra("type", 131);
        // Missing extras fall back to a type of 131 and a category of 1.
        category = getIntent().getIntExtra("category", 1);
        // payReq must exist before any order reply reaches genPayReq, which writes into it.
        payReq = new PayReq();
        init();
        // The list request is sent right away, so the chooser opens on its own once refresh gets a
        // successful reply.
        requestRechargeList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the list and setting rechargeOptions to null makes a later chooser click do
        // nothing.
        if (rechargeList != null) {
            rechargeList.clear();
            rechargeList = null;
        }
        rechargeOptions = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void refresh(Object... param) {
        // param[0] is the request key and param[1] the parsed reply map. A null map skips all
        // handling but still releases the loading helper.
        Utils.hideLoadingDialog(this);
        int key = (Integer) param[0];
        HashMap map = (HashMap) param[1];
        if (map != null) {
            int code = (Integer) map.get(ApiConstants.statusCodeKey);
            String msg = (String) map.get(ApiConstants.messageKey);

            if (key == 10075) {
                if (code == ApiConstants.resultSuccess) {
                    rechargeList = (List) map.get("recharge_list");
                    if (rechargeList != null && rechargeList.size() > 0) {
                        // productId defaults to the first item while price stays 0, so the user
                        // must still pick an item before paying.
                        productId = ((RechargeItem) rechargeList.get(0)).getProductId();
                        rechargeOptions = new String[rechargeList.size()];
                        for (int i = 0; i < this.rechargeList.size(); i++) {
                            RechargeItem _p = (RechargeItem) this.rechargeList.get(i);
                            // Each label is price, a string, amount, then another string: category
                            // 1 uses r8 and f7, and other categories use t8 and s8.
                            if (category == 1) {
                                rechargeOptions[i] = _p.getPrice() + getString(R.string.r8) + _p.getAmount() + getString(R.string.f7);
                            } else {
                                rechargeOptions[i] = _p.getPrice() + getString(R.string.t8) + _p.getAmount() + getString(R.string.s8);
                            }
                        }
                    }
                    // The chooser opens automatically after a successful list load. Its pick logic
                    // matches the click listener and sets price, productId and the amount text.
                    if (rechargeOptions != null && rechargeOptions.length > 0) {
                        new AlertDialog.Builder(this).setCancelable(true).setItems(rechargeOptions, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                price = ((RechargeItem) rechargeList.get(which)).getPrice();
                                productId = ((RechargeItem) rechargeList.get(which)).getProductId();
                                amountText.setText(price + getString(R.string.G5));
                            }
                        }).show();
                    }
                } else {
                    // On failure, the server's message from the reply map is shown.
                    Utils.showToast(this, msg);
                }
            }
        }
        // Runs on every call, whatever the key or status.
        LoadingDialogHelper.release(this);
    }
}
