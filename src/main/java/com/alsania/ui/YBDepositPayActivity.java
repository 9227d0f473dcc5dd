/*
 * Lists recharge products and submits a pay order. onCreate reads the title, type, category and
 * room id from the intent, wires the views, and sends the product-list request 10075. refresh
 * receives that list, builds one label per RechargeItem and opens a picker, and the user's choice
 * sets selectedAmount and productId. The pay button sends order request 10076 with those values. A
 * successful reply opens YBWebviewRecharge with the returned retmsg as its URL and closes this
 * screen. The submitting flag blocks a second order until refresh sees the order reply.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.RechargeItem;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.List;

import app.response.ApiConstants;
import app.track.SaleKeyTracker;
import app.util.AppPrefs;
import task.LoadingDialogHelper;
import task.RequestTask;

public class YBDepositPayActivity extends BaseActivity
{
    /**
     * This value is sent with both requests, and it defaults to 121 when the intent lacks it.
     */
    private int type;
    private String title;
    private Button payButton;
    private TextView balanceText;
    /**
     * This flag is set in requestPayOrder and cleared in refresh for request 10076.
     */
    private boolean submitting = false; // 支付

    /**
     * Holds RechargeItem objects whose indexes line up with itemLabels, so a picker index selects
     * the matching item.
     */
    private List rechargeList;
    /**
     * Zero means no product has been picked yet, and the pay button refuses with a toast in that
     * case.
     */
    private int selectedAmount;
    private LinearLayout productLayout;
    private String itemLabels[];
    /**
     * This field defaults to the first item once the list loads, but selectedAmount stays 0 until
     * the user picks an item.
     */
    private int productId; // 充值项目 ID
    /**
     * Value 1 builds labels from R.string.r8 and R.string.f7. Any other value uses R.string.t8 and
     * R.string.s8.
     */
    private int category;
    private int roomId;

    /**
     * A single listener handles the back button, the amount text, the vQ view and the pay button.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        public void onClick(View view)
        {
            switch(view.getId()) {
                case R.id.n1:
                    finish();
                    break;
                case R.id.uQ:
                case R.id.vQ:
                    // The picker only opens once a list has been loaded. Picking the second label
                    // gives which = 1, which reads rechargeList.get(1) and shows its amount
                    // followed by R.string.G5.
                    if(itemLabels != null && itemLabels.length > 0) {
                        AlertDialog alertDialog = new AlertDialog.Builder(YBDepositPayActivity.this)
                                .setCancelable(true).setItems(itemLabels, new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        selectedAmount = ((RechargeItem) rechargeList.get(which)).getAmount();
                                        productId = ((RechargeItem) rechargeList.get(which)).getProductId();
                                        balanceText.setText(selectedAmount + getString(R.string.G5));
                                    }
                                }).show();
                    }
                    break;
                case R.id.q1:
                    // A pending order shows toast k7 instead of sending another one. A zero amount
                    // shows toast p9.
                    if(selectedAmount != 0) {
                        if(submitting) {
                            Utils.showToastResId(YBDepositPayActivity.this, R.string.k7);
                        } else {
                            requestPayOrder();
                        }
                    } else if(selectedAmount == 0) {
                        Utils.showToastResId(YBDepositPayActivity.this, R.string.p9);
                    }
                    break;
            }
        }
    };
    private ProgressDialog progressDialog = null;

    private void requestRechargeList()
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("category", category);
        RequestTask requestTask = new RequestTask(10075, params);
        // The two-argument addTask registers this screen, so the reply arrives in refresh.
        addTask(requestTask, this);
    }

    private void requestPayOrder() {
        // The click is tracked before the request is built, using the current productId.
        SaleKeyTracker.trackChargeProductClick(productId);
        HashMap<String,Object> params = new HashMap<String, Object>();
        // This assumes AppPrefs holds a current user, because getUid is called on the result
        // directly.
        params.put("fuid", AppPrefs.loadCurrentUser(this).getUid());
        params.put("type", type);
        params.put("category", category);
        params.put("product_id", productId);
        params.put("roomid", roomId);

        RequestTask requestTask = new RequestTask(
                10076, params);
        addTask(requestTask, this);
        // The flag is set right after the task is queued, and it is cleared when refresh receives
        // reply 10076.
        submitting = true;
        Utils.showLoadingDialog(this);
    }

    /**
     * This method must run after setContentView, since every view here is looked up by id.
     */
    public void init() {
        TextView titleInfo = (TextView) findViewById(R.id.mO);
        Button backBtn = (Button) findViewById(R.id.n1);

        findViewById(R.id.rQ).setVisibility(View.GONE);
        titleInfo.setText(title);
        backBtn.setOnClickListener(clickListener);

        payButton = (Button) findViewById(R.id.q1);
        // Removing the background drawable leaves the pay button as plain text in the title bar.
        payButton.setBackgroundDrawable(null);
        payButton.setVisibility(View.VISIBLE);
        payButton.setText(R.string.o8);
        payButton.setOnClickListener(clickListener);

        productLayout = (LinearLayout) findViewById(R.id.rm);
        productLayout.setVisibility(View.VISIBLE);

        findViewById(R.id.vQ).setOnClickListener(clickListener);
        balanceText = (TextView) findViewById(R.id.uQ);
        balanceText.setOnClickListener(clickListener);
    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is set before init, and the list request is sent only after the views exist.
        setContentView(R.layout.B8);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        type = intent.getIntExtra("type", 121);
        category = intent.getIntExtra("category", 1);
        roomId = intent.getIntExtra("roomid", 0);

        init();
        requestRechargeList();
    }

    @Override public void onDestroy()
    {
        // The list and labels are dropped after the base class has unregistered this screen.
        super.onDestroy();
        if (rechargeList != null) {
            rechargeList.clear();
            rechargeList = null;
        }

        itemLabels = null;
    }

    @Override public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override public void refresh(Object... params)
    {
        // params[0] is the Integer request id, and params[1] is the result map, which may be null.
        // The loading dialog is hidden for every reply.
        Utils.hideLoadingDialog(this);
        int id = (Integer) params[0];
        HashMap<String, Object> resultMap = (HashMap<String, Object>) params[1];
        // The flag is cleared before the null and status checks, so a failed order can be retried.
        if (id == 10076) submitting = false;
        if (resultMap != null) {
            int status = (Integer) resultMap.get(ApiConstants.statusCodeKey);
            String message = (String) resultMap.get(ApiConstants.messageKey);
            switch (id) {
                case 10075:
                    if (status == ApiConstants.resultSuccess) {
                        rechargeList = (List) resultMap.get("recharge_list");
                        if (rechargeList != null && rechargeList.size() > 0) {
                            // The default product is the first entry, but the amount is not set,
                            // so paying still requires a pick.
                            productId = ((RechargeItem) rechargeList.get(0)).getProductId();
                            itemLabels = new String[rechargeList.size()];
                            for (int i = 0; i < rechargeList.size(); i++) {
                                RechargeItem item = (RechargeItem) rechargeList.get(i);
                                if(category == 1) {
                                    // For example, an amount of 10 and a value of 100 with
                                    // category 1 give "10" + r8 + "100" + f7.
                                    itemLabels[i] = item.getAmount() + getString(R.string.r8) + item.getValue() + getString(R.string.f7);
                                } else {
                                    itemLabels[i] = item.getAmount() + getString(R.string.t8) + item.getValue() + getString(R.string.s8);
                                }
                            }
                        }
                        // The picker opens automatically after a successful load. When the
                        // returned list is empty, the labels from an earlier load are still shown
                        // if they exist.
                        if (itemLabels != null && itemLabels.length > 0) {
                            AlertDialog alertDialog = new AlertDialog.Builder(YBDepositPayActivity.this)
                                    .setCancelable(true).setItems(itemLabels, new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            selectedAmount = ((RechargeItem) rechargeList.get(which)).getAmount();
                                            productId = ((RechargeItem) rechargeList.get(which)).getProductId();
                                            balanceText.setText(selectedAmount + getString(R.string.G5));
                                        }
                                    }).show();
                        }

                    } else {
                        Utils.showToast(this, message);
                    }
                    break;
                case 10076:
                    if (status == ApiConstants.resultSuccess) {
                        Integer ret = (Integer) resultMap.get("ret");
                        String showRetMsg = (String) resultMap.get("retmsg");
                        // retmsg is used as the payment page URL. This screen closes once the page
                        // is opened.
                        Intent intent = new Intent(YBDepositPayActivity.this, YBWebviewRecharge.class);
                        intent.putExtra("url", showRetMsg);
                        intent.putExtra("title", "充值");
                        startActivity(intent);
                        finish();
                    } else {
                        Utils.showToast(this, message);
                    }
                    break;
            }
        }

        // The registration is dropped after every reply, and the next addTask call registers this
        // screen again.
        LoadingDialogHelper.unregister(this);
    }
}
