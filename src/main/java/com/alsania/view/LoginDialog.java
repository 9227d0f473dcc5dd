/*
 * Collects an account and password, checks them locally, and sends a login request through the
 * hosting BaseActivity, whose reply reaches onLoginResult through handler. The canSubmit flag
 * stops a second request while one is pending: onClick clears it before calling login, and it is
 * set back only on a network error or a non-zero status. On success, the mode given to the
 * constructor picks the follow-up: mode 0 updates the loaded user's account type and account, and
 * mode 1 sends a second request, clears ConfigManager and broadcasts a session-expired action
 * within this package.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.localdb.ConfigManager;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.LoginPrefs;

import com.talrivan.live.R;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import java.util.Calendar;
import java.util.HashMap;

import task.RequestTask;

public class LoginDialog extends Dialog implements View.OnClickListener{

    public EditText accountInput,passwordInput;
    public TextView cancelView;
    public Button confirmButton;
    public Context context;
    public UserInfo2 userInfo;

    public String account;
    public String password;
    public LoginPrefs userManager;

    public Boolean canSubmit = true;
    /**
     * Set by the constructor. Only 0 and 1 trigger extra work after a successful login; any other
     * value just toasts and dismisses.
     */
    public int mode = -1;

    public LoginDialog(Context context, int mode) {
        super(context);
        this.mode = mode;
        this.context = context;
        userInfo = AppPrefs.loadCurrentUser(context);
        userManager = LoginPrefs.getInstance();
    }

    /**
     * The no-argument Handler runs on the Looper of the thread that builds the dialog. Each
     * message is forwarded as what, obj and arg1, and onLoginResult expects obj to be the result
     * HashMap.
     */
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (handler == null)
                return;
            onLoginResult(msg.what,msg.obj,msg.arg1);
        }
    };

    public final void login(){

        // onClick has already cleared canSubmit, so it is restored here; without that, the confirm
        // button would stay inert after this failure.
        if (!Utils.isNetworkConnected(context)) {
            Utils.showToast(context,context.getResources().getString(R.string.autologin_fail_not_network));
            canSubmit = true;
            return;
        }
        Calendar c = Calendar.getInstance();
        c.set(1993, 2, 3);
        c.getTime();

        HashMap<String, Object> map = new HashMap<>();
        map.put("account",account);
        map.put("password", password);

        // The context must be a BaseActivity for this cast to work. The reply is delivered to
        // handler under request code 10131.
        RequestTask task = new RequestTask(10131,map);
        ((BaseActivity) context).addTask(task,context,handler);
    }


    public void onLoginResult(Object... param){
        int msgType=(Integer) param[0];
        HashMap<String, Object> dataMap = (HashMap<String, Object>) param[1];
        Integer status = (Integer) dataMap.get(ApiConstants.statusCodeKey);
        String message = (String) dataMap.get(ApiConstants.messageKey);
        // Replies that carry any other request code are ignored.
        if(msgType==10131){
            if(status==0){
                // Saves the credentials under account type 0 before the mode-specific follow-up
                // runs.
                userManager.saveAccount(0,account,password);
                if(mode==0){
                    UserInfo2 userInfo2 = AppPrefs.loadCurrentUser(context.getApplicationContext());
                    userInfo2.setAccountType(0);
                    userInfo2.setAccount(account);
                }else if(mode==1){
                    HashMap<String, Object> map = new HashMap<>();
                    RequestTask logoutTask = new RequestTask(10128, map);
                    ((BaseActivity)context).addTask(logoutTask, (BaseActivity)context,null);
                    ConfigManager.getInstance().clear();
                    Intent intent = new Intent();
                    intent.setAction("HAIXIU_SESSION_EXPIRED_ACTION");

                    intent.setPackage(Utils.getPackageInfoOf(getContext()).packageName);//保证广播不会被其他应用收到
                    intent.putExtra("skip_to_page",1);
                    context.sendBroadcast(intent);// 发送广播
                }
                Utils.showToast(context,message);
                dismiss();

            }else {
                // On failure the dialog stays open and submit is re-enabled, so the user can
                // retry.
                canSubmit=true;
                Utils.showToast(context,message);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.A8);

        accountInput = (EditText) findViewById(R.id.bs);
        passwordInput = (EditText) findViewById(R.id.Zr);
        cancelView = (TextView) findViewById(R.id.Yr);
        confirmButton = (Button) findViewById(R.id.as);


        bindListeners();
    }


    public final void bindListeners() {
        cancelView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes the dialog without sending anything or touching canSubmit.
        if( id == R.id.Yr){
            dismiss();
        }

        else if( id == R.id.as){

            account = accountInput.getText().toString().trim();
            password = passwordInput.getText().toString().trim();

            // The checks run in this order, and the first failure shows a toast and returns. A
            // failed Utils rule check also clears that field, while the emptiness and length
            // checks leave the text in place.
            if (TextUtils.isEmpty(account)) {
                Utils.showToast(context,"请输入登录名");
                return;
            }
            if (!Utils.isValidUsername(account)) {
                Utils.showToastResId(context, R.string.login_username_rule_remind);
                accountInput.setText("");
                return;
            }
            if (!Utils.isValidPassword(password)) {
                Utils.showToastResId(context, R.string.login_password_rule_remind);
                passwordInput.setText("");
                return;
            }

            if (TextUtils.isEmpty(password)) {
                Utils.showToast(context,"请输入密码");
                return;
            }

            // After trimming, a password must be 6 to 20 characters and an account 4 to 18. For
            // example, a 5-character password is rejected here even if isValidPassword accepted
            // it.
            if(password.length()>20||password.length()<6){
                Utils.showToast(context,"密码不符合规则");
                return;
            }

            if(account.length()>18||account.length()<4){
                Utils.showToast(context,"用户名不符合规则");
                return;
            }

            // A tap while a request is pending is dropped without any message.
            if(canSubmit){
                canSubmit = false;
                login();
            }
        }

    }
}
