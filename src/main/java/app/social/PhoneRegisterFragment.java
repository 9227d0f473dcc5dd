/*
 * Registers a new account by phone. The user asks for a verification code, then enters the code, a
 * password, a gender and agreement to the terms, and the code is sent for checking. Requests go
 * through getBaseActivity().addTask with countdownHandler as the reply target, so results arrive
 * as handler messages and reach onTaskResult by task id. Task 10054 (code request) starts a
 * sixty-second resend countdown on success. Task 20019 (registration) opens the nickname screen,
 * which receives the phone, password, gender and room extras. The busy flag lets only one of these
 * requests run at a time.
 */
package app.social;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.NickNamAfterRegisterActivity;
import com.alsania.utils.Utils;
import app.elneza.BaseBindingFragment;
import app.DialogUtils;
import app.response.ApiConstants;
import task.RequestTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Create it through newInstance: onCreate reads the room id and push protocol from the arguments
 * that method sets.
 */
public class PhoneRegisterFragment extends BaseBindingFragment implements View.OnClickListener {


    /**
     * Host activity, captured in initViews and used for toasts, dialogs and intents.
     */
    private Context hostContext;

    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private Button getCodeButton;
    private Button maleButton;
    private Button femaleButton;
    private Button registerButton;
    private Button agreeCheckbox;
    private TextView agreementText;
    private RelativeLayout rootLayout;
    private ScrollView scrollView;

    private boolean countingDown;
    private boolean busy;
    private int roomId;
    /**
     * 1 for male, 2 for female. initViews selects 1, and the gender buttons switch it.
     */
    private int gender;
    private int countdownMessage = 1;
    private int countdown = 0;
    /**
     * Last default avatar decoded by a gender button; it is also written to the cache as
     * file_avatar.jpg.
     */
    private Bitmap avatarBitmap;
    private String pushProtocol;

    private String phone;
    private String verifyCode;
    private String password;
    /**
     * Set to mobile by validateAndRegister and forwarded to the nickname screen.
     */
    private String registerType;

    /**
     * Puts roomId and pushProtocol into the arguments bundle under the keys onCreate reads back.
     */
    public static PhoneRegisterFragment newInstance(int roomId, String pushProtocol) {
        PhoneRegisterFragment fragment = new PhoneRegisterFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("roomid", roomId);
        bundle.putString("PUSH_PROTOCOL", pushProtocol);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Handles a task reply as (taskId, result map, arg1). It always clears busy and the dialog
     * first, then acts on the status. A null map ends silently after that.
     */
    public void onTaskResult(Object... results) {
        Utils.hideLoadingDialog(hostContext);
        busy = false;
        HashMap<String, Object> ret = (HashMap<String, Object>) results[1];
        int taskId = (Integer) results[0];
        if (ret != null) {
            Integer status = (Integer) ret.get(ApiConstants.statusCodeKey);
            String description = (String) ret.get(ApiConstants.messageKey);
            // Status 0 with an id other than 20019 or 10054 does nothing.
            if (status == 0) {
                if (taskId == 20019) {
                    openNickname();
                } else if (taskId == 10054) {
                    countdownHandler.sendEmptyMessage(countdownMessage);
                    countdown = 60;
                    Utils.showToastDefault(description);
                }
            } else if (status == ApiConstants.errorCodeServer && !TextUtils.isEmpty(description)) {
                DialogUtils.showBanDialog(getActivity(),description);
            } else {
                Utils.showToastDefault(description);
            }
        }
    }


    // ticks the resend countdown once per second; other messages are task results
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (countdownHandler == null) {
                return;
            }
            try {

                // Tick cycle: 60 becomes 59 on the first message, then drops by one each second
                // down to 0. At 0 the label resets and rescheduling stops.
                if (message.what == countdownMessage) {
                    countdown--;
                    updateCountdownLabel();
                    if (countdown > 0) {
                        sendEmptyMessageDelayed(countdownMessage, 1000);
                    }
                } else {
                    // Task replies that addTask delivers to this handler land here and are passed
                    // to onTaskResult.
                    onTaskResult(message.what, message.obj, message.arg1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Submit looks enabled only when phone, code and password are all non-empty;
            // validateAndRegister still checks each field on its own.
            boolean enable = !TextUtils.isEmpty(phoneInput.getText()) && !TextUtils.isEmpty(codeInput.getText()) && !TextUtils.isEmpty(passwordInput.getText());
            setSubmitEnabled(enable);
        }
    };

    @Override
    public View createView() {
        return View.inflate(getActivity(), R.layout.phone_reg, null);
    }

    private InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without newInstance, because getArguments is then
        // null.
        roomId = getArguments().getInt("roomid");
        pushProtocol = getArguments().getString("PUSH_PROTOCOL");
    }

    @Override
    public void initViews() {
        hostContext = getActivity();
        inputMethodManager = (InputMethodManager) hostContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        phoneInput = (EditText) findViewById2(R.id.phone_num);
        codeInput = (EditText) findViewById2(R.id.code);
        passwordInput = (EditText) findViewById2(R.id.et_login_pwd);
        getCodeButton = (Button) findViewById2(R.id.request_code);
        maleButton = (Button) findViewById2(R.id.button_male);
        femaleButton = (Button) findViewById2(R.id.button_female);
        registerButton = (Button) findViewById2(R.id.login);
        agreeCheckbox = (Button) findViewById2(R.id.checkbox_agree);
        agreementText = (TextView) findViewById2(R.id.tv_agreement);

        getCodeButton.setOnClickListener(this);
        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreeCheckbox.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        scrollView = (ScrollView) findViewById2(R.id.scroll_login);
        rootLayout = (RelativeLayout) findViewById2(R.id.rl_phone_login);

        // tapping outside the inputs drops their focus and hides the keyboard
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (phoneInput.hasFocus()) {
                    phoneInput.clearFocus();
                }
                if (codeInput.hasFocus()) {
                    codeInput.clearFocus();
                }

                if (passwordInput.hasFocus()) {
                    passwordInput.clearFocus();
                }
                // Focus moves to the scroll view so that no input keeps it.
                scrollView.requestFocus();

                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });

        countingDown = false;

        phoneInput.addTextChangedListener(inputWatcher);
        codeInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);

        // Agreement starts selected and gender starts as male, so both checks in
        // validateAndRegister pass unless the user changes them.
        agreeCheckbox.setSelected(true);

        maleButton.setSelected(true);
        gender = 1;
        femaleButton.setSelected(false);
    }

    /**
     * Only swaps the background; clicks on the button are handled either way.
     */
    public void setSubmitEnabled(boolean enable) {
        if (enable) {
            registerButton.setBackgroundResource(R.drawable.login_button_enabled);
        } else {
            registerButton.setBackgroundResource(R.drawable.login_button_disabled);
        }
    }

    public void updateCountdownLabel() {
        if (countdown > 0) {
            getCodeButton.setBackgroundResource(R.drawable.get_code_counting);
            // For example, countdown 42 shows 42 followed by the countdown_suffix string.
            getCodeButton.setText(countdown + getString(R.string.countdown_suffix));
            countingDown = true;
        } else {
            getCodeButton.setBackgroundResource(R.drawable.get_code_normal);
            getCodeButton.setText(getString(R.string.phone_getcode));
            countingDown = false;
        }
    }

    @Override
    public void updateTitle() {
        inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
    }

    /**
     * Checks run in this order: phone, empty code, code format, password, gender, agreement. The
     * first failure shows its toast and stops, and a code rejected by Utils.isValidPassword also
     * clears the code field.
     */
    public final void validateAndRegister() {
        phone = phoneInput.getText().toString().trim();
        verifyCode = codeInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            Utils.showToast(hostContext, getString(R.string.inputlogin));
            return;
        }

        if (TextUtils.isEmpty(verifyCode)) {
            Utils.showToast(hostContext, getString(R.string.empty_code_tip));
            return;
        }

        if(!Utils.isValidPassword(verifyCode)){
            Utils.showToast(hostContext, getString(R.string.invalid_code_tip));
            codeInput.setText("");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Utils.showToast(hostContext, getString(R.string.empty_pwd_tip));
            return;
        }
        if (gender != 1 && gender != 2) {
            Utils.showToast(hostContext, getString(R.string.choose_gender_tip));
            return;
        }

        if (!agreeCheckbox.isSelected()) {
            Utils.showToast(hostContext, getString(R.string.agree_clause_tip));
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);

        registerType="mobile";
        submitRegistration();
    }

    /**
     * Sends only the phone and the code as task 20019. Password, gender and type stay in fields
     * until openNickname passes them on, and onTaskResult clears busy.
     */
    public final void submitRegistration() {
        if (busy) {
            return;
        }
        busy = true;
        Utils.showLoadingDialog(hostContext, getString(R.string.registering), false, false);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", phone);
        params.put("yz", verifyCode);
        RequestTask task = new RequestTask(20019, params);
        getBaseActivity().addTask(task, getBaseActivity(), countdownHandler);

    }

    /**
     * Called after task 20019 succeeds; the extras include subtype 1 and the trimmed password.
     */
    public final void openNickname() {
        Intent intent = new Intent(hostContext, NickNamAfterRegisterActivity.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("PUSH_PROTOCOL", pushProtocol);
        intent.putExtra("account", phone);
        intent.putExtra("password", password);
        intent.putExtra("registerType",registerType);
        intent.putExtra("subtype",1);
        intent.putExtra("gender",gender);
        startActivity(intent);

    }

    /**
     * Opens the terms page in HtmlDisplayActivity with currentType 2.
     */
    public final void openClause() {
        Intent intent = new Intent();
        intent.setClass(hostContext, HtmlDisplayActivity.class);
        intent.putExtra("title", "条款");
        intent.putExtra("currentType", 2);
        intent.putExtra("url", "https://pics.example/mobile/clause_live/clause.html");
        startActivity(intent);
    }

    /**
     * Task 10054 sends the phone as value with type mobile. The countdown starts only when
     * onTaskResult sees status 0 for this id.
     */
    public final void requestVerifyCode() {

        phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Utils.showToastResId(getActivity(), R.string.inputlogin);
            return;
        }

        if (busy) {
            return;
        }
        busy = true;

        Utils.showLoadingDialog(hostContext, getString(R.string.getting_code), false, false);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("value", phone);
        params.put("type", "mobile");
        RequestTask task = new RequestTask(10054, params);
        getBaseActivity().addTask(task, getBaseActivity(), countdownHandler);

    }

    // writes the bitmap as JPEG into the cache directory
    public final boolean saveBitmapToCache(Bitmap bitmap, String filename) {
        FileOutputStream bos = null;
        File file = null;
        try {

            // Reusing the same filename overwrites the previous file in the cache directory.
            file = new File(hostContext.getCacheDir(), filename);
            bos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // Written at quality 100; the stream is closed in finally whether compress returns or
            // throws.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each gender tap also decodes the matching default avatar and caches it as
        // file_avatar.jpg. A failure there is printed and swallowed, leaving gender and selection
        // already changed.
        if (id == R.id.button_male) {
            gender = 1;
            maleButton.setSelected(true);
            femaleButton.setSelected(false);
            try {
                InputStream avatarStream = getResources().openRawResource(R.drawable.avatar_male_default);
                try {
                    avatarBitmap = BitmapFactory.decodeStream(avatarStream);
                } finally {
                    avatarStream.close();
                }
                saveBitmapToCache(avatarBitmap, "file_avatar.jpg");

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.button_female) {
            gender = 2;
            maleButton.setSelected(false);
            femaleButton.setSelected(true);
            try {
                InputStream avatarStream = getResources().openRawResource(R.drawable.avatar_female_default);
                try {
                    avatarBitmap = BitmapFactory.decodeStream(avatarStream);
                } finally {
                    avatarStream.close();
                }
                saveBitmapToCache(avatarBitmap, "file_avatar.jpg");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.login) {
            validateAndRegister();
        } else if (id == R.id.request_code) {
            // Taps are ignored while the countdown runs.
            if (!countingDown) {
                requestVerifyCode();
            }
        } else if (id == R.id.checkbox_agree) {
            // Toggles the agreement state that validateAndRegister checks.
            if (agreeCheckbox.isSelected()) {
                agreeCheckbox.setSelected(false);
            } else {
                agreeCheckbox.setSelected(true);
            }
        } else if (id == R.id.tv_agreement) {
            openClause();
        }
    }

    @Override
    public void onDestroy() {
        // Removes only pending ticks; queued task replies use other what values and stay in the
        // queue.
        countdownHandler.removeMessages(countdownMessage);
        super.onDestroy();
    }


}
