/*
 * Collects a short text comment about a photo and posts it as one request, then closes with result
 * code 888 once the server reports status 0. onCreate copies the target ids and nickname from the
 * launching intent into fields. init wires the views and opens the soft keyboard. submitComment
 * checks the trimmed text and queues request 10051, built from those fields plus the current user.
 * refresh gets the reply, clears the submitting flag so another attempt can be made, and either
 * shows the server message or finishes, while the text watcher keeps the remaining-character
 * counter in step with maxLength.
 */
package com.alsania.ui.photo;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.util.AppPrefs;
import app.response.ApiConstants;
import task.LoadingDialogHelper;
import task.RequestTask;

public class AddPhotoCommentActivity extends BaseActivity {

    public Button backButton;
    public TextView titleText;
    public Button submitButton;
    public EditText commentEdit;
    public TextView remainText;
    public ImageView iconImage;
    /**
     * Upper bound on the trimmed length checked in submitComment and on the raw length enforced by
     * the text watcher; the counter also starts at this value.
     */
    public int maxLength = 50;
    public int type = 0;
    /**
     * Read from the application instance when the activity object is constructed; used as the
     * screen title and as the leading part of the success toast.
     */
    public String title = ShowSelfApp.getInstance2().getString(R.string.y6);
    public int pid;
    public int fuid;
    public int buid;
    public String bnickname;
    /**
     * Stops a second request from being queued while one is pending; set in submitComment and
     * cleared at the top of refresh, whatever the reply.
     */
    public boolean submitting = false;

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.n1) {
                finish();
            } else if (id == R.id.q1) {
                submitComment();
            }
        }
    };

    public final void submitComment() {
        // Trimming makes a comment of only spaces count as empty, and the limit applies to the
        // trimmed length, so 45 letters followed by 5 spaces passes with a length of 45.
        String strInfo = commentEdit.getText().toString().trim();
        if (strInfo.length() <= 0) {
            Utils.showToastResId(AddPhotoCommentActivity.this, R.string.P1);
            return;
        } else if (strInfo.length() > maxLength) {
            Utils.showToastResId(AddPhotoCommentActivity.this, R.string.Q1);
            return;
        } else if (!submitting) {
            submitting = true;
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("pid", pid);
            params.put("type", type);
            params.put("fuid", fuid);
            params.put("buid", buid);
            params.put("bnickname", bnickname);
            params.put("auid", AppPrefs.loadCurrentUser(this).getPropUrl());
            params.put("anickname", AppPrefs.loadCurrentUser(this).getNickname());
            params.put("note", strInfo);
            // The reply comes back through refresh with 10051 as its action, the only action
            // refresh handles.
            addTask(new RequestTask(10051, params), AddPhotoCommentActivity.this);
        }
    }

    public TextWatcher textWatcher = new TextWatcher() {

        public CharSequence currentText;
        public int selectionStart;
        public int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            int maxLen = maxLength;
            int len = s.length();
            // Shows the characters left, e.g. 50 minus 12 typed gives 38; the delete below fires
            // this callback again, which rewrites the counter for the shortened text.
            remainText.setText(String.valueOf(maxLen - len));
            selectionStart = commentEdit.getSelectionStart();
            selectionEnd = commentEdit.getSelectionEnd();
            // Over the limit, the character just before the cursor is removed: typing a 51st
            // character at the end leaves the cursor at 51, so [50, 51) is deleted. The delete
            // fires this watcher again, which repeats the check until the text fits.
            if (currentText.length() > maxLen) {
                s.delete(selectionStart - 1, selectionEnd);
                // read after delete: the nested watcher call has updated the selection
                int tempSelection = selectionEnd;
                // Setting the text moves the cursor, so the saved position is restored on the next
                // line.
                commentEdit.setText(s);
                commentEdit.setSelection(tempSelection);
            }
        }
    };

    public void init() {
        backButton = (Button) findViewById(R.id.n1);
        titleText = (TextView) findViewById(R.id.mO);
        submitButton = (Button) findViewById(R.id.q1);
        titleText.setText(title);
        submitButton.setText(R.string.a8);
        submitButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        commentEdit = (EditText) findViewById(R.id.Z4);
        remainText = (TextView) findViewById(R.id.DR);
        iconImage = (ImageView) findViewById(R.id.Ei);
        commentEdit.addTextChangedListener(textWatcher);
        remainText.setText(String.valueOf(maxLength));
        iconImage.setVisibility(View.GONE);
        commentEdit.setFocusable(true);
        // The keyboard is toggled 200 ms later on a background thread; shutdown only refuses new
        // tasks, and by default a ScheduledThreadPoolExecutor still runs a delayed task that is
        // already scheduled.
        ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
        exec.schedule(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard's current visibility, so here it shows the
                // keyboard if it is hidden.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 200, TimeUnit.MILLISECONDS);
        exec.shutdown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.va);
        // Absent keys leave the field defaults: type and the ids stay 0, bnickname stays null.
        Bundle extras = getIntent().getExtras();
        if (extras.containsKey("pid")) {
            pid = extras.getInt("pid");
        }
        if (extras.containsKey("fuid")) {
            fuid = extras.getInt("fuid");
        }
        if (extras.containsKey("type")) {
            type = extras.getInt("type");
        }
        if (extras.containsKey("buid")) {
            buid = extras.getInt("buid");
        }
        if (extras.containsKey("bnickname")) {
            bnickname = extras.getString("bnickname");
        }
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

    @Override
    public void refresh(Object... params) {
        submitting = false;
        int action = (Integer) params[0];
        @SuppressWarnings("unchecked") HashMap<String, Object> contentMap = (HashMap<String, Object>) params[1];

        if (contentMap != null) {
            switch (action) {
                case 10051:
                    // Status 0 counts as success; the toast is the title followed by the formatted
                    // string resource.
                    int returnValue = (Integer) contentMap.get(ApiConstants.statusCodeKey);
                    if (returnValue == 0) {
                        Utils.showToast(AddPhotoCommentActivity.this, (String.format("%s" + getString(R.string.ka), title)));
                        // The launching screen gets result code 888 only on this path; leaving
                        // through the back button keeps the default result.
                        setResult(888);
                        finish();
                    } else {
                        Utils.showToast(AddPhotoCommentActivity.this, (String) contentMap.get(ApiConstants.messageKey));
                    }
                    break;
            }
        }
        // The loading dialog is dismissed after every reply, including one with a null content
        // map.
        LoadingDialogHelper.dismiss(this);
    }
}
