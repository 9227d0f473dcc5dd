/*
 * Walks the user through closing their account: they tick the agreement, enter a phone number and
 * an SMS code, then confirm. Confirm checks the inputs and fetches the account's wealth over HTTP,
 * then shows it in a popup. The popup's delete button sends the phone and code to the delete
 * endpoint. On success the stored login account and config are cleared, a session-expired
 * broadcast is sent and the screen closes. One requesting flag is shared by the SMS, wealth and
 * delete calls, and a countdown timer locks the send-code button for sixty seconds after a code is
 * sent.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.accountswitch.SJAccountSwitchManager;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.UserInfo2;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

import app.localdb.ConfigManager;
import app.response.ApiConstants;
import app.util.AppPrefs;

import java.util.HashMap;

import org.json.JSONObject;

public class RemoveAccountActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout titleBar;
    public Button backButton;
    public TextView titleView;

    public LinearLayout agreeLayout;
    public View agreeIcon;
    /**
     * Flipped by each tap on agreeLayout. sendVerifyCode and verifyAndQueryWealth both stop with a
     * toast while it is false, and updateConfirmButton shows the disabled style.
     */
    public boolean agreed;
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView sendCodeButton;
    /**
     * Created after a successful SMS send if none exists. Its own onFinish sets it back to null,
     * and onDestroy cancels it.
     */
    public CodeCountDownTimer codeTimer;
    public TextView confirmButton;

    /**
     * Loaded from preferences in init. Its user id is formatted into the wealth and delete URLs
     * and sent as uid with the SMS request, and its account id names the stored login removed
     * after deletion.
     */
    public UserInfo2 user;

    /**
     * Set by showWealthDialog. The cancel_btn and delete_btn ids handled in onClick exist only in
     * that dialog's layout, so those branches run only after popup is assigned.
     */
    public DialogHelper popup;

    /**
     * Set just before any of the three requests is sent and cleared first thing in its callback.
     * While one request is in flight, calls to the other two return without a message.
     */
    public boolean requesting;

    /**
     * Registered on both the phone and code fields, so every edit re-runs updateConfirmButton.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateConfirmButton();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.close_account_layout);

        setLightMode();
        init();
    }

    public void init() {
        titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        titleBar.setBackgroundColor(Color.WHITE);
        backButton = (Button) findViewById(R.id.back_btn);
        backButton.setBackgroundResource(R.drawable.btn_white_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.close_account);

        agreeLayout = (LinearLayout) findViewById(R.id.agree_layout);
        agreeLayout.setOnClickListener(this);
        agreeIcon = findViewById(R.id.agreement_icon);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        phoneEdit.addTextChangedListener(textWatcher);
        phoneEdit.setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.edit_code);
        codeEdit.addTextChangedListener(textWatcher);
        codeEdit.setOnClickListener(this);
        sendCodeButton = (TextView) findViewById(R.id.send_code);
        sendCodeButton.setOnClickListener(this);
        // When getLoginType() returns 1, the phone field is filled from the stored profile and
        // disabled, so the code goes to the number on file. This setText fires the text watcher
        // before confirmButton is assigned below.
        user = AppPrefs.loadCurrentUser(this);
        if (user.getLoginType() == 1) {
            phoneEdit.setText(user.getPhone());
            phoneEdit.setEnabled(false);
        }
        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.agree_layout) {
            // Each tap inverts the flag, and the icon and confirm styling follow it.
            agreed = !agreed;
            if (agreed) {
                agreeIcon.setBackgroundResource(R.drawable.icon_agreement_pressed);
            } else {
                agreeIcon.setBackgroundResource(R.drawable.icon_agreement_normal);
            }
            updateConfirmButton();
        } else if (id == R.id.send_code) {
            sendVerifyCode();
        } else if (id == R.id.confirm_btn) { //校验输入并查询账户余额
            verifyAndQueryWealth();
        } else if (id == R.id.cancel_btn) {
            popup.dismissDialog();
        } else if (id == R.id.delete_btn) {
            deleteAccount();
        }
    }

    @Override
    public void refresh(Object... params) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks and onFinish from writing to sendCodeButton after the
        // activity is destroyed.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    /**
     * Checks in a fixed order, with one toast per failure: agreement, phone present, phone valid,
     * code present, code valid. Only then does it GET the wealth path formatted with the user id,
     * sending no parameters. The code is checked here only locally and is sent later by
     * deleteAccount. If a request is already in flight, nothing happens.
     */
    public final void verifyAndQueryWealth() {
        if (!agreed) {
            Utils.showToastById(R.string.not_agree_tip);
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showToastById(R.string.phone_empty_tip);
            return;
        }
        if (!Utils.isValidPhone(phone)) {
            Utils.showToastById(R.string.phone_invalid_tip);
            return;
        }

        if (TextUtils.isEmpty(code)) {
            Utils.showToastById(R.string.code_empty_tip);
            return;
        }

        if (!Utils.isValidSmsCode(code)) {
            Utils.showToastById(R.string.code_invalid_tip);
            return;
        }

        if (!requesting) {
            String url = HttpRequestTask.lookupValue(
                    String.format(ApiConstants.deleteUserWealthPath, Integer.valueOf(user.getUserId())), 1);
            RequestParams2 params = new RequestParams2();
            ResponseParser parser = new ResponseParser(1);
            HttpRequestTask task = new HttpRequestTask(url, params, parser, this);
            requesting = true;
            task.sendGet(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask task, Object result) {
                    // Cleared before the result is inspected, so a null result still allows the
                    // next request.
                    requesting = false;
                    JSONObject jsonObject = (JSONObject) result;
                    if (null != jsonObject) {
                        int statusCode = jsonObject.optInt(ApiConstants.statusCodeKey);
                        String message = jsonObject.optString(ApiConstants.messageKey);
                        // Status 0 with a data object opens the dialog. Status 0 without data
                        // shows nothing, and any other status toasts the server message.
                        if (statusCode == 0) {
                            JSONObject jObj = jsonObject.optJSONObject("data");
                            if (null != jObj) {
                                int wealth = jObj.optInt("wealth"); //用户余额
                                showWealthDialog(wealth);
                            }
                        } else {
                            Utils.showToastDefault(message);
                        }
                    }
                }
            });
        }
    }

    /**
     * Each call makes a new DialogHelper and replaces popup. The text is the fawn_text1 string
     * followed by the wealth number, and only the number is coloured. For example, with a
     * 10-character prefix and wealth 120, the span covers characters 10 to 13.
     */
    public final void showWealthDialog(int wealth) {
        popup = new DialogHelper();
        View view = View.inflate(RemoveAccountActivity.this, R.layout.account_wealth_layout, null);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.fawn_text1));
        int start = builder.length();
        builder.append(Integer.toString(wealth));
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either end
        // of the number.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#df60ff")), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView)view.findViewById(R.id.wealth_text)).setText(builder);
        // Both buttons report to this activity's onClick, which dismisses the dialog or starts the
        // deletion.
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        view.findViewById(R.id.delete_btn).setOnClickListener(this);
        popup.createAndShowDialog(RemoveAccountActivity.this, view, 1.0f, Gravity.CENTER,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, R.style.no_title_night,
                R.style.popCenterAnim);
    }

    /**
     * Checks the agreement and the phone but not the code. It then sends a JSON request with the
     * phone, uid and fixed source and type values. This parser yields a HashMap, unlike the
     * JSONObject read by the wealth and delete callbacks.
     */
    public final void sendVerifyCode() {
        if (!agreed) {
            Utils.showToastById(R.string.not_agree_tip);
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showToastById(R.string.phone_empty_tip);
            return;
        }
        if (!Utils.isValidPhone(phone)) {
            Utils.showToastById(R.string.phone_invalid_tip);
            return;
        }

        if (!requesting) {
            String url = HttpRequestTask.lookupValue(ApiConstants.deleteSendSmsPath, 1);
            RequestParams2 params = new RequestParams2();
            params.putString("phone", phone);
            params.putInt("source", 5);
            params.putInt("type", 3);
            params.putInt("uid", user.getUserId());
            ResponseParser parser = new ResponseParser(2);
            HttpRequestTask task = new HttpRequestTask(url, params, parser, this);
            requesting = true;
            task.sendJson(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask task, Object result) {
                    requesting = false;
                    HashMap<String, Object> map = (HashMap<String, Object>) result;
                    if (null != map) {
                        int statusCode = (Integer) map.get(ApiConstants.statusCodeKey);
                        String message = (String) map.get(ApiConstants.messageKey);
                        if (statusCode == 0) {
                            // On success the button is greyed, disabled and shows 60s straight
                            // away, before the timer's ticks take over the label.
                            sendCodeButton.setBackgroundResource(R.drawable.dgray_corner_bg);
                            sendCodeButton.setText("60s");
                            sendCodeButton.setEnabled(false);
                            sendCodeButton.setTextColor(Color.parseColor("#888888"));
                            // An existing timer is reused. start() begins again from the full
                            // sixty seconds.
                            if (codeTimer == null) {
                                codeTimer = new CodeCountDownTimer(60 * 1000, 1000 * 1);
                            }
                            codeTimer.start();
                            Utils.showToastDefault("验证码已发送");
                        } else {
                            Utils.showToastDefault(message);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads the phone and code fields as they are at tap time and sends them as JSON to the delete
     * path for this user id. It does not repeat the checks from verifyAndQueryWealth.
     */
    public final void deleteAccount() {
        if (!requesting) {
            String phone = phoneEdit.getText().toString().trim();
            String code = codeEdit.getText().toString().trim();
            String url = HttpRequestTask.lookupValue(
                    String.format(ApiConstants.deleteAccountPath, Integer.valueOf(user.getUserId())), 1);
            RequestParams2 params = new RequestParams2();
            params.putString("phone", phone);
            params.putString("code", code);
            ResponseParser parser = new ResponseParser(1);
            HttpRequestTask task = new HttpRequestTask(url, params, parser, this);
            requesting = true;
            task.sendJson(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask task, Object result) {
                    requesting = false;
                    JSONObject jsonObject = (JSONObject) result;
                    if (null != jsonObject) {
                        int statusCode = jsonObject.optInt(ApiConstants.statusCodeKey);
                        String message = jsonObject.optString(ApiConstants.messageKey);
                        if (statusCode == 0) {
                            // On success the stored login for this account id is removed and
                            // ConfigManager is cleared before the broadcast, so receivers see the
                            // cleared state.
                            SJAccountSwitchManager.getInstance();
                            SJAccountSwitchManager.deleteLoginAccount("" + user.getAccountId());
                            ConfigManager.getInstance().clear();
                            Intent intent = new Intent();
                            intent.setAction("HAIXIU_SESSION_EXPIRED_ACTION");
                            // setPackage limits delivery of the session-expired broadcast to
                            // receivers in this app. skip_to_page 1 is passed along as an extra.
                            intent.setPackage(getPackageName());
                            intent.putExtra("skip_to_page", 1);
                            sendBroadcast(intent);
                            // popup is set here, because this path starts from the dialog's delete
                            // button.
                            popup.dismissDialog();
                            finish();
                            Utils.showToastDefault("账号已注销，您已退出!");
                        } else {
                            Utils.showToastDefault(message);
                        }
                    }
                }
            });
        }
    }

    /**
     * Changes only the button's look. It stays clickable either way, and verifyAndQueryWealth
     * repeats the checks and names the first one that fails. The null check covers the
     * text-watcher call made during init before confirmButton is assigned.
     */
    public final void updateConfirmButton() {
        if (null != confirmButton) {
            if (!agreed || !Utils.isValidPhone(phoneEdit.getText().toString().trim())
                    || !Utils.isValidSmsCode(codeEdit.getText().toString().trim())) {
                confirmButton.setBackgroundResource(R.drawable.bg_auth_btn);
                confirmButton.setTextColor(Color.parseColor("#b0b0b0"));
            } else {
                confirmButton.setBackgroundResource(R.drawable.bg_update_button);
                confirmButton.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Shows the remaining whole seconds on sendCodeButton while counting down, and re-enables the
     * button when it ends.
     */
    public class CodeCountDownTimer extends CountDownTimer {

        public long interval;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            interval = countDownInterval;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // interval（每次onTick()的时间间隔）
            long second = millisUntilFinished / interval;
            // Integer division truncates. With 59,400 ms left and a 1000 ms interval, the label
            // reads 59s.
            if (second >= 0) {
                sendCodeButton.setText(second + "s");
            }
        }

        @Override
        public void onFinish() {
            // Clearing the field makes the next successful send create a new timer.
            codeTimer = null;
            sendCodeButton.setBackgroundResource(R.drawable.tran_purple_corner_bg);
            sendCodeButton.setTextColor(android.graphics.Color.WHITE);
            sendCodeButton.setText(R.string.yanzhengma);
            sendCodeButton.setEnabled(true);
        }
    }
}
