/*
 * Runs a top-up screen that lets the user pick a package and pay for it through the Alipay SDK.
 * onCreate reads the extras, wires the views and requests the package list with action 10075.
 * refresh turns that list into labels and opens a picker, and a pick sets amount and productId.
 * Confirm then calls payWithAlipay, which posts an order request. When the server returns ret 0, a
 * background thread runs PayTask.payV2 with the returned order string and passes the result to
 * payHandler on the main thread.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.RechargeItem;
import com.alsania.utils.Utils;

import app.response.ApiConstants;
import com.alsania.basehttp.ResponseParser;
import response.JsonParser;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliRechargeActivity extends BaseActivity {
    public String title;
    public int payType;
    /**
     * A category of 1 builds package labels with one separator and unit pair; any other value uses
     * the alternate pair.
     */
    public int category;
    public int roomId;
    /**
     * Holds RechargeItem entries from the 10075 reply. Its indices line up with rechargeNames,
     * because both are built from the same list in the same order.
     */
    public List rechargeList;
    public String[] rechargeNames;

    /**
     * A value of 0 means nothing has been picked yet, and confirm will not pay in that state.
     */
    public int amount;//金额
    public int productId;
    public LinearLayout methodLayout;
    public Button payButton;
    public TextView priceView;
    public boolean payInProgress = false;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * One listener serves the back button, the select row, the price view and confirm. Any other
     * view id throws an IllegalStateException.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.recharge_select:
                case R.id.recharge_price:
                    // The picker opens only once the list has loaded and produced at least one
                    // label.
                    if (rechargeNames != null && rechargeNames.length > 0) {
                        new AlertDialog.Builder(AliRechargeActivity.this)
                                .setCancelable(true)
                                .setItems(rechargeNames, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The index which addresses both rechargeNames and
                                        // rechargeList, so the tapped label maps to the matching
                                        // item.
                                        amount = ((RechargeItem) rechargeList.get(which)).getAmount();
                                        productId = ((RechargeItem) rechargeList.get(which)).getProductId();
                                        priceView.setText(amount + getString(R.string.currency_unit));
                                    }
                                })
                                .show();
                    }
                    break;
                case R.id.btn_confirm://点击确认按钮
                    // Even though productId is preset to the first item after loading, amount
                    // stays 0 until the user picks, so an explicit choice is still required.
                    if (amount != 0) {
                        if (payInProgress) {
                            Utils.showToastResId(AliRechargeActivity.this, R.string.recharge_in_progress);
                        } else {
                            payWithAlipay(productId);
                        }
                    } else if (amount == 0) {
                        Utils.showToastResId(AliRechargeActivity.this, R.string.recharge_select_amount);
                    }
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + v.getId());
            }
        }
    };

    // ali alipay
    public Handler payHandler = new Handler() {
        // Runs on the main looper, since this handler is created with the activity. Messages with
        // what 0 carry the payment result, and every other value is ignored.
        @Override
        public void handleMessage(Message msg) {
            try {
                String result = (String) msg.obj;
                switch (msg.what) {
                    case 0:
                        int start = 0;
                        int end = 0;

                        // Extracts the status text between two markers. For
                        // "resultStatus={9000};memo=...", indexOf finds the marker, and adding 14,
                        // the length of "resultStatus={", moves just past the brace. The substring
                        // then ends before "};memo=", which gives "9000".
                        start = result.indexOf("resultStatus={") + 14;
                        end = result.indexOf("};memo=");
                        String resultStatus = result.substring(start, end).trim();

                        boolean success = result.contains("success=\"true\"");

                        // A failure toast appears when the status is not "9000" or the text lacks
                        // success="true". A successful payment shows nothing here.
                        if (!"9000".equals(resultStatus) || success == false) {
                            Utils.showToastResId(AliRechargeActivity.this, R.string.recharge_failed);
                        }
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ali_recharge);

        // Missing extras default to a type of 116, a category of 1 and a room id of 0.
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        payType = intent.getIntExtra("type", 116);
        category = intent.getIntExtra("category", 1);
        roomId = intent.getIntExtra("roomid", 0);

        init();

        // The list is requested on every creation, and the picker appears automatically when it
        // arrives.
        loadRechargeList();
    }

    public void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        Button btnBack = (Button) findViewById(R.id.btn_back);
        findViewById(R.id.nav_extra_view).setVisibility(View.GONE);
        tvTitle.setText(title);
        btnBack.setOnClickListener(clickListener);

        payButton = (Button) findViewById(R.id.btn_confirm);
        payButton.setVisibility(View.VISIBLE);
        payButton.setText(R.string.recharge_pay);
        payButton.setBackgroundDrawable(null);
        payButton.setOnClickListener(clickListener);

        methodLayout = (LinearLayout) findViewById(R.id.pay_method_layout);
        methodLayout.setVisibility(View.VISIBLE);

        findViewById(R.id.recharge_select).setOnClickListener(clickListener);
        priceView = (TextView) findViewById(R.id.recharge_price);
        priceView.setOnClickListener(clickListener);
    }

    /**
     * Queues request 10075 with the pay type and category from the intent. The reply is handled in
     * the 10075 branch of refresh.
     */
    public final void loadRechargeList() {
        HashMap<String, Object> requestData = new HashMap<String, Object>();
        requestData.put("type", payType);
        requestData.put("category", category);
        RequestTask task = new RequestTask(10075, requestData);
        addTask(task, this);
    }

    /**
     * Receives the action id and the reply map. It hides the loading dialog first and releases the
     * loading helper at the end, even when the map is null.
     */
    @Override
    public void refresh(Object... params) {
        Utils.hideLoadingDialog(this);
        int action = (Integer) params[0];
        HashMap<String, Object> dataMap = (HashMap<String, Object>) params[1];
        String msg;
        Integer code;
        if (dataMap != null) {
            code = (Integer) dataMap.get(ApiConstants.statusCodeKey);
            msg = (String) dataMap.get(ApiConstants.messageKey);
            switch (action) {
                case 10075: {
                    if (code == ApiConstants.resultSuccess) {
                        rechargeList = (List) dataMap.get("recharge_list");
                        if (rechargeList != null && rechargeList.size() > 0) {
                            // The first item's productId is preset, but amount is left at 0, so
                            // confirm still asks the user to pick.
                            productId = ((RechargeItem) rechargeList.get(0)).getProductId();
                            rechargeNames = new String[rechargeList.size()];
                            for (int i = 0; i < rechargeList.size(); i++) {
                                RechargeItem item = (RechargeItem) rechargeList.get(i);
                                // For example, an item with amount 6 and quantity 60 becomes "6" +
                                // separator + "60" + unit.
                                if (category == 1)
                                    rechargeNames[i] = item.getAmount() + getString(R.string.recharge_item_separator) + item.getQuantity() + getString(R.string.recharge_item_unit);
                                else
                                    rechargeNames[i] = item.getAmount() + getString(R.string.recharge_item_separator_alt) + item.getQuantity() + getString(R.string.recharge_item_unit_alt);
                            }
                        }
                        // This also runs when the new list is empty. In that case rechargeNames
                        // keeps its earlier value, which is null on a first load, so no dialog
                        // appears.
                        if (rechargeNames != null && rechargeNames.length > 0) {
                            new AlertDialog.Builder(this)
                                    .setCancelable(true)
                                    .setItems(rechargeNames, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            amount = ((RechargeItem) rechargeList.get(which)).getAmount();
                                            productId = ((RechargeItem) rechargeList.get(which)).getProductId();
                                            priceView.setText(amount + getString(R.string.currency_unit));
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        // On any non-success code, the message from the server is shown as is.
                        Utils.showToast(this, msg);
                    }

                }
                break;
            }
        }
        LoadingDialogHelper.release(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the list and drops both references when the activity is destroyed.
        if (rechargeList != null) {
            rechargeList.clear();
            rechargeList = null;
        }
        rechargeNames = null;
    }

    /*ali支付*/
    public final void payWithAlipay(int id) {
        // Shows the loading dialog and posts a JSON order with a fixed type of 116, the chosen
        // productId and a fixed channelId. It does not use the payType extra. The callback hides
        // the dialog and parses the reply with JsonParser.parsePayOrder.
        Utils.showLoadingDialog(this);
        RequestParams2 params = new RequestParams2();
        params.putInt("type", 116);
        params.putInt("productId", id);
        params.putInt("channelId", 10003);
        String url = HttpRequestTask.lookupValue(ApiConstants.alipayAppChannelPath, 1);
        ResponseParser mode = new ResponseParser(3);
        HttpRequestTask requestTask = new HttpRequestTask(url, params, mode, this);
        requestTask.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask requestTask, Object resultData) {
                Utils.hideLoadingDialog(AliRechargeActivity.this);
                HashMap<String, Object> dataMap = JsonParser.parsePayOrder((String) resultData);
                Integer responseStatus = (Integer) dataMap.get(ApiConstants.statusCodeKey);
                // A successful status only means the call itself worked. The ret field in the
                // reply then decides whether payment starts.
                if (responseStatus == ApiConstants.resultSuccess) {
                    Integer ret = (Integer) dataMap.get("ret");
                    String retmsg = (String) dataMap.get("retmsg");
                    // A ret of 0 starts payment with retmsg as the order string. A missing or
                    // non-zero ret shows retmsg as a toast instead.
                    if (ret != null && ret == 0) {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // payV2 blocks until the Alipay flow returns, so it runs on its
                                // own thread. Passing true asks the SDK to show its own loading
                                // indicator.
                                PayTask alipay = new PayTask(AliRechargeActivity.this);
                                // 调用支付接口，获取支付结果
                                Map<String, String> result = alipay.payV2(retmsg, true);
                                Message msg = new Message();
                                // A what value of 0 sends the message to the result-parsing branch
                                // of payHandler, which runs back on the main thread.
                                msg.what = 0;
                                msg.obj = result;
                                payHandler.sendMessage(msg);
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else {
                        Utils.showToast(AliRechargeActivity.this, retmsg);
                    }
                } else {
                    Utils.showToastResId(AliRechargeActivity.this, R.string.recharge_failed);
                }
            }
        });
    }

    public ProgressDialog progressDialog = null;
}
