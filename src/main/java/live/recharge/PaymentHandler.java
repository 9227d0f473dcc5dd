/*
 * Runs a recharge payment through a channel picked by a numeric type code: 116 payByAlipay, 131
 * payByWechat, 121 payByAccount and 135 payByLakala. The three HTTP channels first ask the server
 * for an order; payByAlipay then runs the SDK payment on a worker thread and sends its result to
 * resultHandler, which posts a RechargeResultEvent on EventBus, payByWechat signs and sends a
 * PayReq, and payByLakala opens a web view for a result. payByAccount queues a RequestTask whose
 * answer reaches handleTaskResult through taskHandler and opens a recharge web page. The paying
 * flag blocks a second dispatch while a request is outstanding.
 */
package live.recharge;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.PayResult;
import com.alsania.eventbus.RechargeResultEvent;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.YBWebviewRecharge;
import com.alsania.utils.LklWebViewActivity;
import com.alsania.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.AppConfig;
import app.response.ApiConstants;
import response.JsonParser;
import app.util.AppPrefs;
import app.util.HashUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import task.RequestTask;

/**
 * 支付处理工具（支付+结果回调）
 */
public class PaymentHandler {

    public BaseActivity activity;

    /**
     * Same code as CoinSelectPanel.TYPE_YB; dispatchPayment routes it to payByAccount.
     */
    public static int TYPE_YB = 121;

    /**
     * Sent as channelId by the Alipay and WeChat order requests.
     */
    public int channelId = 10001;
    /**
     * Set when a payment starts and cleared when its server reply arrives or the WeChat app is
     * missing; while true, dispatchPayment only shows a toast. It is cleared before the Alipay SDK
     * call finishes, so it does not cover that step.
     */
    public boolean paying;

    public PaymentHandler(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Bound to the looper of the thread that constructs this object; it receives the Alipay result
     * map as message 0, and exceptions while parsing or posting are printed and swallowed.
     */
    public Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        payResult.parse();
                        String resultStatus = payResult.getResultStatus();
                        // resultStatus 为“9000”则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Each case-0 result posts exactly one RechargeResultEvent, true only
                            // for status 9000; the toasts below are extra feedback.
                            EventBus.getDefault().post(new RechargeResultEvent(true));
                        } else {
                            // 判断resultStatus 为非“9000”则代表可能支付失败
                            EventBus.getDefault().post(new RechargeResultEvent(false));
                            if (TextUtils.equals(resultStatus, "8000")) {
                                // “8000”时不做提示
                            } else if (TextUtils.equals(resultStatus, "6001")) {
                                Utils.showToastDefault("取消支付");
                            } else {
                                //失败
                                Utils.showToastById(R.string.e7);
                            }
                        }
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public IWXAPI wxApi;
    public PayReq payReq;
    /**
     * WeChat order fields filled from the server reply in payByWechat, then copied into payReq by
     * fillPayReq.
     */
    public String appId = "";
    public String partnerId = "";
    public String nonceStr = "";
    public String timeStamp = "";
    // 预支付单号
    public String prepayId = "";
    public String sign = "";


    /**
     * Joins each pair as name=value& in the list's order, appends key= plus the configured WeChat
     * key, hashes the bytes with HashUtils.digest and uppercases the result. For pairs a=1 and b=2
     * the hashed text is a=1&b=2&key=<key>, so reordering the list changes the signature.
     */
    public final String signParams(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(AppConfig.getWeixinPaySecurityKey());
        String signStr = HashUtils.digest(sb.toString().getBytes()).toUpperCase();
        Log.e("orion", signStr);
        return signStr;
    }

    /**
     * Copies the stored order fields into payReq, signs them and sends the request; payByWechat
     * must have created payReq and wxApi first.
     */
    public final void fillPayReq() {
        payReq.appId = this.appId;
        payReq.partnerId = this.partnerId;
        payReq.prepayId = this.prepayId;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = this.nonceStr;
        payReq.timeStamp = this.timeStamp;

        // Pairs are added in ascending name order, and signParams hashes them in exactly this
        // order.
        List<NameValuePair> signParams = new LinkedList<>();
        signParams.add(new BasicNameValuePair("appid", payReq.appId));
        signParams.add(new BasicNameValuePair("noncestr", payReq.nonceStr));
        signParams.add(new BasicNameValuePair("package", payReq.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", payReq.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", payReq.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", timeStamp));

        // The signature is computed locally here, replacing payReq.sign; the server's sign field
        // is stored but not used for it.
        payReq.sign = signParams(signParams);

        Log.e("orion", signParams.toString());

        sendWechatReq();
    }

    /**
     * Clears the flag, drops queued messages and nulls both handlers; unlike cancelCallbacks, the
     * handlers cannot be reused afterwards.
     */
    public void release() {
        paying = false;
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
            resultHandler = null;
        }
        if (taskHandler != null) {
            taskHandler.removeCallbacksAndMessages(null);
            taskHandler = null;
        }
    }

    /**
     * Clears the flag and drops pending messages but keeps both handlers, so another payment can
     * start later.
     */
    public void cancelCallbacks() {
        paying = false;
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
        }
        if (taskHandler != null) {
            taskHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Entry point for callers without a room; room id 0 means no roomId key is added to the order
     * request.
     */
    public void startPayment(int type, int productId, double money) {
        dispatchPayment(type, productId, money, 0);
    }

    /**
     * An unknown code does nothing, and any call while paying is true only shows a toast. Example:
     * type 121 with product 7 calls payByAccount(7) and ignores money and roomId.
     */
    public void dispatchPayment(int type, int productId, double money, int roomId) {
        if (paying) Utils.showToastById(R.string.k7);
        else if (type == 116) payByAlipay(productId, money, roomId);
        else if (type == 131) payByWechat(productId, money, roomId);
        else if (type == TYPE_YB) payByAccount(productId);
        else if (type == 135) payByLakala(productId, money, roomId);
    }

    /**
     * Handler for the queued account request; what, obj and arg1 become results[0], results[1] and
     * results[2], and the null check ignores delivery once release has cleared the field.
     */
    public Handler taskHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (taskHandler != null) handleTaskResult(msg.what, msg.obj, msg.arg1);
        }
    };

    /**
     * Expects results[0] to be the request id and results[1] the response map. For id 10076 it
     * clears paying and, on success, opens YBWebviewRecharge with retmsg as its url and "充值" as
     * title; other statuses toast the server message, and other ids only hide the loading dialog.
     */
    public void handleTaskResult(Object... results) {
        Utils.hideLoadingDialog(activity);
        switch ((int) results[0]) {
            case 10076: {
                HashMap<String, Object> params = (HashMap<String, Object>) results[1];
                paying = false;
                // A null response map only clears the flag, with no toast.
                if (params == null) return;
                int statusCode = (int) params.get(ApiConstants.statusCodeKey);
                String message = (String) params.get(ApiConstants.messageKey);
                paying = false;
                if (statusCode == ApiConstants.resultSuccess) {
                    Integer ret = (Integer) params.get("ret");
                    String retMsg = (String) params.get("retmsg");
                    Intent intent = new Intent(activity, YBWebviewRecharge.class);
                    intent.putExtra("url", retMsg);
                    intent.putExtra("title", "充值");
                    activity.startActivity(intent);
                } else {
                    Utils.showToastDefault(message);
                }
                break;
            }
        }
    }

    /**
     * Registers the app id again before each send; wxApi and payReq must already be set.
     */
    public final void sendWechatReq() {
        wxApi.registerApp(AppConfig.getWeixinPayAppId());
        wxApi.sendReq(payReq);
    }

    /**
     * Creates an Alipay order on the server and, when the reply has ret 0, pays the returned order
     * string with the Alipay SDK.
     */
    public final void payByAlipay(int productId, double cost, int roomId) {
        paying = true;
        Utils.showLoadingDialog(activity);
        RequestParams2 params = new RequestParams2();
        // roomId 0 stands for no room, so the key is left out.
        if (roomId != 0) params.putInt("roomId", roomId);
        params.putInt("fuid", AppPrefs.loadCurrentUser(activity).getUserId());
        params.putInt("type", 116);
        params.putString("payType", "AlipayApp");
        params.putInt("productId", productId);
        params.putObject("fee", cost);
        params.putInt("channelId", channelId);
        String url = HttpRequestTask.lookupValue(ApiConstants.payOrderPath, 1);
        com.alsania.basehttp.ResponseParser parser = new com.alsania.basehttp.ResponseParser(3);
        HttpRequestTask task = new HttpRequestTask(url, params, parser, activity);
        task.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object responseObject) {
                // The flag and loading dialog are reset as soon as the order reply arrives, before
                // any SDK call.
                paying = false;
                Utils.hideLoadingDialog(activity);
                HashMap<String, Object> params = JsonParser.parsePayOrder((String) responseObject);
                int statusCode = (int) params.get(ApiConstants.statusCodeKey);
                if (statusCode == ApiConstants.resultSuccess) {
                    Integer ret = (Integer) params.get("ret");
                    final String retMsg = (String) params.get("retmsg");
                    // A non-zero or missing ret shows retmsg as the error text.
                    if (ret != null && ret == 0) {

                        // payV2 blocks until the user finishes, so it runs on its own thread and
                        // hands the result map back to resultHandler as message 0.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(activity);
                                Map<String, String> result = alipay.payV2(retMsg, true);

                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = result;
                                resultHandler.sendMessage(msg);
                            }
                        };

                        Thread mAlipayThread = new Thread(payRunnable);
                        mAlipayThread.start();
                    } else {
                        Utils.showToastDefault(retMsg);
                    }
                } else {
                    Utils.showToastById(R.string.e7);
                }
            }
        });
    }

    /**
     * Creates an order and opens LklWebViewActivity on the returned page with request code 5, so
     * the outcome arrives in the activity's onActivityResult rather than through EventBus.
     */
    public final void payByLakala(int productId, double cost, int roomId) {
        paying = true;
        Utils.showLoadingDialog(activity);
        RequestParams2 params = new RequestParams2();
        if (roomId != 0) params.putInt("roomId", roomId);
        params.putInt("fuid", AppPrefs.loadCurrentUser(activity).getUserId());
        params.putInt("type", 135);
        params.putString("payType", "Lakala");
        params.putInt("productId", productId);
        params.putObject("fee", cost);
        params.putInt("channelId", 10001);
        String url = HttpRequestTask.lookupValue("v2/pay/order/lakala", 1);
        com.alsania.basehttp.ResponseParser parser = new com.alsania.basehttp.ResponseParser(3);
        HttpRequestTask task = new HttpRequestTask(url, params, parser, activity);
        task.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object responseObject) {
                paying = false;
                Utils.hideLoadingDialog(activity);
                HashMap<String, Object> params = JsonParser.parsePayResult((String) responseObject);
                int statusCode = (int) params.get(ApiConstants.statusCodeKey);
                String message = (String) params.get(ApiConstants.messageKey);
                if (statusCode == ApiConstants.resultSuccess) {
                    String lakalaResponse = (String) params.get("lakalaResponse");
                    String payOrderNo = (String) params.get("payOrderNo");//拉卡拉获取的订单号
                    // An empty lakalaResponse on a success status is treated as a failure.
                    if (!TextUtils.isEmpty(lakalaResponse)) {
                        Intent intent = new Intent(activity, LklWebViewActivity.class);
                        intent.putExtra("url", lakalaResponse);
                        activity.startActivityForResult(intent, 5);
                    } else {
                        Utils.showToastById(R.string.e7);
                    }
                } else {
                    Utils.showToastDefault(message);
                }
            }
        });
    }

    /**
     * Queues request 10076 through the activity with taskHandler as receiver, so the reply is
     * handled in handleTaskResult; unlike the other channels, no amount or room id is sent.
     */
    public final void payByAccount(int productId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("fuid", AppPrefs.loadCurrentUser(activity).getUserId());
        params.put("type", TYPE_YB);
        params.put("category", 1);
        params.put("product_id", productId);
        params.put("roomid", 0);
        activity.addTask(new RequestTask(10076, params), activity, taskHandler);
        paying = true;
        Utils.showLoadingDialog(activity);
    }

    /**
     * Checks that the WeChat app is installed, then creates an order on the server; the reply
     * fields are stored and fillPayReq signs and sends the request.
     */
    public final void payByWechat(int productId, double cost, int roomId) {
        paying = true;
        payReq = new PayReq();
        wxApi = WXAPIFactory.createWXAPI(activity, AppConfig.getWeixinPayAppId());
        wxApi.registerApp(AppConfig.getWeixinPayAppId());
        // Without the WeChat app the flag is cleared at once and no order is created.
        if (!wxApi.isWXAppInstalled()) {
            paying = false;
            Utils.showToastDefault(activity.getResources().getString(R.string.h6));
            return;
        }
        Utils.showLoadingDialog(activity);
        RequestParams2 params = new RequestParams2();
        if (roomId != 0) params.putInt("roomId", roomId);
        params.putInt("type", 131);
        params.putString("payType", "WexinApp");
        params.putInt("productId", productId);
        params.putObject("fee", cost);
        params.putInt("channelId", channelId);
        String url = HttpRequestTask.lookupValue(ApiConstants.payOrderPath, 1);
        com.alsania.basehttp.ResponseParser parser = new com.alsania.basehttp.ResponseParser(3);
        HttpRequestTask task = new HttpRequestTask(url, params, parser, activity);
        task.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object responseObject) {
                paying = false;
                Utils.hideLoadingDialog(activity);
                HashMap<String, Object> params = JsonParser.parsePayOrder((String) responseObject);
                int statusCode = (int) params.get(ApiConstants.statusCodeKey);
                if (statusCode == ApiConstants.resultSuccess) {
                    appId = AppConfig.getWeixinPayAppId();
                    partnerId = (String) params.get("mch_id");
                    prepayId = (String) params.get("prepay_id");
                    payReq.packageValue = "Sign=WXPay";
                    nonceStr = (String) params.get("nonce_str");
                    timeStamp = (String) params.get("timeStamp");
                    sign = (String) params.get("sign");
                    fillPayReq();
                } else {
                    Utils.showToastById(R.string.e7);
                }
            }
        });
    }
}
