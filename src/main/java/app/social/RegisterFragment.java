/*
 * Collects an account name, password and gender for sign-up, validates them, and sends a
 * registration request through the host activity's task queue. initViews wires the widgets,
 * defaults to male with the agreement accepted, and keeps the submit button's background in step
 * with whether both fields hold text. submit checks the input in order and calls requestRegister,
 * whose reply comes back on handler and reaches onRegisterResult; on status 0 it opens the
 * nickname screen with the account details. Picking a gender also decodes a default avatar and
 * writes it to the cache directory.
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

import app.elneza.BaseBindingFragment;
import app.response.ApiConstants;
import task.RequestTask;

import com.talrivan.live.R;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.NickNamAfterRegisterActivity;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class RegisterFragment extends BaseBindingFragment
		implements View.OnClickListener{
	private Context context;
	private int roomId;
    private EditText accountInput;
    private EditText passwordInput;
    private Button submitButton;
    private Button agreeCheckbox;
    private TextView agreementText;
    private Button maleButton;
    private Button femaleButton;
    /**
     * 1 is male and 2 is female; submit rejects any other value.
     */
    private int gender;
    private Bitmap avatar;
    private RelativeLayout rootLayout;
    private String account;
	private String password;
    private String registerType;
	private String pushProtocol;
    /**
     * Set while a request is in flight so repeated taps send only one; cleared when the result
     * arrives.
     */
    private boolean submitting;

	public static RegisterFragment newInstance(int roomId, String pushProtocol) {
        RegisterFragment fragment = new RegisterFragment();
		Bundle args = new Bundle();
		args.putInt("roomid", roomId);
		args.putString("PUSH_PROTOCOL", pushProtocol);
		fragment.setArguments(args);

        return fragment;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are read without a null check, so the fragment has to be created through
		// newInstance.
		roomId = getArguments().getInt("roomid");
		pushProtocol = getArguments().getString("PUSH_PROTOCOL");
	}
	
	@Override
	public void initViews() {
		context = getActivity();
        // inputMethodManager is assigned here and used by updateTitle, submit and the root click
        // handler, so initViews has to run before any of them.
        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        accountInput = (EditText) findViewById2(R.id.et_account);
        passwordInput = (EditText) findViewById2(R.id.et_password);
        maleButton = (Button) findViewById2(R.id.btn_male);
        femaleButton = (Button) findViewById2(R.id.btn_female);
        submitButton = (Button) findViewById2(R.id.btn_register);
        agreeCheckbox = (Button) findViewById2(R.id.btn_agree);
        agreementText = (TextView) findViewById2(R.id.tv_agreement);
        scrollView = (ScrollView) findViewById2(R.id.scroll_view);
        rootLayout = (RelativeLayout) findViewById2(R.id.root_layout);
        // Tapping the background clears focus from both fields, moves it to the scroll view and
        // hides the keyboard.
        rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(accountInput.hasFocus()) {
                    accountInput.clearFocus();
                }
                if(passwordInput.hasFocus()) {
                    passwordInput.clearFocus();
                }
				scrollView.requestFocus();
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        agreeCheckbox.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        accountInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
        // The agreement starts accepted and gender starts as male (1), so a user who fills in only
        // account and password passes those two checks.
        agreeCheckbox.setSelected(true);
        //默认选择了男性
        maleButton.setSelected(true);
        gender = 1;
        femaleButton.setSelected(false);
        accountInput.setFocusable(true);
        accountInput.setFocusableInTouchMode(true);
        accountInput.requestFocus();
	}

	@Override
	public View createView() {
		View view = View.inflate(getActivity(), R.layout.fragment_register, null);
		return view;
	}

	@Override
	public void updateTitle() {
        inputMethodManager.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
	}

    public final void submit() {
        // Checks run in order and stop at the first failure, each with its own toast: empty
        // account, empty password, invalid account (field cleared), invalid password (field
        // cleared), gender, agreement. For example "  bob " is trimmed to "bob" before validation.
        account = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            Utils.showToast(context, getString(R.string.account_empty));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Utils.showToast(context, getString(R.string.password_empty));
            return;
        }
        if (!Utils.isValidUsername(account)) {
            Utils.showToast(context, getString(R.string.account_invalid));
            accountInput.setText("");
            return;
        }
        if (!Utils.isValidPassword(password)) {
            Utils.showToast(context, getString(R.string.password_invalid));
            passwordInput.setText("");
            return;
        }
        if (gender != 1 && gender != 2) {
            Utils.showToast(context, getString(R.string.gender_not_selected));
            return;
        }
        if (!agreeCheckbox.isSelected()) {
        	Utils.showToast(context, getString(R.string.agreement_not_accepted));
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
        // registerType is forwarded to the nickname screen after a successful request.
        registerType = "username";
        requestRegister();
    }

    public void updateSubmitButton(boolean enabled) {
        if (enabled) {
            submitButton.setBackgroundResource(R.drawable.btn_register_enabled);
        } else {
            submitButton.setBackgroundResource(R.drawable.btn_register_disabled);
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the background changes; the button stays clickable and submit validates either
            // way.
            boolean enabled = !TextUtils.isEmpty(accountInput.getText())
                    && !TextUtils.isEmpty(passwordInput.getText());
            updateSubmitButton(enabled);
        }
    };
    private InputMethodManager inputMethodManager;
    private ScrollView scrollView;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            try {
                // The message's what, obj and arg1 become params 0, 1 and 2, so the response map
                // is msg.obj.
                onRegisterResult(msg.what, msg.obj, msg.arg1);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
    };
    public final void requestRegister() {
		if (!submitting) {
			submitting = true;
			Utils.showLoadingDialog(context, getString(R.string.registering), false, false);
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put("value", account);
			requestParams.put("type", "account");
			// Request 10054 carries only the account value with type "account"; the password
			// reaches the next screen as an Intent extra. handler is passed along to receive the
			// result.
			RequestTask registerTask =  new RequestTask(10054, requestParams);
			getBaseActivity().addTask(registerTask, getBaseActivity(), handler);
		}
    }
	@SuppressWarnings("unchecked")
    public void onRegisterResult(Object... params) {
		// Reset first so a failed or rejected attempt can be submitted again.
		submitting = false;
		Utils.hideLoadingDialog(context);
		final HashMap<String, Object> response = (HashMap<String, Object>)params[1];
        if (response != null) {
            Integer code = (Integer) response.get(ApiConstants.statusCodeKey);
            String message = (String) response.get(ApiConstants.messageKey);
            // Status 0 means success here; any other code shows the server's message as a toast
            // and stays on this screen.
            if (code == 0) {
                Intent intent = new Intent(context, NickNamAfterRegisterActivity.class);
                intent.putExtra("roomid", roomId);
                intent.putExtra("PUSH_PROTOCOL", pushProtocol);
                intent.putExtra("account", account);
                intent.putExtra("password", password);
                intent.putExtra("registerType", registerType);
                // subtype 2 and the chosen gender travel with the credentials to the nickname
                // screen.
                intent.putExtra("subtype", 2);
                intent.putExtra("gender", gender);
                startActivity(intent);
            } else {
                Utils.showToast(context, message);
            }
        }
    }

	/**
	 * Writes avatar into the app cache directory as JPEG at quality 100 and returns compress's
	 * result; the stream is closed in finally whether or not compression succeeds.
	 */
	public final boolean saveAvatar(Bitmap avatar, String fileName) {
		FileOutputStream os = null;
		File photoFile = null;
        try {
            photoFile = new File(context.getCacheDir(), fileName);
            os = new FileOutputStream(photoFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            return avatar.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_male) {
            gender = 1;
            maleButton.setSelected(true);
            femaleButton.setSelected(false);
            try {
                // Both gender buttons decode their default avatar and save it under the same file
                // name, so the last choice overwrites the earlier one.
                InputStream in = getResources().openRawResource(R.drawable.default_avatar_male);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                avatar = bitmap;
                saveAvatar(avatar, "file_avatar.jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewId == R.id.btn_female) {
            gender = 2;
            maleButton.setSelected(false);
            femaleButton.setSelected(true);
            try {
                InputStream in = getResources().openRawResource(R.drawable.default_avatar_female);
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                avatar = bitmap;
                saveAvatar(avatar, "file_avatar.jpg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (viewId == R.id.btn_register) {
			submit();
		} else if (viewId == R.id.btn_agree) {
			// The agree button works as a checkbox through its selected state, which submit reads.
			if (agreeCheckbox.isSelected()) {
				agreeCheckbox.setSelected(false);
			} else {
				agreeCheckbox.setSelected(true);
			}
		} else if (viewId == R.id.tv_agreement) {
			openClause();
		}
	}

	public final void openClause() {
        Intent intent = new Intent();
        intent.setClass(context, HtmlDisplayActivity.class);
        // The agreement page opens in HtmlDisplayActivity with a fixed title, type 2 and a static
        // URL.
        intent.putExtra("title", "条款");
        intent.putExtra("currentType", 2);
        intent.putExtra("url", "https://static.example/mobile/clause/clause.html");
        startActivity(intent);
    }
    
}
