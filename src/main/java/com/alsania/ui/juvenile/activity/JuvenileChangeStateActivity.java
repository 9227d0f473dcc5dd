/*
 * Lets the user type the four-digit password that switches the stored juvenile state, which init
 * reads once from the saved user. Every change to the masked input goes through
 * PasswordTextWatcher, which fills the dots and calls onPasswordComplete once four characters are
 * in; the Enter key calls it too. When the mode is off, the first entry is held in pendingPassword
 * and a second, matching entry is needed; when it is on, one entry is enough. sendPasswordRequest
 * posts the password, and on success it saves the flipped state, posts a FINISH_ACTIVITY event,
 * opens the next page and closes this one.
 */
package com.alsania.ui.juvenile.activity;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.juvenile.JuvenilePasswordDotView;
import com.alsania.utils.Utils;
import com.vest.checkVersion.activity.HomeVestActivity;

import app.juvenile.JuvenileActionHolder;
import app.util.AppPrefs;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 青少年模式：设置密码（关闭/开启青少年模式）页。
 */
public class JuvenileChangeStateActivity extends BaseActivity implements View.OnClickListener {

    public Button backButton;
    public TextView titleView;
    public TextView statusText;

    public TextView forgetPasswordLink;

    /** 当前是否处于青少年模式（true=开启，false=关闭）。 */
    public boolean juvenileMode;
    /**
     * Set just before a request is sent and cleared first thing in its callback, so extra
     * completions while a call is in flight are dropped.
     */
    public boolean requesting;
    public EditText passwordInput;
    /**
     * The four dots mirror the input length only: PasswordTextWatcher fills the first n dots for n
     * typed characters.
     */
    public JuvenilePasswordDotView passwordDot1;
    public JuvenilePasswordDotView passwordDot2;
    public JuvenilePasswordDotView passwordDot3;
    public JuvenilePasswordDotView passwordDot4;

    /** 开启青少年模式需要输入两次密码确认，第一次输入的密码暂存于此。 */
    public String pendingPassword = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before init, because init looks up every view by id.
        setContentView(R.layout.I5);
        setLightMode();
        init();
    }

    @Override
    public void refresh(Object... objects) {
    }

    /** 初始化页面视图与监听。 */
    public void init() {
        backButton = findViewById(R.id.n1);
        backButton.setBackgroundResource(R.drawable.k6);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.mO);
        statusText = findViewById(R.id.nN);
        passwordInput = findViewById(R.id.u4);
        passwordDot1 = findViewById(R.id.G3);
        passwordDot2 = findViewById(R.id.H3);
        passwordDot3 = findViewById(R.id.I3);
        passwordDot4 = findViewById(R.id.J3);
        // Masks the typed digits; the length, not the visible text, drives the dots.
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordInput.addTextChangedListener(new PasswordTextWatcher());
        passwordInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter submits what has been typed so far, but onPasswordComplete ignores
                // anything shorter than four characters.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    onPasswordComplete(passwordInput.getText().toString());
                    return true;
                }
                return false;
            }
        });

        forgetPasswordLink = findViewById(R.id.xL);

        // 根据当前青少年模式状态设置标题与忘记密码入口（未开启时隐藏忘记密码入口）
        UserInfo2 userInfo2 = AppPrefs.loadCurrentUser(this);
        // Only state 1 counts as on; any other stored value is treated as off, which selects the
        // two-entry flow and the enable endpoint.
        juvenileMode = userInfo2.getJuvenileState() == 1;
        if (juvenileMode) {
            titleView.setText(getString(R.string.f4));
            forgetPasswordLink.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString(getString(R.string.y4));
            // The span covers the whole string, from 0 to its length, so the full text is styled
            // as a link.
            spannableString.setSpan(new URLSpan(""), 0, getString(R.string.y4).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.M)),
                    0, getString(R.string.y4).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            forgetPasswordLink.setText(spannableString);
            // The link shares this activity's onClick, which tells it apart from the back button
            // by view id.
            forgetPasswordLink.setOnClickListener(this);
        } else {
            titleView.setText(getString(R.string.Q4));
            forgetPasswordLink.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back simply finishes; nothing is saved, so the stored juvenile state stays as it was.
        if (id == R.id.n1) {
            finish();
            return;
        }
        if (id == R.id.xL) {
            startActivity(new Intent(this, JuvenileForgetPasswordActivity.class));
        }
    }

    /**
     * Routes a finished entry. With the mode on it sends at once. With it off, an empty
     * pendingPassword means this is the first entry, and a non-empty one means this is the
     * confirmation. Example: typing 1234 and then 1234 sends; typing 1234 and then 5678 shows a
     * toast and restarts at the first entry.
     */
    public final void onPasswordComplete(String password) {
        // Guards the Enter-key path, which can fire with fewer than four characters.
        if (password.length() < 4) {
            return;
        }
        if (juvenileMode) {
            sendPasswordRequest(password);
            return;
        }
        if (pendingPassword.equals("")) {
            pendingPassword = password;
            statusText.setText(getString(R.string.v4));
            // Clearing the input makes the watcher see length 0, which empties all four dots for
            // the second entry.
            passwordInput.setText("");
            return;
        }
        // Only a match with the first entry is sent; a mismatch throws away both entries.
        if (pendingPassword.equals(password)) {
            sendPasswordRequest(password);
        } else {
            Utils.showToastById(R.string.S4);
            pendingPassword = "";
            statusText.setText(getString(R.string.f4));
            passwordInput.setText("");
        }
    }

    /**
     * 提交密码到后台，开启/关闭青少年模式分别请求对应接口。
     *
     * @param password 用户输入的 4 位密码。
     */
    public final void sendPasswordRequest(String password) {
        // With no network, the request is skipped and the entry stays as typed.
        if (!Utils.isNetworkConnectedOrConnecting(this)) {
            Utils.showToastById(R.string.U5);
            return;
        }
        // Drops a second send while one is pending, for example Enter pressed right after the
        // fourth digit.
        if (requesting) {
            return;
        }
        requesting = true;
        // The current mode picks the endpoint: the cancel path when on, the supervise path when
        // off.
        String url = HttpRequestTask.lookupValue(juvenileMode ? "v2/users/usersupervisions/cancelSupervision"
                : "v2/users/usersupervisions/supervise", 1);

        RequestParams2 params = new RequestParams2();
        params.putString("password", password);
        HttpRequestTask httpRequestTask = new HttpRequestTask(url, params, new ResponseParser(1), this);
        httpRequestTask.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask requestTask, Object result) {
                try {
                    // Cleared before any return below, so every outcome of the callback, including
                    // a null result, allows a new request.
                    requesting = false;
                    if (result == null) {
                        Utils.showToastById(R.string.U5);
                        return;
                    }
                    JSONObject jsonObject = (JSONObject) result;
                    int statusCode = jsonObject.optInt("statuscode");
                    String msg = jsonObject.optString("message");
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    // A non-zero status or a missing data object resets the page to the first
                    // entry and shows the server's message.
                    if (statusCode != 0 || dataObject == null) {
                        statusText.setText(getString(R.string.f4));
                        passwordInput.setText("");
                        pendingPassword = "";
                        Utils.showToastDefault(msg);
                        return;
                    }
                    // A zero status with data still counts as failure unless data.success is true.
                    boolean success = dataObject.optBoolean("success");
                    if (success) {
                        // 请求成功：更新本地模式、toast 提示，并跳转到对应页面
                        UserInfo2 userInfo2 = AppPrefs.loadCurrentUser(JuvenileChangeStateActivity.this);
                        Intent intent = new Intent();
                        if (juvenileMode) {
                            // 即将关闭青少年模式（原本处于开启状态）
                            userInfo2.setJuvenileState(0);
                            Utils.showToastById(R.string.F4);
                            // JuvenileHallActivity subscribes to this event and finishes itself,
                            // so the hall closes when the mode is turned off.
                            EventBus.getDefault().post(new JuvenileActionHolder(JuvenileActionHolder.JuvenileAction.FINISH_ACTIVITY));
                            // Home type 2 opens HomeVestActivity; every other value opens
                            // HomeActivity.
                            if (userInfo2.getHomeType() == 2) {
                                intent.setClass(JuvenileChangeStateActivity.this, HomeVestActivity.class);
                            } else {
                                intent.setClass(JuvenileChangeStateActivity.this, HomeActivity.class);
                            }
                        } else {
                            // 即将开启青少年模式（原本处于关闭状态）
                            userInfo2.setJuvenileState(1);
                            Utils.showToastById(R.string.I4);
                            intent.setClass(JuvenileChangeStateActivity.this, JuvenileHallActivity.class);
                        }
                        // The field is flipped to match the state just written to userInfo2,
                        // before that user is saved.
                        juvenileMode = !juvenileMode;
                        AppPrefs.saveLoginInfo(JuvenileChangeStateActivity.this, userInfo2);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    // 业务失败：提示后清空输入，重新输入
                    if (juvenileMode) {
                        Utils.showToastById(R.string.R4);
                    } else {
                        Utils.showToastDefault(msg);
                    }
                    statusText.setText(getString(R.string.f4));
                    passwordInput.setText("");
                    pendingPassword = "";
                } catch (Exception e) {
                    // A cast or parse error lands here after requesting was already cleared, so
                    // the user can submit again, but the input is not reset.
                    Utils.showToastById(R.string.U5);
                }
            }
        });
    }

    /** 密码输入框文本变化监听：根据输入长度更新密码点显示，满 4 位触发校验。 */
    public class PasswordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The length is read after every edit, including the setText("") calls made elsewhere
            // in this class.
            int length = editable.toString().length();
            switch (length) {
                case 0:
                    passwordDot1.setEmpty();
                    passwordDot2.setEmpty();
                    passwordDot3.setEmpty();
                    passwordDot4.setEmpty();
                    break;
                case 1:
                    passwordDot1.setFilled();
                    passwordDot2.setEmpty();
                    passwordDot3.setEmpty();
                    passwordDot4.setEmpty();
                    break;
                case 2:
                    passwordDot1.setFilled();
                    passwordDot2.setFilled();
                    passwordDot3.setEmpty();
                    passwordDot4.setEmpty();
                    break;
                case 3:
                    passwordDot1.setFilled();
                    passwordDot2.setFilled();
                    passwordDot3.setFilled();
                    passwordDot4.setEmpty();
                    break;
                case 4:
                    passwordDot1.setFilled();
                    passwordDot2.setFilled();
                    passwordDot3.setFilled();
                    passwordDot4.setFilled();
                    // The completion check runs only when exactly four characters are present; a
                    // longer text falls to default and changes nothing.
                    onPasswordComplete(editable.toString());
                    break;
                default:
                    break;
            }
        }
    }

}
