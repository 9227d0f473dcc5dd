/*
 * First step of password recovery. The user enters an account, requests a verification code
 * (request 10034 with type 2), then submits the code (request 20019 with account and "yz").
 * refresh tells the two replies apart by request id. A successful code request starts a 60-second
 * countdown that relabels the request button and blocks new code requests. A successful code check
 * forwards the returned token, the account and the fastLogin flag to
 * FindPassEnterNewPasswordActivity. The requesting flag, set before each request and cleared in
 * refresh, keeps at most one request pending from this screen.
 */
package com.alsania.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.response.ApiConstants;
import task.LoadingDialogHelper;
import task.RequestTask;
import app.util.AppPrefs;

public class FindPassGetIdentifyActivity extends BaseActivity {
    public String account;
    /**
     * Seconds left before another code may be requested. It is set to 60 after a successful code
     * request and counts down to 0.
     */
    public int countdown;
    public Button mBack;
    public EditText mIdentifyCode;
    public EditText mPhoneNumber;
    public Button mRequestIdentCode;
    public TextView mTitle;
    public Button mTitleOk;
    /**
     * True from sending a request until its reply reaches refresh. Both requestIdentCode and
     * submit do nothing while it is set.
     */
    public boolean requesting = false;
    // Ticks the verification code countdown once per second
    public Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (FindPassGetIdentifyActivity.this.countdownHandler == null) {
                    return;
                }
                int what = msg.what;
                // Only message 0 is handled. Each tick lowers the countdown by one and redraws the
                // button, and it schedules the next tick only while the count is above 0. Starting
                // from 60 there are 60 ticks, and the last one reaches 0, which restores the
                // button.
                if (what == 0) {
                    FindPassGetIdentifyActivity.this.countdown--;
                    FindPassGetIdentifyActivity.this.updateCountdownButton();
                    if (FindPassGetIdentifyActivity.this.countdown > 0) {
                        sendEmptyMessageDelayed(0, 1000L);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * True while the countdown is above 0, as set by updateCountdownButton. The click listener
     * uses it to ignore taps on the code button.
     */
    public boolean countingDown;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.n1) {
                FindPassGetIdentifyActivity.this.finish();
            } else if (view.getId() == R.id.g1) {
                FindPassGetIdentifyActivity.this.submit();
            } else if (view.getId() == R.id.h1 && !FindPassGetIdentifyActivity.this.countingDown) {
                FindPassGetIdentifyActivity.this.requestIdentCode();
            }
        }
    };
    public boolean fastLogin = false;

    public void init() {
        this.mBack = (Button) findViewById(R.id.n1);
        this.mTitle = (TextView) findViewById(R.id.mO);
        this.mPhoneNumber = (EditText) findViewById(R.id.y4);
        this.mIdentifyCode = (EditText) findViewById(R.id.z4);
        this.mTitleOk = (Button) findViewById(R.id.g1);
        this.mRequestIdentCode = (Button) findViewById(R.id.h1);
        this.mBack.setOnClickListener(this.clickListener);
        this.mTitleOk.setOnClickListener(this.clickListener);
        this.mRequestIdentCode.setOnClickListener(this.clickListener);
        if (this.fastLogin) {
            this.mTitle.setText(getResources().getString(R.string.D9));
            // In fast-login mode the account comes from the stored user and the field is locked,
            // so codes are only requested for that account.
            this.mPhoneNumber.setText(AppPrefs.loadCurrentUser(this).getAccount());
            this.mPhoneNumber.setEnabled(false);
            this.mPhoneNumber.setFocusable(false);
            this.mIdentifyCode.setSelected(true);
            return;
        }
        this.mTitle.setText(getResources().getString(R.string.j3));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.P2);
        setLightMode();
        this.fastLogin = getIntent().getBooleanExtra("fastLogin", false);
        init();
    }

    @Override
    public void onDestroy() {
        // Removing pending messages stops the countdown ticks from reaching a destroyed screen.
        this.countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void refresh(Object... objects) {
        Utils.hideLoadingDialog(this);
        this.requesting = false;
        // objects[0] is the request id, and it decides how a successful response is handled.
        int taskId = ((Integer) objects[0]).intValue();
        HashMap map = (HashMap) objects[1];
        if (map != null) {
            int statusCode = ((Integer) map.get(ApiConstants.statusCodeKey)).intValue();
            String message = (String) map.get(ApiConstants.messageKey);
            if (ApiConstants.resultSuccess == statusCode) {
                // 10034 is the code request and 20019 is the code check. A successful reply for
                // any other id does nothing.
                if (taskId != 10034) {
                    if (taskId == 20019) {
                        // The token comes from the reply map and is passed on unchanged with the
                        // account from the last submit. This screen stays open underneath the next
                        // one.
                        String token = (String) map.get("token");
                        Intent intent = new Intent();
                        intent.setClass(this, FindPassEnterNewPasswordActivity.class);
                        intent.putExtra("fastLogin", this.fastLogin);
                        intent.putExtra("account", this.account);
                        intent.putExtra("token", token);
                        startActivity(intent);
                    }
                } else {
                    // The tick is queued rather than run inline, so countdown is already 60 when
                    // it runs, and the first label shows 59.
                    this.countdownHandler.sendEmptyMessage(0);
                    this.countdown = 60;
                    Utils.showToast(this, message);
                }
            } else if (taskId == 10034 && !TextUtils.isEmpty(message) && statusCode == ApiConstants.errorCodeServer) {
                // The server error message carries a JSON body with a "reason" field
                try {
                    // If parsing fails, message keeps the raw text. If "reason" is absent,
                    // optString returns "" and the raw message is shown instead.
                    message = new JSONObject(message).optString("reason");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(message)) {
                    Utils.showToast(this, message);
                } else {
                    Utils.showToast(this, (String) map.get(ApiConstants.messageKey));
                }
            } else {
                Utils.showToast(this, (String) map.get(ApiConstants.messageKey));
            }
        }
        LoadingDialogHelper.hide(this);
    }

    public final void requestIdentCode() {
        String phoneNumber = this.mPhoneNumber.getText().toString().trim();
        // The account is stored before the empty check, so it changes even when the request is
        // rejected.
        this.account = phoneNumber;
        if (TextUtils.isEmpty(phoneNumber)) {
            Utils.showToastResId(this, R.string.E8);
        } else if (this.requesting) {
        } else {
            this.requesting = true;
            Utils.showLoadingDialog(this, getString(R.string.D3), false, false);
            HashMap params = new HashMap();
            // Type 2 is the value sent with every code request from this screen.
            params.put("type", 2);
            params.put("account", this.account);
            addTask(new RequestTask(10034, params), this);
        }
    }

    public final void submit() {
        // The account is read again from the field here, so the value passed to the next screen is
        // the one shown when the user submitted, not necessarily the one the code was sent to.
        this.account = this.mPhoneNumber.getText().toString().trim();
        String identifyCode = this.mIdentifyCode.getText().toString().trim();
        if (TextUtils.isEmpty(this.account)) {
            Utils.showToastResId(this, R.string.E8);
        } else if (TextUtils.isEmpty(identifyCode)) {
            Utils.showToastResId(this, R.string.Y3);
        } else if (this.requesting) {
        } else {
            this.requesting = true;
            Utils.showLoadingDialog(this);
            HashMap params = new HashMap();
            params.put("yz", identifyCode);
            params.put("account", this.account);
            addTask(new RequestTask(20019, params), this);
        }
    }

    /**
     * For example, with 42 seconds left the button shows "42" followed by G8 on the V7 background.
     * At 0 it shows F8 on the U7 background and accepts taps again.
     */
    public void updateCountdownButton() {
        if (this.countdown > 0) {
            this.mRequestIdentCode.setBackgroundResource(R.drawable.V7);
            this.mRequestIdentCode.setText(this.countdown + getString(R.string.G8));
            this.countingDown = true;
            return;
        }
        this.mRequestIdentCode.setBackgroundResource(R.drawable.U7);
        this.mRequestIdentCode.setText(getString(R.string.F8));
        this.countingDown = false;
    }
}
