/*
 * Lets the user change their password. The title bar's right button calls submitChange, which
 * checks the two fields and loads the stored login parameters into userManager and userInfo, then
 * calls sendChangeRequest, which sends action 1006 with "password" and "old_password". refresh
 * reads the response map from its second argument. On status 0 it saves the account with the new
 * password and closes the screen; on any other status it shows the server's message. The
 * requesting flag blocks a second send until refresh clears it, and refresh reads userInfo, so it
 * depends on submitChange having run first.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.live.R;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.response.ApiConstants;
import task.LoadingDialogHelper;
import task.RequestTask;
import app.util.LoginPrefs;

/*
  修改密码页面
 */

public class ChangePasswordActivity extends BaseActivity {


    public ButtonClickListener clickListener;
    /**
     * Set by sendChangeRequest and cleared by refresh; while it is true, further submits are
     * ignored.
     */
    public boolean requesting;
    /**
     * Captured when the request is sent, so refresh saves exactly the password that went to the
     * server, even if the field was edited afterwards.
     */
    public String newPassword;
    public String oldPassword;
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    /**
     * Login parameters for the current login type, filled in submitChange; refresh takes the
     * "account" entry from it.
     */
    public HashMap userInfo;
    public LoginPrefs userManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setLightMode();
        init();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void refresh(Object... params) {
        // Cleared before anything else, so a null or failed reply still lets the user submit
        // again.
        requesting = false;
        HashMap map = (HashMap) params[1];
        if (null != map) {
            // Status 0 means success here.
            int status = (int) map.get(ApiConstants.statusCodeKey);
            if (status == 0) {
                //保存账户信息
                userManager.saveAccount(0,(String) userInfo.get("account"),newPassword);
                Toast.makeText(this, R.string.tips_change_password_success, Toast.LENGTH_SHORT).show();
                finish();
            } else {
                String msg = (String) map.get(ApiConstants.messageKey);
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }
        // Runs on every path, including when no response map arrived.
        LoadingDialogHelper.dismiss(this);
    }

    public void init() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        Button backButton = (Button) findViewById(R.id.btn_title_left);
        Button rightButton = (Button) findViewById(R.id.btn_title_right);
        rightButton.setText(R.string.commit);
        rightButton.setVisibility(View.VISIBLE);
        title.setText(R.string.user_tiltle_changePassword);
        oldPasswordInput = (EditText) findViewById(R.id.et_changePassword_old);
        newPasswordInput = (EditText) findViewById(R.id.et_changePassword_new);
        // A one-shot scheduler toggles the soft keyboard 200 ms after setup. Calling shutdown
        // right away does not cancel the delayed task, because a scheduled executor still runs
        // delayed tasks after shutdown by default; the thread then ends.
        ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.schedule(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) oldPasswordInput.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200, TimeUnit.MILLISECONDS);
        scheduledExecutorService.shutdown();
        clickListener = new ButtonClickListener();
        backButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);

    }

    public final void submitChange() {
        // These locals hide the fields of the same name and are used only for validation;
        // sendChangeRequest reads the inputs again.
        String oldPassword = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            Toast.makeText(this, R.string.tips_input_old_password, Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(newPassword)) {
            Toast.makeText(this, R.string.tips_input_new_password, Toast.LENGTH_SHORT).show();
            return;
        }else if(!Utils.isValidPassword(newPassword)){
            Toast.makeText(this, R.string.newpassword_account_limit, Toast.LENGTH_SHORT).show();
            newPasswordInput.setText("");
            return;
        }

        userManager=LoginPrefs.getInstance();
        // Must be set before sendChangeRequest, because the success branch of refresh reads
        // userInfo.
        userInfo=userManager.getLoginParams(userManager.getLoginType());
        String password= (String) userInfo.get("password");

        sendChangeRequest();
    }

    public final void sendChangeRequest() {
        // A call made while a request is still pending does nothing.
        if (!requesting) {
            requesting = true;
            newPassword = newPasswordInput.getText().toString();
            oldPassword = oldPasswordInput.getText().toString();
            HashMap params = new HashMap();
            params.put("password", newPassword);
            params.put("old_password", oldPassword);
            RequestTask task = new RequestTask(1006, params);
            addTask(task, this);
        }
    }

    public class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_title_left) {
                finish();
            } else if (id == R.id.btn_title_right) {
                // When Utils.isRapidClick returns true the click is dropped. This works alongside
                // the requesting flag.
                if (Utils.isRapidClick()) {
                    return;
                }
                submitChange();
            }
        }
    }

}
