/*
 * Provides one text-entry screen that serves several callers, with the mode taken from the intent
 * extra "type". On confirm, mode 1 sends the note as request 10031 and mode 2 hands the text
 * straight back with result code 500. Mode 3 saves it as request 10060 together with the "aid"
 * extra, and on success it returns the text with result code 900. The confirm handler has branches
 * for modes 1, 2 and 3 only. Network replies arrive in refresh, which shows the outcome and closes
 * the screen on success. The declaration field is shared between the click handler and refresh.
 */
package com.alsania.ui;

import android.content.Context;
import android.content.Intent;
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

import app.response.ApiConstants;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdviceActivity extends BaseActivity {
    /**
     * Holds the mode read from the intent. It picks both the labels set in init and the branch
     * taken on confirm.
     */
    public int type;
    public int aid;
    public String declaration;
    public EditText editText;

    /**
     * One listener serves both the back and the confirm buttons, telling them apart by view id.
     */
    public class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The text is re-read and trimmed on every click, including back. Both the mode 3
            // request and the 10060 branch of refresh use this value.
            declaration = editText.getText().toString().trim();
            switch (v.getId()) {
                case R.id.btn_back: {
                    AdviceActivity.this.finish();
                    break;
                }
                case R.id.btn_confirm: {
                    switch (type) {
                        // Mode 1 defers to submitNote, which reads and checks the text again on
                        // its own.
                        case 1: {
                            submitNote();
                            break;
                        }
                        // Mode 2 sends no request. It returns the trimmed text, even when that
                        // text is empty, under result code 500.
                        case 2: {
                            Intent adviceIntent = new Intent();
                            adviceIntent.putExtra("declaration", declaration);
                            AdviceActivity.this.setResult(500, adviceIntent);
                            AdviceActivity.this.finish();
                            break;
                        }
                        case 3: {
                            // In mode 3 an empty text does nothing at all: no toast and no
                            // request.
                            if(TextUtils.isEmpty(declaration)){

                            }else {
                                // The loading dialog opened here is closed in refresh when the
                                // 10060 reply comes back.
                                Utils.showLoadingDialog(AdviceActivity.this);
                                HashMap<String, Object> requestData = new HashMap<String, Object>();
                                requestData.put("aid", aid);
                                requestData.put("declaration", declaration);
                                RequestTask task = new RequestTask(10060, requestData);
                                addTask(task, AdviceActivity.this);
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Trims the text and shows a toast if it is empty. Otherwise it queues request 10031 with the
     * note and a fixed type of 1, and the reply comes back through refresh.
     */
    public final void submitNote() {
        String note = editText.getText().toString().trim();
        if (TextUtils.isEmpty(note)) {
            Toast.makeText(this, R.string.advice_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, Object> requestData = new HashMap<String, Object>();
        requestData.put("note", note);
        requestData.put("type", 1);
        RequestTask task = new RequestTask(10031, requestData);
        addTask(task, this);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        setLightMode();
        init();
    }

    public void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        Button btnBack = (Button) findViewById(R.id.btn_back);
        Button btnConfirm = (Button) findViewById(R.id.btn_confirm);
        btnConfirm.setVisibility(View.VISIBLE);
        editText = (EditText) findViewById(R.id.et_advice);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        Intent intent = getIntent();
        // Missing extras default to 0. Type 0 matches no case below, so the title and button keep
        // their layout defaults.
        type = intent.getIntExtra("type", 0);
        aid = intent.getIntExtra("aid", 0);
        // This may be null when the caller passes no text; setText then just shows an empty field.
        declaration = intent.getStringExtra("declaration");
        editText.setText(declaration);
        switch (type) {
            case 1: {
                tvTitle.setText(R.string.advice_title);
                btnConfirm.setText(R.string.advice_submit);
                break;
            }
            // There is no break here, so mode 2 falls through into case 3 and uses the same
            // declaration title and save label.
            case 2: {
            }
            case 3: {
                tvTitle.setText(R.string.declaration_title);
                btnConfirm.setText(R.string.declaration_save);
                break;
            }
            case 4: {
                tvTitle.setText(R.string.advice_title_other);
                btnConfirm.setText(R.string.advice_submit);
                break;
            }
        }

        // A single-thread scheduler opens the keyboard 200 ms later, after the focus request
        // above. Calling shutdown straight away still lets this delayed task run, because a
        // ScheduledThreadPoolExecutor by default runs delayed tasks that were queued before
        // shutdown.
        final ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
        exec.schedule(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200, TimeUnit.MILLISECONDS);
        exec.shutdown();

        // The same handler instance goes on both buttons, so the switch in onClick decides by id.
        ClickHandler handler = new ClickHandler();
        btnBack.setOnClickListener(handler);
        btnConfirm.setOnClickListener(handler);
    }

    /**
     * Receives the action id in params[0] and the parsed reply map in params[1], and hides the
     * loading dialog first. A status code of 0 counts as success. When the map is null, no action
     * is handled, but the loading helper is still released at the end.
     */
    @Override
    public void refresh(Object... params) {
        Utils.hideLoadingDialog(this);
        int action = (Integer) params[0];
        HashMap<String, Object> dataMap = (HashMap<String, Object>) params[1];
        String msg;
        Integer code;
        if (dataMap != null) {
            msg = (String) dataMap.get(ApiConstants.messageKey);
            code = (Integer) dataMap.get(ApiConstants.statusCodeKey);
            switch (action) {
                case 10031:
                    if (code == 0) {
                        Toast.makeText(this, R.string.advice_success, Toast.LENGTH_SHORT).show();
                        this.finish();
                    } else {
                        // The server message is appended to the local failure text, so the user
                        // sees both.
                        Toast.makeText(this, getString(R.string.advice_failed) + msg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 10060:
                    if(code == 0){
                        Utils.showToastResId(this, R.string.declaration_success);
                        Intent dIntent = new Intent();
                        // Returns the text as it was read on the click that sent request 10060,
                        // not any later edit.
                        dIntent.putExtra("declaration", declaration);
                        setResult(900, dIntent);
                        AdviceActivity.this.finish();
                    }else {
                        Utils.showToast(this, msg);
                    }
                    break;
            }

        }
        // Runs on every path, including a null map, so the loading helper is always released.
        LoadingDialogHelper.release(this);
    }
}
