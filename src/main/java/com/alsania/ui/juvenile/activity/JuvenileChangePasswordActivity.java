/*
 * Runs the guardian password screen of the juvenile time limit, either to lift the limit or to
 * change the password, chosen by the clearTimeLimit extra read in onCreate. Typed characters go
 * through PasswordTextWatcher, which fills four dot views and, at the fourth character, passes the
 * text to handlePassword; the Enter key does the same. In clear mode one authentication request is
 * sent and, on success, the period is reset and a START_TIMER event posted. In change mode the
 * current password is authenticated first, then confirmStep asks for the new one twice and sends
 * it to the change endpoint.
 */
package com.alsania.ui.juvenile.activity;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.juvenile.JuvenilePasswordDotView;
import com.alsania.utils.Utils;

import org.json.JSONObject;

import app.util.AppPrefs;
import app.juvenile.JuvenileActionHolder;
import app.juvenile.JuvenilePrefs;

/**
 * 未成人时间限制密码修改、清除
 */

public class JuvenileChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    public TextView backButton;

    public TextView titleView;

    public TextView tipView;

    public TextView forgetView;

    public EditText passwordInput;

    public JuvenilePasswordDotView firstDot;
    public JuvenilePasswordDotView secondDot;
    public JuvenilePasswordDotView thirdDot;
    public JuvenilePasswordDotView fourthDot;

    /**
     * 清除未成人时间限制
     */
    public boolean clearTimeLimit;

    /**
     * False while the current password is being verified; set true once authentication succeeds in
     * change mode, after which entries are treated as the new password.
     */
    public boolean confirmStep;

    /**
     * First entry of the new password during confirmStep; an empty string means no first entry is
     * held yet, and it is reset to empty after a mismatch or a failed change.
     */
    public String firstPassword = "";

    /**
     * Null until authentication succeeds in change mode, so the first request sends a null
     * oldPassword; afterwards it holds the verified current password.
     */
    public String oldPassword;

    /**
     * Set while a password request is in flight, so the Enter key after the automatic submit at 4
     * characters sends nothing more.
     */
    public boolean submitting;

    public void init() {
        backButton = (TextView) findViewById(R.id.n1);
        backButton.setBackgroundResource(R.drawable.k6);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.mO);
        tipView = (TextView) findViewById(R.id.nN);
        // Clear mode shows the same string as title and tip, while change mode uses separate
        // strings for each.
        if (clearTimeLimit) {
            titleView.setText(R.string.f4);
            tipView.setText(R.string.f4);
        } else {
            titleView.setText(R.string.r4);
            tipView.setText(R.string.C4);
        }
        forgetView = (TextView) findViewById(R.id.xL);
        SpannableString ss = new SpannableString(getString(R.string.y4));
        ss.setSpan(new URLSpan(""), 0, getString(R.string.y4).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.M)), 0, getString(R.string.y4).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgetView.setText(ss);
        forgetView.setOnClickListener(this);
        passwordInput = (EditText) findViewById(R.id.u4);
        firstDot = (JuvenilePasswordDotView) findViewById(R.id.G3);
        secondDot = (JuvenilePasswordDotView) findViewById(R.id.H3);
        thirdDot = (JuvenilePasswordDotView) findViewById(R.id.I3);
        fourthDot = (JuvenilePasswordDotView) findViewById(R.id.J3);

        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        //文本监听器
        passwordInput.addTextChangedListener(new PasswordTextWatcher());

        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter is consumed on both down and up, but only the up event submits, so one key
                // press submits once; other keys fall through to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        handlePassword(passwordInput.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.I5);
        setLightMode();
        // Must be read before init, which picks the title and tip texts from it.
        clearTimeLimit = getIntent().getBooleanExtra("clearTimeLimit", false);
        init();
    }

    @Override
    public void refresh(Object... params) {

    }

    public final void handlePassword(String password) {
        // Shorter input is ignored, so Enter with fewer than four characters does nothing.
        if (password.length() < 4) {
            return;
        }
        if (confirmStep) {
            // Example in confirmStep: typing 1234 stores it and clears the field; typing 1234
            // again matches and submits, while typing 5678 instead shows a toast, empties
            // firstPassword and restarts the pair.
            if (firstPassword.equals("")) {
                //第一次输入后
                firstPassword = password;
                tipView.setText(getString(R.string.u4));
                // Clearing the field re-enters the text watcher with length 0, which empties all
                // four dots.
                passwordInput.setText("");
            } else if (firstPassword.equals(password)) {
                //调用请求
                submitPassword(password);
            } else {
                //提示重新输入
                Utils.showToastById(R.string.S4);
                firstPassword = "";
                tipView.setText(getString(R.string.D4));
                passwordInput.setText("");
            }
        } else {
            submitPassword(password);
        }
    }

    public final void submitPassword(String password) {
        // The network check comes before the submitting guard, so an offline attempt only shows a
        // toast and leaves submitting unchanged.
        if (!Utils.isNetworkConnectedOrConnecting(this)) {
            Utils.showToastById(R.string.U5);
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        String url;
        // The endpoint follows the step: changePassword once the current password is verified,
        // authentation otherwise.
        if (confirmStep) {
            url = HttpRequestTask.lookupValue("v2/users/usersupervisions/changePassword", 1);
        } else {
            url = HttpRequestTask.lookupValue("v2/users/usersupervisions/authentation", 1);
        }
        RequestParams2 params = new RequestParams2();
        params.putString("password", password);
        params.putString("oldPassword", oldPassword);
        ResponseParser responseParse = new ResponseParser(1);
        //请求
        HttpRequestTask requestTask = new HttpRequestTask(url, params, responseParse, this);
        requestTask.sendJson(new HttpCallback() {

            @Override
            public void onRequestFinish(HttpRequestTask httpRequestTask, Object responseObject) {
                // Cleared before any parsing, so every outcome, including a null response or an
                // exception, allows the next submission.
                submitting = false;
                try {
                    if (responseObject == null) {
                        Utils.showToastById(R.string.U5);
                        return;
                    }
                    JSONObject object = (JSONObject) responseObject;
                    int statusCode = object.optInt("statuscode");
                    String message = object.optString("message");
                    JSONObject data = object.optJSONObject("data");
                    // Success needs statuscode 0, a data object and data.success true; any other
                    // status shows the server message instead.
                    if (statusCode == 0 && null != data) {
                        boolean success = data.optBoolean("success");
                        if (confirmStep) {
                            if (success) {
                                Utils.showToastById(R.string.q4);
                                JuvenileChangePasswordActivity.this.finish();
                            } else {
                                tipView.setText(R.string.D4);
                                passwordInput.setText("");
                                firstPassword = "";
                                Utils.showToastDefault(message);
                            }
                        } else {
                            if (success) {
                                // Clear mode ends here: the stored period of the current user is
                                // reset and the timer restarted through EventBus before closing.
                                if (clearTimeLimit) {
                                    JuvenilePrefs.resetPeriod(AppPrefs.loadCurrentUser(JuvenileChangePasswordActivity.this).getUserId());
                                    //开始计时
                                    EventBus.getDefault().post(new JuvenileActionHolder(JuvenileActionHolder.JuvenileAction.START_TIMER));
                                    finish();
                                } else {
                                    passwordInput.setText("");
                                    // Keeps the verified password for the change request and moves
                                    // to confirmStep, so the next four characters become the first
                                    // new-password entry.
                                    oldPassword = password;
                                    confirmStep = true;
                                    tipView.setText(R.string.D4);
                                }
                            } else {
                                passwordInput.setText("");
                                Utils.showToastById(R.string.R4);
                            }
                        }
                    } else {
                        // A non-zero status in confirmStep restarts the new-password pair, while
                        // in the first step only the input is cleared.
                        if (confirmStep) {
                            tipView.setText(R.string.D4);
                            passwordInput.setText("");
                            firstPassword = "";
                        } else {
                            passwordInput.setText("");
                        }
                        Utils.showToastDefault(message);
                    }
                } catch (Exception e) {
                    Utils.showToastById(R.string.U5);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Leaving clear mode this way still restarts the timer, the same as the back button in
        // onClick.
        if (clearTimeLimit) {
            EventBus.getDefault().post(new JuvenileActionHolder(JuvenileActionHolder.JuvenileAction.START_TIMER));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.n1:
                if (clearTimeLimit) {
                    EventBus.getDefault().post(new JuvenileActionHolder(JuvenileActionHolder.JuvenileAction.START_TIMER));
                }
                finish();
                break;
            case R.id.xL:
                startActivity(new Intent(this, JuvenileForgetPasswordActivity.class));
                break;
        }
    }

    public class PasswordTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Lengths above four match no case, so the dots stay as they were and nothing is
            // submitted.
            int length = s.toString().length();
            switch (length) {
                case 0:
                    firstDot.setEmpty();
                    secondDot.setEmpty();
                    thirdDot.setEmpty();
                    fourthDot.setEmpty();
                    break;
                case 1:
                    firstDot.setFilled();
                    secondDot.setEmpty();
                    thirdDot.setEmpty();
                    fourthDot.setEmpty();
                    break;
                case 2:
                    firstDot.setFilled();
                    secondDot.setFilled();
                    thirdDot.setEmpty();
                    fourthDot.setEmpty();
                    break;
                case 3:
                    firstDot.setFilled();
                    secondDot.setFilled();
                    thirdDot.setFilled();
                    fourthDot.setEmpty();
                    break;
                case 4:
                    firstDot.setFilled();
                    secondDot.setFilled();
                    thirdDot.setFilled();
                    fourthDot.setFilled();
                    // Submits on reaching exactly four characters; handlePassword may clear the
                    // field from inside this callback, which re-enters afterTextChanged with
                    // length 0.
                    handlePassword(s.toString());
                    break;
            }
        }
    }
}
