/*
 * Final step of password recovery and of the fast-login password setup. It reads the account and
 * token that FindPassGetIdentifyActivity puts in the intent, checks the new password locally, and
 * sends request 10131 with account, password and token. refresh handles the reply. In the recovery
 * flow, success closes the earlier recovery and registration screens. In the fast-login flow,
 * success opens the home screen that matches the app mode and clears the fast-login flag. The
 * submitted flag links submit and refresh so that only one request is pending at a time.
 */
package com.alsania.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.utils.Utils;
import com.vest.checkVersion.activity.HomeVestActivity;

import java.util.HashMap;

import app.response.ApiConstants;
import task.LoadingDialogHelper;
import task.RequestTask;
import app.util.AppPrefs;
import app.util.LoginPrefs;

public class FindPassEnterNewPasswordActivity extends BaseActivity {
    public String account;
    public boolean ifLogin;
    public Button mBack;
    public EditText mNewPassword;
    public EditText mRepeatNewPassword;
    public Button mSubmit;
    public TextView mTitle;
    public String newPassword;
    public String token;
    /**
     * Set when a request is sent and cleared at the start of refresh, so taps made while a reply
     * is pending send nothing.
     */
    public boolean submitted = false;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // n1 closes the screen, f1 submits, and any other id is ignored.
            if (id != R.id.f1) {
                if (id != R.id.n1) {
                    return;
                }
                FindPassEnterNewPasswordActivity.this.finish();
            } else {
                FindPassEnterNewPasswordActivity.this.submit();
            }
        }
    };

    public void init() {
        this.mBack = (Button) findViewById(R.id.n1);
        this.mTitle = (TextView) findViewById(R.id.mO);
        this.mSubmit = (Button) findViewById(R.id.f1);
        this.mNewPassword = (EditText) findViewById(R.id.C4);
        this.mRepeatNewPassword = (EditText) findViewById(R.id.t4);
        this.mBack.setOnClickListener(this.clickListener);
        this.mSubmit.setOnClickListener(this.clickListener);
        // The title depends only on the fastLogin extra: D9 for fast login and j3 for recovery.
        if (this.ifLogin) {
            this.mTitle.setText(getResources().getString(R.string.D9));
        } else {
            this.mTitle.setText(getResources().getString(R.string.j3));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.R2);
        this.account = getIntent().getStringExtra("account");
        this.token = getIntent().getStringExtra("token");
        // When the extra is missing the value defaults to false, which selects the recovery flow.
        this.ifLogin = getIntent().getBooleanExtra("fastLogin", false);
        init();
    }

    @Override
    public void refresh(Object... objects) {
        Utils.hideLoadingDialog(this);
        // Cleared before the reply is inspected, so the user can retry after both a failure and a
        // null map.
        this.submitted = false;
        // objects[1] is the response map. When it is null, no toast is shown, but both progress
        // indicators are still dismissed.
        HashMap map = (HashMap) objects[1];
        if (map != null) {
            int statusCode = ((Integer) map.get(ApiConstants.statusCodeKey)).intValue();
            String message = (String) map.get(ApiConstants.messageKey);
            if (ApiConstants.resultSuccess == statusCode) {
                Utils.showToast(this, message);
                // In the recovery flow, the code-request screen and the registration screen are
                // closed if they are open, and this screen then finishes. The user is returned to
                // whatever screen was below them.
                if (!this.ifLogin) {
                    ActivityUtils.finishActivity(FindPassGetIdentifyActivity.class);
                    ActivityUtils.finishActivity(PhoneRegActivity.class);
                } else {
                    Intent intent = new Intent();
                    // App mode 2 selects HomeVestActivity, and every other mode selects
                    // HomeActivity.
                    if (AppPrefs.loadCurrentUser(this).getAppMode() == 2) {
                        intent.setClass(this, HomeVestActivity.class);
                    } else {
                        intent.setClass(this, HomeActivity.class);
                    }
                    startActivity(intent);
                    // The fast-login flag is cleared only after a successful reply, so a failed
                    // attempt keeps the user in the fast-login flow.
                    LoginPrefs.getInstance().setFastLogin(false);
                }
                // Both success branches finish this screen. On failure it stays open with the
                // entered text, so the user can try again.
                finish();
            } else {
                Utils.showToast(this, message);
            }
        }
        // This second loading indicator is hidden on every reply, whether or not a map is present.
        LoadingDialogHelper.hide(this);
    }

    public final void submit() {
        // Both fields are trimmed before the checks, so surrounding spaces count neither toward a
        // match nor toward the length.
        this.newPassword = this.mNewPassword.getText().toString().trim();
        String repeatPassword = this.mRepeatNewPassword.getText().toString().trim();
        // The checks run in this order: either field empty gives g4, a mismatch gives h8, and
        // fewer than 6 characters gives a3. For example, "abc12" is rejected while "abc123"
        // passes. Only after all of these does the pending-request guard apply.
        if (TextUtils.isEmpty(this.newPassword)) {
            Utils.showToastResId(this, R.string.g4);
            return;
        } else if (TextUtils.isEmpty(repeatPassword)) {
            Utils.showToastResId(this, R.string.g4);
            return;
        } else if (!repeatPassword.equals(this.newPassword)) {
            Utils.showToastResId(this, R.string.h8);
            return;
        } else if (this.newPassword.length() < 6) {
            Utils.showToastResId(this, R.string.a3);
            return;
        } else if (this.submitted) {
            return;
        } else {
            this.submitted = true;
            Utils.showLoadingDialog(this);
            // The account and token are sent exactly as they were received in the intent extras.
            HashMap params = new HashMap();
            params.put("account", this.account);
            params.put("password", this.newPassword);
            params.put("token", this.token);
            addTask(new RequestTask(10131, params), this);
        }
    }
}
