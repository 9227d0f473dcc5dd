/*
 * Collects a four-digit PIN on a ten-key pad to turn parent mode on or off for the current user,
 * and sends it to the account-management endpoint. When the LoginPrefs flag is clear, the PIN is
 * typed twice and sent with action 1 only if both entries match. When it is set, one entry is sent
 * with action 2. The dot views show how many digits the active buffer holds, and confirming
 * decides which buffer the delete key trims. A successful server reply flips the stored flag and
 * closes the screen.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.LoginPrefs;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.UserInfo2;
import com.alsania.utils.Utils;
import com.alsania.view.DialogBuilder;

import org.json.JSONObject;

public class ParentModeModificationActivity extends BaseActivity implements View.OnClickListener {

    private int[] keyIds;
    private View[] keyViews;
    private int[] dotIds;
    private View[] dotViews;
    private View deleteButton;
    private TextView tipView;
    private TextView titleView;

    /**
     * True after the first entry is complete while enabling. Delete then trims confirmPassword
     * instead of password.
     */
    private boolean confirming;
    /**
     * Digits of the first entry and of the confirmation. Each holds at most dotViews.length
     * characters.
     */
    private StringBuilder password = new StringBuilder();
    private StringBuilder confirmPassword = new StringBuilder();
    private UserInfo2 userInfo;
    private LoginPrefs modeManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.T5);
        setLightMode();
        init();
    }

    protected void init() {
        userInfo = AppPrefs.loadCurrentUser(this);
        modeManager = LoginPrefs.getInstance();
        titleView = (TextView) findViewById(R.id.mO);
        findViewById(R.id.n1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title names the action the PIN will perform, chosen from the current flag.
        if (modeManager.isLegacyFlagSet(userInfo.getUid())) {
            titleView.setText(R.string.L9);
        } else {
            titleView.setText(R.string.N9);
        }
        tipView = (TextView) findViewById(R.id.RO);
        tipView.setText(R.string.K9);


        // The number of dots sets the PIN length, so four views give a four-digit PIN.
        dotIds = new int[]{R.id.tq, R.id.uq, R.id.vq, R.id.wq};
        dotViews = new View[dotIds.length];
        for (int i = 0; i < dotIds.length; ++i) {
            dotViews[i] = findViewById(dotIds[i]);
            dotViews[i].setVisibility(View.GONE);
        }

        keyIds = new int[]{R.id.Fv, R.id.Gv, R.id.Hv, R.id.Iv, R.id.Jv, R.id.Kv, R.id.Lv, R.id.Mv, R.id.Nv, R.id.Ov};
        keyViews = new View[keyIds.length];
        for (int i = 0; i < keyIds.length; ++i) {
            keyViews[i] = findViewById(keyIds[i]);
            // The tag is the key's position in keyIds, which onClick appends as the digit, so the
            // order of this array decides each key's value.
            keyViews[i].setTag(i);
            keyViews[i].setOnClickListener(this);
        }
        deleteButton = findViewById(R.id.Pv);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the dot for the last digit before removing it, which keeps the shown dots
                // equal to the buffer length. An empty buffer is left unchanged.
                if (confirming) {
                    if (confirmPassword.length() > 0) {
                        dotViews[confirmPassword.length() - 1].setVisibility(View.GONE);
                        confirmPassword.deleteCharAt(confirmPassword.length() - 1);
                    }
                } else {
                    if (password.length() > 0) {
                        dotViews[password.length() - 1].setVisibility(View.GONE);
                        password.deleteCharAt(password.length() - 1);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int keyValue = (int) v.getTag();
        // While the first entry has room, digits go to password. Once it is full, digits go to
        // confirmPassword only while enabling. When both are full, or when the flag is set and
        // password is full, further keys are ignored.
        if (password.length() < dotViews.length) {
            password.append(keyValue);
            dotViews[password.length() - 1].setVisibility(View.VISIBLE);
            if (password.length() == dotViews.length) {
                // When enabling, the dots are cleared and the same digits are asked for again.
                // When disabling, the PIN is sent at once.
                if (!modeManager.isLegacyFlagSet(userInfo.getUid())) {
                    for (int i = 0; i < dotViews.length; ++i) {
                        dotViews[i].setVisibility(View.GONE);
                    }
                    tipView.setText(R.string.F9);
                    confirming = true;
                } else {
                    submitPassword();
                }
            }
        } else if (!modeManager.isLegacyFlagSet(userInfo.getUid()) && confirmPassword.length() < dotViews.length) {
            confirmPassword.append(keyValue);
            dotViews[confirmPassword.length() - 1].setVisibility(View.VISIBLE);
            if (confirmPassword.length() == dotViews.length) {
                // For example, 1234 then 1234 submits the PIN, while 1234 then 1243 opens the
                // reset dialog.
                if (password.toString().equals(confirmPassword.toString())) {
                    submitPassword();
                } else {
                    showResetDialog();
                }
            }
        }
    }

    private void submitPassword() {
        RequestParams2 params = new RequestParams2();
        params.putString("password", password.toString());
        // Action 2 turns the mode off and action 1 turns it on, chosen from the flag as it stands
        // before the request.
        if (modeManager.isLegacyFlagSet(userInfo.getUid())) {
            params.putInt("action", 2);
        } else {
            params.putInt("action", 1);
        }
        ResponseParser parser = new ResponseParser(1);
        String url = HttpRequestTask.lookupValue(ApiConstants.manageAccountsPath, 1);
        HttpRequestTask task = new HttpRequestTask(url, params, parser, this);
        task.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask requestTask, Object result) {
                // Replies that are not a JSONObject are ignored without any message to the user.
                if (result instanceof JSONObject) {
                    JSONObject jsonObj = (JSONObject) result;
                    int statusCode = jsonObj.optInt("statuscode");
                    String message = jsonObj.optString("message");
                    // A statuscode of 0 with a data object means the request was processed, and
                    // data.success then decides between flipping the flag and showing the failure
                    // dialog. Any other reply shows the server's message as a toast.
                    if (statusCode == 0 && jsonObj.optJSONObject("data") != null) {
                        if (jsonObj.optJSONObject("data").optBoolean("success", false)) {
                            // The flag is read again here, so the stored state becomes the
                            // opposite of the state that chose the action.
                            if (modeManager.isLegacyFlagSet(userInfo.getUid())) {
                                modeManager.setParentModeState(userInfo.getUid(), false);
                                Utils.showToastById(R.string.M9);
                            } else {
                                modeManager.setParentModeState(userInfo.getUid(), true);
                                Utils.showToastById(R.string.O9);
                            }
                            finish();
                        } else {
                            showFailureDialog();
                        }
                    } else {
                        Utils.showToastDefault(message);
                    }
                }
            }
        });
    }

    /**
     * Shows a notice whose cL button only closes it. The entered digits stay as they are.
     */
    public void showFailureDialog() {
        final DialogBuilder dialog = new DialogBuilder();
        dialog.setCancelable2(false);
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(this, R.layout.x6, null);
        view.findViewById(R.id.cL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismissDialog();
            }
        });
        dialog.createAndShowDialog(this, view,
                1.0f,
                Gravity.CENTER,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                R.style.c,
                R.style.f
        );
    }

    /**
     * Shown when the two entries differ. Its cL button hides every dot, empties both buffers and
     * goes back to the first entry with the original tip, so the user starts over.
     */
    public void showResetDialog() {
        final DialogBuilder dialog = new DialogBuilder();
        dialog.setCancelable2(false);
        dialog.setCanceledOnTouchOutside(false);
        View view = View.inflate(this, R.layout.w6, null);
        view.findViewById(R.id.cL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < dotViews.length; ++i) {
                    dotViews[i].setVisibility(View.GONE);
                }
                password = new StringBuilder();
                confirmPassword = new StringBuilder();
                confirming = false;
                tipView.setText(R.string.K9);
                dialog.dismissDialog();
            }
        });
        dialog.createAndShowDialog(this, view,
                1.0f,
                Gravity.CENTER,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                R.style.c,
                R.style.f
                );
    }

    @Override
    public void refresh(Object... params) {

    }
}
