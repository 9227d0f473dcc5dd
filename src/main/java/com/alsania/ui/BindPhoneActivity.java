package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alsania.domain.UserInfo2;
import com.alsania.utils.Utils;
import com.talrivan.live.R;

import java.util.HashMap;

import app.response.ApiConstants;
import app.util.AppPrefs;
import task.RequestTask;

/**
 * Binds a phone number to the account by SMS code: the code is requested (10034) and checked
 * (20019, bindMobile). Extras: "bindPhoneStatus" 1 when a phone is already bound (it is shown and can
 * be changed), 0 otherwise; "isFromRoom" and "roomid" when a room sent the user here.
 */
public class BindPhoneActivity extends BaseActivity {
    public EditText phoneInput;
    public EditText codeInput;
    public Button codeButton;
    public int countdown;
    public String mobile;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        phoneInput = findViewById(R.id.bind_phone_number);
        codeInput = findViewById(R.id.bind_phone_code);
        codeButton = findViewById(R.id.bind_phone_get_code);
        TextView title = findViewById(R.id.bind_phone_title);
        UserInfo2 user = AppPrefs.getCurrentUser();
        if (getIntent().getIntExtra("bindPhoneStatus", 0) == 1 && user != null) {
            title.setText(getString(R.string.bind_phone_change_title));
            phoneInput.setHint(user.getPhone());
        } else {
            title.setText(getString(R.string.bind_phone_title));
        }
        findViewById(R.id.bind_phone_back).setOnClickListener(v -> finish());
        codeButton.setOnClickListener(v -> requestCode());
        findViewById(R.id.bind_phone_submit).setOnClickListener(v -> submit());
    }

    public final void requestCode() {
        mobile = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Utils.showToastDefault(getString(R.string.login_phone_empty));
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("mobile", mobile);
        params.put("account", mobile);
        addTask(new RequestTask(10034, params), this);
    }

    public final void submit() {
        mobile = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            Utils.showToastDefault(getString(R.string.login_phone_empty));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            Utils.showToastDefault(getString(R.string.login_code_empty));
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("account", mobile);
        params.put("yz", code);
        addTask(new RequestTask(20019, params), this);
    }

    @Override
    public void refresh(Object... params) {
        int type = (int) params[0];
        HashMap result = (HashMap) params[1];
        if (result == null) {
            return;
        }
        int statusCode = (int) result.get(ApiConstants.statusCodeKey);
        String message = (String) result.get(ApiConstants.messageKey);
        if (statusCode != ApiConstants.resultSuccess) {
            Utils.showToastDefault(message);
            return;
        }
        if (type == 10034) {
            handler.removeCallbacksAndMessages(null);
            countdown = 60;
            tick();
        } else if (type == 20019) {
            UserInfo2 user = AppPrefs.getCurrentUser();
            user.setPhone(mobile);
            user.setPhoneBindState(1);
            AppPrefs.saveLoginInfo(this, user);
            Utils.showToastDefault(getString(R.string.bind_phone_success));
            finish();
        }
    }

    /** Counts the code button down once a second; at 0 it can be used again. */
    public final void tick() {
        if (countdown > 0) {
            codeButton.setEnabled(false);
            codeButton.setText(countdown + "s");
            countdown--;
            handler.postDelayed(this::tick, 1000);
        } else {
            codeButton.setEnabled(true);
            codeButton.setText(getString(R.string.bind_phone_get_code));
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
