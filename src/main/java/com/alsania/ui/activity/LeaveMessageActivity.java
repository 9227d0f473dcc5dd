/*
 * Lets the user write a note of at most maxLength characters and posts it as request 10042. It is
 * either a new note to the user named in the launch extras or, when a ChatMessage arrives as
 * messageInfo, a reply to that message's author. onCreate reads the extras before init() binds the
 * views, and the text watcher keeps a live count of characters left. Both submit paths set
 * submitting and queue the task via addTask; refresh() clears the flag, reports the outcome and
 * dismisses the loading dialog.
 */
package com.alsania.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.response.ApiConstants;
import app.util.AppPrefs;

import com.talrivan.live.R;
import com.alsania.domain.ChatMessage;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;

import task.LoadingDialogHelper;
import task.RequestTask;

public class LeaveMessageActivity extends BaseActivity {

    public Button closeButton;
    public Button submitButton;
    public TextView titleView, countView;
    public EditText contentEdit;
    public ImageView tipImage;

    public String title;
    public int aid, fuid, buid;
    public String bnickname;
    public ChatMessage messageInfo;
    public int maxLength = 50;//留言最多字符数量
    /**
     * Set while a note or reply request is in flight and cleared in refresh(), so a second tap cannot
     * send a duplicate.
     */
    public boolean submitting = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.va);
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("title"))
            title = extras.getString("title");
        if (extras.containsKey("aid"))
            aid = extras.getInt("aid");
        if (extras.containsKey("fuid"))
            fuid = extras.getInt("fuid");
        if (extras.containsKey("buid"))
            buid = extras.getInt("buid");
        if (extras.containsKey("bnickname"))
            bnickname = extras.getString("bnickname");
        // A present messageInfo switches the screen into reply mode: the click listener then calls
        // submitReply(), which takes the recipient from this message instead of buid and
        // bnickname.
        if (extras.containsKey("messageInfo")) {
            messageInfo = (ChatMessage) extras.getSerializable("messageInfo");
            title = getString(R.string.V8);
        }
        // init() runs after the extras are read and assigns title itself, so the title shown and
        // used in the success toast comes from R.string.V8 whichever extras were passed.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.n1) {
                LeaveMessageActivity.this.finish();
            } else if (v.getId() == R.id.q1 && !Utils.isRapidClick()) {
                if (messageInfo != null)//回复留言
                    submitReply();
                else//提交留言
                    submitNote();
            }
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field untrimmed, so spaces count here although submit trims them: 52
            // characters with 3 trailing spaces shows -2 in red yet submits 49.
            String content = contentEdit.getText().toString();
            int len = content.length();
            // The counter shows characters left and goes negative past the limit: with maxLength
            // 50, 47 characters shows 3 in black and 53 shows -3 in red.
            if (len <= maxLength) {
                len = maxLength - len;
                countView.setTextColor(0xff000000);
            } else {
                len = maxLength - len;
                countView.setTextColor(0xffff0000);
            }
            countView.setText(String.valueOf(len));

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 提交留言
     */
    public final void submitNote() {
        String content = contentEdit.getText().toString().trim();
        // Empty or whitespace-only text shows the P1 toast and sends nothing; text over the limit
        // shows Q1.
        if (content.length() <= 0) {
            Utils.showToastResId(this, R.string.P1);
            return;
        }
        if (content.length() > maxLength) {
            Utils.showToastResId(this, R.string.Q1);
            return;
        }
        // Checked only after validation, so a rejected attempt never sets the flag and never
        // blocks a later try.
        if (!submitting) {
            submitting = true;
            HashMap<String, Object> urlParams = new HashMap<>();
            urlParams.put("aid", aid);
            urlParams.put("fuid", fuid);
            urlParams.put("buid", buid);
            urlParams.put("bnickname", bnickname);
            // The logged-in user from AppPrefs fills the auid and anickname fields, while buid and
            // bnickname come from the launch extras.
            urlParams.put("auid", AppPrefs.loadCurrentUser(this).getUid());
            urlParams.put("anickname", AppPrefs.loadCurrentUser(this).getNickname());
            urlParams.put("note", content);
            // refresh() matches on this request code; submitReply() uses the same code, so both
            // paths share one result branch.
            RequestTask requestTask = new RequestTask(10042, urlParams);
            addTask(requestTask, this);
        }
    }

    @Override
    public void refresh(Object... params) {
        // Cleared first and whatever the result, so a null result or an unknown flag still
        // re-enables submitting.
        submitting = false;
        int flag = (Integer) params[0];
        HashMap<String, Object> result = (HashMap<String, Object>) params[1];
        if (result != null) {
            switch (flag) {
                case 10042: {
                    int status = (int) result.get(ApiConstants.statusCodeKey);
                    // Status 0 is success: a toast built from title and the ka string, result code
                    // 888 for the caller, then finish; any other status shows the server's
                    // message.
                    if (status == 0) {
                        Utils.showToast(this, String.format("%s" + getString(R.string.ka), title));
                        setResult(888);
                        finish();
                    } else {
                        Utils.showToast(this, (String) result.get(ApiConstants.messageKey));
                    }
                    break;
                }
            }
        }
        // Runs for every callback, including a null result.
        LoadingDialogHelper.dismiss(this);
    }

    public void init() {
        closeButton = (Button) findViewById(R.id.n1);
        titleView = (TextView) findViewById(R.id.mO);
        submitButton = (Button) findViewById(R.id.q1);
        submitButton.setBackgroundDrawable(null);
        title = getString(R.string.V8);
        titleView.setText(title);
        submitButton.setText(R.string.k3);
        submitButton.setVisibility(View.VISIBLE);

        closeButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);

        contentEdit = (EditText) findViewById(R.id.Z4);
        countView = (TextView) findViewById(R.id.DR);
        tipImage = (ImageView) findViewById(R.id.Ei);

        contentEdit.addTextChangedListener(textWatcher);

        // Starts the counter at the full allowance, since the watcher only updates it once the
        // text changes.
        countView.setText(String.valueOf(maxLength));
        tipImage.setVisibility(View.GONE);
    }


    /**
     * 回复留言
     */
    public final void submitReply() {
        // Same length rules and submitting flag as submitNote().
        String content = contentEdit.getText().toString().trim();
        if (content.length() <= 0) {
            Utils.showToastResId(this, R.string.P1);
            return;
        }
        if (content.length() > maxLength) {
            Utils.showToastResId(this, R.string.Q1);
            return;
        }
        if (submitting)
            return;
        submitting = true;
        HashMap<String, Object> urlParams = new HashMap<>();
        urlParams.put("fuid", fuid);
        urlParams.put("aid", aid);
        urlParams.put("auid", AppPrefs.loadCurrentUser(this).getUid());
        urlParams.put("anickname", AppPrefs.loadCurrentUser(this).getNickname());
        // The reply goes to the author of the original message, read from messageInfo rather than
        // from the buid and bnickname extras.
        urlParams.put("buid", messageInfo.getAUid());
        urlParams.put("bnickname", messageInfo.getANickname());
        urlParams.put("note", content);
        RequestTask requestTask = new RequestTask(10042, urlParams);
        addTask(requestTask, this);
    }
}
