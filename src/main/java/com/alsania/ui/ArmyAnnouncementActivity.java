/*
 * Lets the user replace an army group's announcement text. init reads the group id from the
 * launching intent and the uid from the stored current user. A tap on the submit view copies
 * non-empty input into announcement and posts it, with both ids, to the announcement-update
 * endpoint. The submitting flag blocks a second request until onUpdateResult clears it. On success
 * the screen closes; otherwise the server message is shown.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.MapResponseRequest;
import com.alsania.domain.UserInfo2;
import com.alsania.utils.Utils;

import app.response.ApiClient;
import app.response.ApiConstants;
import app.util.AppPrefs;

import java.util.HashMap;

public class ArmyAnnouncementActivity extends BaseActivity implements View.OnClickListener{

    private EditText announcementInput;
    private Button submitButton;
    private TextView backView;
    private int uid;
    private UserInfo2 user;
    private int armyGroupId;
    private String announcement;
    private boolean submitting;

    /**
     * Packs a message's what, obj and arg1, in that order, into the array that refresh receives,
     * and skips the call once getHandler returns null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (getHandler() == null) {
                return;
            }
            refresh(new Object[] { Integer.valueOf(message.what), message.obj, Integer.valueOf(message.arg1) });
        }
    };

    private Handler getHandler() {
        return this.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j);
        this.submitting = false;
        init();
    }

    public void init() {

        Intent intent = getIntent();

        // A missing extra reads as 0, and 0 leaves armyGroupId at its default, which is also 0, so
        // the request then carries group id 0.
        int groupId = intent.getIntExtra("armyGroupId", 0);
        if (groupId != 0) {
            this.armyGroupId = groupId;
        }

        // Expects loadCurrentUser to return a user, since getUid is called on the result directly.
        this.user = AppPrefs.loadCurrentUser(getApplicationContext());
        this.uid = this.user.getUid();

        this.backView = ((TextView)findViewById(R.id.RA));
        this.announcementInput = ((EditText)findViewById(R.id.Y3));
        this.submitButton = ((Button)findViewById(R.id.W1));
        this.submitButton.setOnClickListener(this);

        this.backView.setOnClickListener(this);
    }



    private void onUpdateResult(HashMap<String, Object> response) {
        // Cleared before the null check, so a request whose response is null still allows a new
        // submit, though no toast appears.
        this.submitting = false;
        Utils.hideLoadingDialog(this);
        if (response != null) {
            // The status entry is unboxed directly, so a non-null parsed map must contain it.
            int statusCode = ((Integer)response.get(ApiConstants.statusCodeKey)).intValue();
            String message = (String)response.get(ApiConstants.messageKey);
            if (statusCode == ApiConstants.resultSuccess) {
                Utils.showToast(this, getResources().getString(R.string.u0));
                this.announcementInput.setText("");
                finish();
            } else {
                Utils.showToast(this, message);
            }
        }
    }

    private void submitAnnouncement() {
        // Guards against double taps: a tap while a request is pending returns without showing the
        // dialog again.
        if (this.submitting) {
            return;
        }

        this.submitting = true;
        Utils.showLoadingDialog(this);
        RequestParams2 params = new RequestParams2();
        params.putString("armyAnnouncement", this.announcement);
        params.putInt("armyGroupId", this.armyGroupId);
        params.putInt("uid", this.uid);
        String url = ApiClient.getInstance().buildSignedUrlWithToken("armyservice/armygroupinfo/updateCustArmyGroupInfoAnnouncement.do");

        MapResponseRequest ArmyUpdateParser = new MapResponseRequest();
        HttpRequestTask task = new HttpRequestTask(url, params, ArmyUpdateParser, this);
        task.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask request, Object response) {
                HashMap map = (HashMap) response;
                onUpdateResult(map);

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.RA:
                finish();
                break;
            case R.id.W1:
                String friendName = this.announcementInput.getText().toString();
                // Only non-empty text is stored and sent; whitespace-only text still counts as
                // non-empty for TextUtils.isEmpty.
                if (!TextUtils.isEmpty(friendName)){
                    this.announcement = friendName;
                        submitAnnouncement();
                }else{
                    Utils.showToast(this,
                            getResources().getString(R.string.S));
                }
                break;

        }
    }

    @Override
    public void refresh(Object... params) {

    }


}
