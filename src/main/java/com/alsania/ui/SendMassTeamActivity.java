/*
 * Sends a mass message for the current user to a group whose id arrives as the integer extra jid.
 * onCreate loads the user from AppPrefs and the hint list and group id from the intent, then init
 * binds the views, wires the back button and the send view, and renders the hints. A send tap puts
 * the typed text into the roomId parameter of the mass-send request. onSendResult then closes the
 * loading dialog and toasts either a success string or the server's message.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.domain.StatusRequest;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.MassHintListBean;
import com.alsania.utils.Utils;

import app.response.ApiConstants;
import app.util.AppPrefs;

import java.util.ArrayList;
import java.util.HashMap;

public class SendMassTeamActivity extends BaseActivity {
    private TextView hintView;
    private TextView titleView;
    /**
     * Group id from the jid extra; 0 when the extra is absent.
     */
    private int armyGroupId;
    private EditText messageInput;
    private UserInfo2 userInfo;
    private TextView sendView;
    /**
     * Raw list from the massHint extra, null when the extra is absent; each element is cast to
     * MassHintListBean when rendered.
     */
    private ArrayList massHints;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t0);
        setLightMode();
        userInfo = AppPrefs.loadCurrentUser(SendMassTeamActivity.this);
        massHints =  (ArrayList) getIntent().getSerializableExtra("massHint");
        armyGroupId =  getIntent().getIntExtra("jid",0);
        init();
    }


    /**
     * Opens the loading dialog that onSendResult later closes. It then posts uid, armyGroupId and
     * the given text as roomId, as JSON, to the URL resolved by HttpRequestTask.lookupValue.
     */
    private void sendMass(String roomId) {
        Utils.showLoadingDialog(this);
        RequestParams2 params = new RequestParams2();
        params.putInt("uid",userInfo.getUid());
        params.putInt("armyGroupId",armyGroupId);
        params.putString("roomId",roomId);
        String url = HttpRequestTask.lookupValue("armyservice/custarmygroupsendmass/sendmass.do", 1);
        StatusRequest request = new StatusRequest();
        HttpRequestTask httpRequestTask = new HttpRequestTask(url, params, request, this);
        httpRequestTask.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object content) {
                HashMap resultMap = (HashMap)content;
                onSendResult(resultMap);
            }
        });
    }

    /**
     * Closes the dialog before inspecting the result, so the dialog also goes away when the result
     * is null. Status 0 shows a fixed success string; any other code shows the message the server
     * returned.
     */
    private void onSendResult(HashMap resultMap) {
        Utils.hideLoadingDialog(this);
        if(resultMap!=null){
            int statusCode = (Integer) resultMap.get(ApiConstants.statusCodeKey);
            String statusCodeMessage = (String) resultMap.get(ApiConstants.messageKey);
            if (statusCode == 0) {
                Utils.showToast(this, getResources().getString(R.string.l0));
            }else {
                Utils.showToast(this, statusCodeMessage);
            }
        }
    }
    /**
     * Builds one font tag per hint with # prepended to the bean's color, e.g. color ff0000 and
     * text Hi give <font color="#ff0000">Hi</font>. The joined string is rendered through
     * Html.fromHtml; with a null list the view is left untouched.
     */
    private void showMassHints() {
        StringBuffer buffer = new StringBuffer();
        if(massHints!=null){

            for(int i=0;i<massHints.size();i++){
                MassHintListBean bean = (MassHintListBean) massHints.get(i);
                buffer.append("<font color=" + "\"#" + bean.getColor() + "\">"+bean.getText()+"</font>");
            }

            hintView.setText(Html.fromHtml(buffer.toString()));

        }

    }

    public void init() {
        ((TextView) findViewById(R.id.mO)).setText(R.string.i0);
        ((Button) findViewById(R.id.n1)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        messageInput = (EditText) findViewById(R.id.V4);
        sendView = (TextView) findViewById(R.id.wR);
        hintView = (TextView) findViewById(R.id.C);
        titleView = (TextView) findViewById(R.id.B);
        titleView.setText(getResources().getString(R.string.T7)+":");
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected with a toast; text made only of spaces is still
                // sent.
                if(messageInput.getText().length()!=0){
                    sendMass(messageInput.getText().toString());
                }else{
                    Utils.showToastResId(SendMassTeamActivity.this, R.string.h0);
                }
            }
        });
        // Must run after hintView is bound above, because showMassHints writes into it.
        showMassHints();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void refresh(Object... params) {
    }
}
