/*
 * Logs the user in with phone number and password inside the phone registration activity.
 * initViews wires the two input fields, a text watcher that checks the login button on each edit,
 * and click handling. attemptLogin checks the network and the input, shows a loading dialog and
 * queues request 1000 on the activity with this fragment's handler. On status 0, handleLoginResult
 * saves the account and login type, records the phone in history, opens the loading screen and
 * finishes the login activities. On any other status it shows the server message.
 */
package app.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.elneza.BaseFragment;

import com.talrivan.live.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.domain.SessionConfig;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.login.FindPassGetIdentifyActivity;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;

import app.util.LoginPrefs;
import app.response.ApiConstants;
import task.LoadingDialogHelper;
import task.RequestTask;
import login.tracking.PasswordLoginTracker;

public class PhoneLoginFragment2 extends BaseFragment implements View.OnClickListener {
    public PhoneRegActivity phoneRegActivity;
    public EditText phoneEdit;
    public EditText passwordEdit;
    public TextView loginButton;
    public TextView forgotPasswordView;
    public LoginPrefs userManager;
    public InputMethodManager inputMethodManager;
    public String phone;
    public String password;

    /**
     * Set only by the two-argument constructor. When Android recreates the fragment it uses the
     * no-argument constructor, which leaves this null and fromAuthPage false.
     */
    public String loginSource;
    public boolean fromAuthPage;

    public PhoneLoginFragment2() {
    }

    public PhoneLoginFragment2(String loginSource, boolean fromAuthPage) {
        this.loginSource = loginSource;
        this.fromAuthPage = fromAuthPage;
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            // msg.what carries the request type that handleLoginResult compares with 1000, and
            // msg.obj carries the response map.
            handleLoginResult(msg.what, msg.obj, msg.arg1);
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit of either field. The button is passed true only when both
            // fields contain text.
            if (TextUtils.isEmpty(phoneEdit.getText()) || TextUtils.isEmpty(passwordEdit.getText())) {
                updateLoginButton(false);
            } else {
                updateLoginButton(true);
            }
        }
    };

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.layoutId2131559089, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PasswordLoginTracker.trackPageView();
    }

    @Override
    public void initViews() {
        // The cast requires the host to be PhoneRegActivity; any other host throws
        // ClassCastException here.
        phoneRegActivity = (PhoneRegActivity) getActivity();
        userManager = LoginPrefs.getInstance();
        inputMethodManager=(InputMethodManager)phoneRegActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        phoneEdit = (EditText) findViewById(R.id.et_account);
        passwordEdit = (EditText) findViewById(R.id.et_password);

        loginButton = (TextView) findViewById(R.id.btn_login);
        forgotPasswordView = (TextView) findViewById(R.id.tv_forget_password);

        loginButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
        phoneEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void updateTitle() {
        // The keyboard is hidden through the phone field's window token, which belongs to the same
        // window as the password field.
        inputMethodManager.hideSoftInputFromWindow(phoneEdit.getWindowToken(),0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                //登录
                attemptLogin();
                break;
            case R.id.tv_forget_password:
                //找回密码
                Intent gotofind = new Intent();
                gotofind.setClass(phoneRegActivity, FindPassGetIdentifyActivity.class);
                startActivity(gotofind);
                break;
            case R.id.btn_back:
                getBaseActivity().finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void startLoadingActivity() {
        Intent intent = new Intent(phoneRegActivity,
                LoadingActivity.class);
        // The activity's room id and push protocol are passed on so the loading screen receives
        // the same values the login request used.
        intent.putExtra("roomid", phoneRegActivity.roomId);
        intent.putExtra("PUSH_PROTOCOL", phoneRegActivity.pushProtocol);
        startActivity(intent);
    }

    public final void attemptLogin() {
        // The network is checked before the fields are read, so an offline tap shows only the
        // network toast.
        if (!Utils.isNetworkConnectedOrConnecting(getBaseActivity())) {
            Utils.showToast(phoneRegActivity, getResources().getString(R.string.network_unavailable));
            return;
        }
        // Trimmed values are what get validated, sent and later saved by saveAccount.
        phone = phoneEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        if (phone == null || phone.equals("")) {
            Utils.showToastResId(phoneRegActivity, R.string.account_empty);
            return;
        }
        if (password == null || password.equals("")) {
            Utils.showToastResId(phoneRegActivity, R.string.password_empty);
            return;
        }
        // The format check runs only after both emptiness checks pass, so each tap shows at most
        // one error toast.
        if (!Utils.isValidPassword(password)) {
            Utils.showToastResId(getActivity(), R.string.password_format_error);
            return;
        }
        // The dialog is closed again at the start of handleLoginResult, whatever the reply.
        Utils.showLoadingDialog(phoneRegActivity);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("roomid", phoneRegActivity.roomId);
        params.put("account", phone);
        params.put("password", password);
        RequestTask task = new RequestTask(1000, params);
        phoneRegActivity.addTask(task, phoneRegActivity, handler);
        // The click is tracked only once every check has passed and the request is queued.
        PasswordLoginTracker.trackLoginClick();
    }

    public void updateLoginButton(boolean enable) {
    }

    @SuppressWarnings("unchecked")
    public void handleLoginResult(Object... args) {
        LoadingDialogHelper.dismiss(getBaseActivity());
        Utils.hideLoadingDialog(phoneRegActivity);
        int code = (Integer) args[0];
        HashMap<String, Object> map = (HashMap<String, Object>) args[1];
        // Replies of another type, or with no map, are dropped after the dialogs have been closed.
        if (map != null && code == 1000) {
            int statuecode = (Integer) map.get(ApiConstants.statusCodeKey);
            String message = (String) map.get(ApiConstants.messageKey);

            if (statuecode == 0) {
                // The login type, subtype and account are stored before the fast-login flag is
                // cleared and the next screen starts.
                userManager.setLoginType(0);
                LoginPrefs.setCommonLoginSubType(0);
                userManager.saveAccount(0,
                        phone, password);      //登录成功，save登录账号
                // The phone is added to history only if it is not already listed for the current
                // app version, which avoids duplicate entries.
                if(!userManager.hasHistoryUser(phone,SessionConfig.getInstance().getAppVersion()))
                    userManager.appendHistoryUser(phone, SessionConfig.getInstance().getAppVersion());
                userManager.setFastLogin(false);       //设置为非一键登录
                // The loading screen starts before this activity and the login list activity are
                // finished.
                startLoadingActivity();

                if (fromAuthPage) {
                    // When login began from the number-authentication page, that page is closed as
                    // well.
                    PhoneNumberAuthHelper.getInstance(getBaseActivity(), null).quitLoginPage();
                }
                com.blankj.utilcode.util.ActivityUtils.finishActivity(LoginListActivity.class);
                phoneRegActivity.finish();
            } else {
                Utils.hideLoadingDialog(phoneRegActivity);
                message = (String) map.get(ApiConstants.messageKey);
                // A server error that comes with a message goes to showErrorOrLogin; every other
                // failure is shown as a plain toast.
                if (statuecode == ApiConstants.errorCodeServer && !TextUtils.isEmpty(message)) {
                    Utils.showErrorOrLogin(message, phoneRegActivity);
                } else {
                    Utils.showToastDefault(message);
                }
            }
        }
    }
}
