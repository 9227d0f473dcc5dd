/*
 * Sends a report about one photo, with a free-text note that must not be empty. onCreate reads the
 * photo id, an optional report type and currentType from the intent. init wires the title bar and
 * note field, and submitReport queues request 10021 with pid, note and type. The overridden
 * addTask opens a loading dialog for each queued request, and refresh hides it, clears the
 * submitting flag, and then finishes the screen when the status is 0 or shows the server message
 * otherwise.
 */
package com.alsania.ui.photo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import app.response.ApiConstants;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.HashMap;

public class ReportPhotoActivity extends BaseActivity {

    public Button backButton;
    public TextView titleText;
    public Button submitButton;
    public EditText noteEdit;
    public int pid;
    public String typeExtra = null;
    /**
     * Blocks a second queued report until refresh handles the reply.
     */
    public boolean submitting = false;

    /**
     * Default report type, replaced by the intent's type string when one was given.
     */
    public String reportType = "reportimage";
    public int currentType;

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.n1) {
                finish();
            } else if (id == R.id.q1) {
                submitReport();
            }
        }
    };

    public final void submitReport() {
        // Only a note that is empty after trimming is rejected; this screen checks no length
        // limit.
        String strInfo = noteEdit.getText().toString().trim();
        if (strInfo == null || strInfo.equals("")) {
            Utils.showToastResId(ReportPhotoActivity.this, R.string.P1);
            return;
        }

        if (!submitting) {
            submitting = true;
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("pid", pid);
            params.put("note", strInfo);
            // Once an intent type is copied in, reportType keeps it for any later submit.
            if (typeExtra != null) {
                reportType = typeExtra;
            }
            params.put("type", reportType);
            addTask(new RequestTask(10021, params), ReportPhotoActivity.this);
        }
    }

    @Override
    public void addTask(RequestTask task, Context context) {
        // The base class queues the request first; the loading dialog is then opened and is hidden
        // again in refresh.
        super.addTask(task, context);
        Utils.showLoadingDialog(this);
    }

    public void init() {
        backButton = (Button) findViewById(R.id.n1);
        titleText = (TextView) findViewById(R.id.mO);
        submitButton = (Button) findViewById(R.id.q1);
        titleText.setText(R.string.X8);
        submitButton.setText(R.string.z1);
        submitButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        noteEdit = (EditText) findViewById(R.id.R4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.R8);
        setLightMode();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("pid")) {
                pid = extras.getInt("pid");
            }
            if (extras.containsKey("type")) {
                // Read as a string, while the comment screens read their type extra as an integer.
                typeExtra = extras.getString("type");
            }
            if (extras.containsKey("currentType")) {
                currentType = extras.getInt("currentType");
            }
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

    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object... params) {
        // Reset before anything else, so a failed or empty reply still allows resubmitting.
        submitting = false;
        Utils.hideLoadingDialog(this);
        int action = (Integer) params[0];
        HashMap<String, Object> contentMap = (HashMap<String, Object>) params[1];

        if (contentMap != null) {
            switch (action) {
                case 10021:
                    int returnValue = (Integer) contentMap.get(ApiConstants.statusCodeKey);
                    // Status 0 shows a success toast and closes the screen without setting a
                    // result.
                    if (returnValue == 0) {
                        Utils.showToastResId(ReportPhotoActivity.this, R.string.Y8);
                        finish();
                    } else {
                        Utils.showToast(ReportPhotoActivity.this, (String) contentMap.get(ApiConstants.messageKey));
                    }
                    break;
            }
        }
        LoadingDialogHelper.dismiss(this);
    }
}
