/*
 * Lets a user sign in with a phone number and password, and request an SMS code for that number.
 * Both inputs are read from views bound in initViews. requestVerifyCode and loginWithPassword each
 * post a form request and handle the JSON reply in a callback; they share the busy flag, so only
 * one of them runs at a time. A successful code request starts a sixty-second countdown driven by
 * countdownHandler, and countingDown blocks new code requests until it ends. A successful login
 * saves the account in LoginPrefs, opens LoadingActivity and finishes LoginListActivity and the
 * host activity.
 */
package app.social;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.AreaInfo2;
import com.alsania.ui.ChooseAreaActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.Utils;
import app.elneza.BaseBindingFragment;
import app.util.LoginPrefs;
import app.response.ApiConstants;
import login.tracking.MobileLoginTracker;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Must be hosted by PhoneRegActivity: initViews casts getActivity() to it, and the login callback
 * reads its roomId and pushProtocol.
 */
public class PhoneLoginFragment extends BaseBindingFragment implements View.OnClickListener {


    private  PhoneRegActivity activity;


    private EditText phoneInput;
    private EditText passwordInput;
    private TextView codeButton;

    /**
     * True while the resend countdown is above zero. Only updateCountdownLabel sets it, and
     * onClick checks it before a new code request.
     */
    private boolean countingDown;
    /**
     * Set before a request is sent and cleared in its callback. A request attempted meanwhile
     * returns without doing anything.
     */
    private boolean busy;
    /**
     * Set when a code request is dispatched and cleared when the phone is empty; onClick reads it
     * to move focus to the password field. An early return on busy leaves the previous value.
     */
    private boolean codeSent;


    /**
     * Drawn in initViews as Math.random() * 9000 + 1000 truncated, so it lies in 1000..9999. It is
     * sent as the login token and folded into the saved credential.
     */
    private int verifyCode = 0;

    private   String loginType;
    /**
     * The what value of tick messages; any other what reaching countdownHandler is passed to
     * onTaskResult.
     */
    private  int countdownMessage = 1;
    /**
     * Seconds left before another code may be requested; set to 60 on success and decremented once
     * per tick.
     */
    private  int countdown = 0;
    private TextView loginButton;
    private TextView areaCodeText;
    /**
     * Area picked in ChooseAreaActivity. While it is null, the code request sends 86 as the
     * country.
     */
    private AreaInfo2 chooseArea;
    private String phone;
    private String password;

    private String authToken;
    /**
     * When true, a successful login also closes the PhoneNumberAuthHelper login page; the
     * no-argument constructor leaves it false.
     */
    private boolean oneKeyLogin;

    public PhoneLoginFragment() {}

    public PhoneLoginFragment(String authToken, boolean oneKeyLogin) {
        this.authToken = authToken;
        this.oneKeyLogin = oneKeyLogin;
    }

    /**
     * Receives non-tick handler messages as (what, obj, arg1) and does nothing with them here.
     */
    public void onTaskResult(Object... arg) {
    }

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.phone_reg_login, null);
    }

    private InputMethodManager inputMethodManager;
    private ImageView areaArrow;

    @Override
    public void initViews() {
        // Throws ClassCastException if the host is any other activity.
        activity = (PhoneRegActivity) getActivity();
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // random four-digit token sent along with the login request
        verifyCode = (int) (Math.random() * 9000 + 1000);

        phoneInput = (EditText) findViewById2(R.id.phone_num);
        passwordInput = (EditText)findViewById2(R.id.et_login_pwd);
        codeButton = (TextView) findViewById2(R.id.request_code);
        loginButton = (TextView) findViewById2(R.id.login);
        areaCodeText = (TextView) findViewById2(R.id.tv_code);
        areaArrow = (ImageView) findViewById2(R.id.area_code_arrow);

        codeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        areaCodeText.setOnClickListener(this);
        areaArrow.setOnClickListener(this);
        countingDown = false;




        // Both fields share one watcher, so an edit in either re-evaluates the submit state.
        phoneInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);
    }

    /**
     * Called by the watcher with true only when both fields are non-empty; it has no effect on the
     * login button here.
     */
    public void setSubmitEnabled(boolean enable) {
    }

    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            boolean enable = !TextUtils.isEmpty(phoneInput.getText()) && !TextUtils.isEmpty(passwordInput.getText());
            setSubmitEnabled(enable);
        }
    };

    // ticks the resend countdown once per second; other messages are passed on
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (countdownHandler == null) {
                return;
            }
            try {
                // Worked example: after a successful code request countdown is 60. The first tick
                // makes it 59 and schedules the next one a second later. This repeats until the
                // tick that brings it to 0 restores the label and stops rescheduling.
                if (message.what == countdownMessage) {
                    countdown--;
                    updateCountdownLabel();
                    if (countdown > 0) {
                        sendEmptyMessageDelayed(countdownMessage, 1000);
                    }
                } else {
                    onTaskResult(message.what, message.obj, message.arg1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Greys the button and shows the seconds while countdown is positive, otherwise restores the
     * normal label. countingDown mirrors which branch ran.
     */
    public void updateCountdownLabel() {
        if (countdown > 0) {
            codeButton.setTextColor(Color.parseColor("#bfbfbf"));
            codeButton.setText("重新获取（" + countdown + "s）");
            countingDown = true;
        } else {
            codeButton.setTextColor(Color.parseColor("#202020"));
            codeButton.setText(getString(R.string.phone_getcode));
            countingDown = false;
        }
    }

    @Override
    public void updateTitle() {
        inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
    }



    /**
     * Validates the phone, then posts a code request of type 3 with mobile and country. On
     * statuscode 0 it starts the countdown; every reply shows either the server message or a
     * failure toast.
     */
    public final void requestVerifyCode() {

        phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showToastResId(activity, R.string.inputlogin);
            codeSent = false;
            return;
        }

        // Placed after the empty-phone check, so an empty number still clears codeSent even while
        // a request is running.
        if(busy){
            return;
        }

        MobileLoginTracker.trackVerifyCodeClick();

        busy = true;
        codeSent = true;
        // The blocking dialog stays up until the callback hides it.
        Utils.showLoadingDialog(activity, getString(R.string.getting_code), false, false);
        RequestParams2 params = new RequestParams2();
        params.putInt("type", 3);
        params.putString("mobile", phone);
        if(chooseArea != null) {
            params.putInt("country", chooseArea.getAreaCode());
        } else {
            params.putInt("country", 86);
        }
        String url = HttpRequestTask.lookupValue("serv_getcode.php", 0);
        ResponseParser p = new ResponseParser(1);

        HttpRequestTask task = new HttpRequestTask(url,params, p, activity);
        task.sendForm(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask httpRequestTask, Object result) {
                busy = false;
                Utils.hideLoadingDialog(activity);
                JSONObject ret = (JSONObject) result;
                // A null result means no parsed reply, so the generic failure toast is shown.
                if (ret != null) {
                    int statuscode = ret.optInt("statuscode");
                    String description = ret.optString("message");
                    if (statuscode == 0) {
                        countdownHandler.sendEmptyMessage(countdownMessage);
                        countdown = 60;
                        Utils.showToast(activity, description);
                    } else {
                        Utils.showToast(activity, description);
                    }
                } else {
                    Utils.showToastResId(activity, R.string.regist_fail);
                }
            }
        });

    }



    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.login) {
            submitLogin();
        } else if (id == R.id.request_code) {
            // While the countdown runs, taps on the code button are ignored.
            if (!countingDown) {
                requestVerifyCode();
                if(codeSent) {
                    phoneInput.clearFocus();
                    passwordInput.requestFocus();
                }
            }
        } else if (id == R.id.tv_code || id == R.id.area_code_arrow) {
            // The pick comes back through onActivityResult under this same request code.
            startActivityForResult(new Intent(activity, ChooseAreaActivity.class), ApiConstants.requestCodeOne);
        }
    }
    /**
     * Checks the phone, then the password; the first empty field stops with its own toast.
     * Otherwise it hides the keyboard and records the tap before delegating to loginWithPassword.
     */
    public final void submitLogin() {
        phone = phoneInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            Utils.showToast(activity, getString(R.string.inputlogin));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Utils.showToast(activity, getString(R.string.empty_pwd_tip));
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
        loginType="mobile";
        MobileLoginTracker.trackLoginClick();

        loginWithPassword();

    }


    /**
     * Sends account, the random token and the password. Phone is re-read and checked again here,
     * while password is the value last stored by submitLogin.
     */
    public final void loginWithPassword() {
        phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showToastResId(activity, R.string.inputlogin);
            return;
        }

        if (busy) {
            return;
        }
        busy = true;

        Utils.showLoadingDialog(activity, null, false, false);
        RequestParams2 params = new RequestParams2();
        params.putString("account", phone);
        params.putInt("token", verifyCode);
        params.putString("pass",password);

        String url = HttpRequestTask.lookupValue("serv_loginmobile.php", 0);
        ResponseParser p = new ResponseParser(1);
        HttpRequestTask task = new HttpRequestTask(url, params, p, activity);
        task.sendForm(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask httpRequestTask, Object result) {
                busy = false;
                Utils.hideLoadingDialog(activity);
                JSONObject ret = (JSONObject) result;
                if (ret == null) {
                    Utils.showToastResId(activity, R.string.regist_fail);
                    return;
                }

                int statuscode = ret.optInt("statuscode");
                String description = ret.optString("message");

                // Success path: mark mobile login and save the account, then open LoadingActivity
                // with the host's room and push extras. Finally it closes the auth page in the
                // one-key case, LoginListActivity and the host.
                if (statuscode == 0) {
                    LoginPrefs pm = LoginPrefs.getInstance();
                    pm.setLoginType(0);
                    LoginPrefs.setCommonLoginSubType(3);
                    pm.setFastLogin(true);
                    // The stored secret is mb, then the token, then the password; for example,
                    // token 4821 and password abc give mb4821abc.
                    pm.saveAccount(0, phone, "mb"+verifyCode+password);
                    Intent intent = new Intent(activity, LoadingActivity.class);
                    intent.putExtra("roomid", activity.roomId);
                    intent.putExtra("PUSH_PROTOCOL", activity.pushProtocol);
                    startActivity(intent);
                    ShowSelfApp.setSdkReady(false);
                    if (oneKeyLogin) {
                        PhoneNumberAuthHelper.getInstance(getBaseActivity(),null).quitLoginPage();
                    }
                    com.blankj.utilcode.util.ActivityUtils.finishActivity(LoginListActivity.class);
                    activity.finish();

                } else if (statuscode == ApiConstants.errorCodeServer && !TextUtils.isEmpty(description)) {
                    Utils.showErrorOrLogin(description,activity);
                } else {
                    Utils.showToastDefault(description);
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a pick returned with requestCodeTwo updates the area; other results are ignored.
        if (requestCode == ApiConstants.requestCodeOne && resultCode == ApiConstants.requestCodeTwo) {
            // Assumes the picker returns an Intent whenever it reports requestCodeTwo.
            Serializable serializable = data.getSerializableExtra("chooseAreaInfo");
            if (serializable instanceof AreaInfo2) {
                chooseArea = (AreaInfo2) serializable;
                // For example, a picked area code of 44 shows as +44.
                areaCodeText.setText("+" + chooseArea.getAreaCode());
                if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    phoneInput.requestFocus();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileLoginTracker.trackPageView();
    }

    @Override
    public void onDestroy() {
        // Drops any pending tick, so the handler stops updating the button after the fragment is
        // destroyed.
        countdownHandler.removeMessages(countdownMessage);
        super.onDestroy();
    }


}
