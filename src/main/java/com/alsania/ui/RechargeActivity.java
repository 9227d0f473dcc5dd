/*
 * Card-based recharge screen. onCreate reads the intent extras, init reveals the card and password
 * input pair that matches type, and loadRechargeItems requests the price list. The reply comes
 * back to refresh as action 10075, which builds itemLabels and opens a picker; picking an entry
 * sets amount and productId. Confirm checks that an amount is chosen and that both inputs have the
 * digit counts for type, then submitRecharge sends action 10076. A 10076 reply with ret 0 starts a
 * background countdown that then sends action 10077, and the reply to that is shown in a dialog
 * that closes the screen.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class RechargeActivity extends BaseActivity {

    /**
     * 充值分类。
     */
    private int category = 1;
    /**
     * Set true once a submit request is queued and cleared when the 10076 reply arrives, so a
     * second confirm tap in between only shows a toast.
     */
    private boolean submitting = false;
    //充值状态 定时查单
    private int countdown = 10;

    private Button closeButton;
    private TextView titleView;
    private EditText cardInput;
    private EditText passwordInput;
    private Button confirmButton;
    private LinearLayout contentLayout;
    private TextView priceView;
    /**
     * Looked up only when category is 2, so it stays null in every other category.
     */
    private TextView promptView;//提示，category为2时显示

    private int vipProductId;
    private int roomId;
    private String cardNumber;
    private String cardPassword;
    private String prompt;
    /**
     * Holds RechargeItem entries from the 10075 reply; in category 2 it may be replaced by a
     * subList view of the received list.
     */
    private List rechargeItems;
    /**
     * Kept parallel to rechargeItems: picker row i is read back as rechargeItems.get(i).
     */
    private String[] itemLabels;
    private int productId;//商品id
    private int realValue;
    private int type;//充值类型
    /**
     * Stays 0 until the user picks an entry, and confirm refuses to submit while it is 0.
     */
    private int amount;//充值金额（元）

    private String pageTitle;
    private String cardHint;
    private String passwordHint;

    /**
     * Must run after onCreate has read the extras, because it reads type, category, the hints,
     * pageTitle and prompt.
     */
    public void init() {
        closeButton = (Button) this.findViewById(R.id.n1);
        titleView = (TextView) this.findViewById(R.id.mO);
        confirmButton = (Button) this.findViewById(R.id.q1);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setText(getString(R.string.o8));
        confirmButton.setBackgroundDrawable(null);

        titleView.setText(pageTitle);
        closeButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        this.findViewById(R.id.tQ).setOnClickListener(clickListener);

        contentLayout = (LinearLayout) this.findViewById(R.id.qm);
        contentLayout.setVisibility(View.VISIBLE);
        priceView = (TextView) this.findViewById(R.id.sQ);
        priceView.setOnClickListener(clickListener);
        // Each pair of type codes shares one pair of input views. For any other type, cardInput
        // and passwordInput stay null, so isInputValid always returns false and confirm can never
        // submit.
        switch (type) {
            case 103:
            case 123: {
                cardInput = (EditText) this.findViewById(R.id.J4);
                passwordInput = (EditText) this.findViewById(R.id.M4);
                cardInput.setVisibility(View.VISIBLE);
                passwordInput.setVisibility(View.VISIBLE);
                cardInput.setHint(cardHint);
                passwordInput.setHint(passwordHint);
                break;
            }

            case 106:
            case 124: {
                cardInput = (EditText) this.findViewById(R.id.I4);
                passwordInput = (EditText) this.findViewById(R.id.L4);
                cardInput.setVisibility(View.VISIBLE);
                passwordInput.setVisibility(View.VISIBLE);
                cardInput.setHint(cardHint);
                passwordInput.setHint(passwordHint);
                break;
            }

            case 112:
            case 125: {
                cardInput = (EditText) this.findViewById(R.id.H4);
                passwordInput = (EditText) this.findViewById(R.id.K4);
                cardInput.setVisibility(View.VISIBLE);
                passwordInput.setVisibility(View.VISIBLE);
                cardInput.setHint(cardHint);
                passwordInput.setHint(passwordHint);
                break;
            }

        }

        // The prompt text is shown only for category 2, the same case in which refresh filters the
        // list by realValue.
        if (category == 2) {
            promptView = (TextView) this.findViewById(R.id.qQ);
            promptView.setText(prompt);
            promptView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One listener serves the close button, the confirm button and the two views that reopen the
     * price picker, and it branches on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.n1) {
                finish();
            } else if (id == R.id.tQ || id == R.id.sQ) {
                // Does nothing until a 10075 reply has filled itemLabels.
                if (itemLabels!=null && itemLabels.length > 0){
                    AlertDialog.Builder builder = new AlertDialog.Builder
                            (RechargeActivity.this).setCancelable(true).setItems(itemLabels, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the picker row, and it indexes rechargeItems directly
                            // because the labels were built in the same order.
                            amount = ((RechargeItem) rechargeItems.get(which)).getPrice();
                            productId = ((RechargeItem) rechargeItems.get(which)).getProductId();
                            priceView.setText(amount + "元");
                        }
                    });
                    builder.show();
                }
            } else if (id == R.id.q1) {
                // Checks run in this order: an amount must be picked, then the inputs must pass,
                // and only then is submitting consulted.
                if (amount != 0) {
                    if (isInputValid()) {
                        if (submitting) {
                            Utils.showToast(RechargeActivity.this, getString(R.string.k7));
                        } else {
                            submitRecharge();
                        }
                    } else {
                        Utils.showToast(RechargeActivity.this, getString(R.string.a));
                    }
                }else{
                    Utils.showToast(RechargeActivity.this, getString(R.string.p9));
                }
            }
        }
    };

    /**
     * Trims both inputs and stores them in cardNumber and cardPassword, which submitRecharge then
     * sends, so this check must run before every submit. Example: for type 106 a 15-digit card
     * number and a 19-digit password return true, while "12345" returns false.
     */
    private boolean isInputValid() {
        if (cardInput == null || passwordInput == null)
            return false;
        cardNumber = cardInput.getText().toString().trim();
        cardPassword = passwordInput.getText().toString().trim();
        if (cardNumber != null && cardPassword != null) {
            switch (type) {
                case 106:
                case 124:
                    // matches needs the whole string to be digits of exactly that length, so inner
                    // spaces or letters fail.
                    if (cardNumber.matches("\\d{15}") && cardPassword.matches("\\d{19}"))
                        return true;
                    else
                        return false;
                case 112:
                case 125:
                    if (cardNumber.matches("\\d{19}") && cardPassword.matches("\\d{18}"))
                        return true;
                    else
                        return false;
                case 103:
                case 123:
                    if (cardNumber.matches("\\d{17}") && cardPassword.matches("\\d{18}"))
                        return true;
                    else
                        return false;

            }
        }
        // Reached for any type not listed in the switch.
        return false;
    }

    /**
     * 充值完成后，延迟一定时间再获取充值结果。
     */
    private void waitThenQueryOrder(String actionTime, final String orderId) {
        // actionTime is parsed as a whole number of seconds; when it is null, the current
        // countdown value is kept (10 at first). A non-numeric string makes parseInt throw.
        if (actionTime != null){
            countdown = Integer.parseInt(actionTime);
        }
        // The loop runs while countdown is at least 0, so it waits one second more than the value.
        // Example: actionTime "3" sleeps at 3, 2, 1 and 0, four seconds in all. An interrupted
        // sleep only prints the trace and the count still goes on.
        new Thread() {
            public void run() {
                while (countdown >= 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    countdown--;
                }
                HashMap param = new HashMap();
                param.put("orderid", orderId);
                // Queued from the background thread; the reply comes back to refresh as action
                // 10077.
                addTask(new RequestTask(10077, param), RechargeActivity.this);
            }
        }.start();
    }

    /**
     * The reply arrives in refresh as action 10075 and includes the type and category taken from
     * the intent.
     */
    private void loadRechargeItems() {
        Utils.showLoadingDialog(this);
        HashMap param = new HashMap();
        param.put("type", type);
        param.put("category", category);
        addTask(new RequestTask(10075, param), RechargeActivity.this);
    }


    /**
     * Sends the values that isInputValid stored in the fields, plus the productId from the picker
     * or from the first list entry.
     */
    private void submitRecharge() {
        SaleKeyTracker.trackChargeProductClick(productId);
        HashMap param = new HashMap();
        param.put("fuid", AppPrefs.loadCurrentUser(this).getPropUrl());
        param.put("type", type);
        param.put("category", category);
        param.put("product_id", productId);
        param.put("vip_productid", vipProductId);
        param.put("cardnum", cardNumber);
        param.put("password", cardPassword);
        param.put("roomid",roomId);
        addTask(new RequestTask(10076, param), this);
        // The flag is set only after the task is queued, and refresh clears it on a 10076 reply.
        submitting = true;
        Utils.showLoadingDialog(RechargeActivity.this);
    }


    /**
     * 显示结果对话框。
     */
    private void showResultDialog(String msg) {
        // Pressing the button finishes the activity; because the dialog is cancelable, back only
        // dismisses it and leaves the screen open.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("充值提示");
        builder.setMessage(msg);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.B8);
        pageTitle = getIntent().getStringExtra("title");
        // A missing type defaults to 103 and a missing category defaults to 1.
        type = getIntent().getIntExtra("type", 103);
        cardHint = getIntent().getStringExtra("nohint");
        passwordHint = getIntent().getStringExtra("pwhint");
        category = getIntent().getIntExtra("category", 1);
        vipProductId = getIntent().getIntExtra("vip_productid", 0);
        prompt = getIntent().getStringExtra("prompt");
        realValue = getIntent().getIntExtra("realvalue", 0);
        roomId = getIntent().getIntExtra("roomid",0);
        // init needs the extras read above, and the list request goes out only after the views
        // exist so its reply can fill them.
        init();
        loadRechargeItems();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If rechargeItems is a subList view, clear also removes those entries from the list it
        // was taken from.
        if (rechargeItems != null) {
            rechargeItems.clear();
            rechargeItems = null;
        }
    }

    @Override
    public void refresh(Object... params) {
        // Handles the replies to all three requests. The cast below unboxes the status code, so
        // the result map must hold an Integer under statusCodeKey.
        Utils.hideLoadingDialog(RechargeActivity.this);
        int action = (Integer) params[0];
        HashMap result = (HashMap) params[1];
        if (result != null) {
            int resultCode = (Integer) result.get(ApiConstants.statusCodeKey);
            String resultMessage = (String) result.get(ApiConstants.messageKey);
            switch (action) {
                case 10075: {
                    if (resultCode == ApiConstants.resultSuccess) {
                        rechargeItems = (List) result.get("recharge_list");
                        if (rechargeItems != null && rechargeItems.size() > 0) {
                            // productId defaults to the first entry of the unfiltered list, but
                            // amount is still 0, so confirm still needs a pick.
                            productId = ((RechargeItem) rechargeItems.get(0)).getProductId();
                            if (category == 2){
                                for (int i = 0;i<rechargeItems.size();i++){
                                    // In category 2 the list is cut to start at the first entry
                                    // whose price is at least realValue. Example: prices 10, 30,
                                    // 50 with realValue 25 leave 30 and 50. If no entry qualifies,
                                    // the full list stays.
                                    if (((RechargeItem) rechargeItems.get(i)).getPrice()>=realValue){
                                        rechargeItems = rechargeItems.subList(i,rechargeItems.size());
                                        break;
                                    }
                                }
                            }
                            itemLabels = new String[rechargeItems.size()];

                            for (int i = 0; i < rechargeItems.size(); i++) {
                                RechargeItem item = (RechargeItem) rechargeItems.get(i);
                                // Category 1 labels add the coin count, and other categories show
                                // only the price.
                                if (category == 1){
                                    itemLabels[i] = item.getPrice() + "元"+"    可购买"+item.getCoins()+"金币";
                                }else{
                                    itemLabels[i] = item.getPrice() + "元";
                                }
                            }
                        }
                        // Opens the picker as soon as the list loads, so the user does not have to
                        // tap the price view first.
                        if (itemLabels!=null && itemLabels.length > 0){
                            AlertDialog.Builder builder = new AlertDialog.Builder
                                    (RechargeActivity.this).setCancelable(true).setItems(itemLabels, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    amount = ((RechargeItem) rechargeItems.get(which)).getPrice();
                                    productId = ((RechargeItem) rechargeItems.get(which)).getProductId();
                                    priceView.setText(amount + "元");
                                }
                            });
                            builder.show();
                        }
                    } else {
                        Utils.showToast(RechargeActivity.this, resultMessage);
                    }
                    break;
                }
                case 10076: {
                    // Cleared whatever the result, so a failed submit can be retried.
                    submitting = false;
                    if (resultCode == ApiConstants.resultSuccess) {
                        Integer ret = (Integer) result.get("ret");
                        String msg = (String) result.get("retmsg");
                        String actionTime = (String) result.get("actiontime");
                        String orderId = (String) result.get("orderid");
                        // ret 0 starts the delayed order query. Any other ret, or a missing one,
                        // shows retmsg in the dialog that finishes the screen.
                        if (ret != null && ret == 0) {
                            Utils.showLoadingDialog(RechargeActivity.this, false);
                            waitThenQueryOrder(actionTime, orderId);
                        } else {
                            showResultDialog(msg);
                        }
                    } else {
                        Utils.showToast(RechargeActivity.this, resultMessage);
                    }
                    break;
                }

                case 10077: {

                    if (resultCode == ApiConstants.resultSuccess) {
                        String msg = (String) result.get("retmsg");
                        showResultDialog(msg);
                    } else {
                        Utils.showToast(RechargeActivity.this, resultMessage);
                    }
                    break;
                }
            }
        }
        // Runs after every reply, even when result is null.
        LoadingDialogHelper.dismiss(this);
    }
}
