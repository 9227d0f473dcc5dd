/*
 * Lets the user edit a text passed in through the launching intent, then, depending on an integer
 * content type, either calls the LordaRelSession listener or shares the text to Qzone through a
 * Tencent instance. onCreate reads the extras, init binds the views and picks the title from the
 * type, and only then is the text put in the editor so the watcher counts it. A text watcher
 * enforces a 140-character limit by showing how many characters remain or exceed it and by
 * toggling the submit button. The submit routing and the share callbacks both key off the same
 * contentType field.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.live.R;
import com.alsania.utils.Utils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import app.util.ChatConfig;
import app.lordarel.LordaRelException;
import app.lordarel.LordaRelSession;
import share.QzoneShare;
import share.ShareParams;

public class ExposureSelfActivity extends BaseActivity {

	private Button backButton;
	private TextView titleView;
	private Button submitButton;

	private EditText contentEditText;
	private TextView wordCountView;
	private ImageView picView;

	private Tencent tencent;
	private String shareContent = "";

	private String accessToken;
	private String openId;
	private String picUrl;
	// 1, 2, 3, 7 submit through the sdk; 4, 5, 6, 8 share to QQ
	private int contentType;

	/**
	 * Back finishes the activity; submit routes by contentType, and any type outside 1 to 8
	 * (including the default 0) makes submit do nothing.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.n1:
				ExposureSelfActivity.this.finish();
				break;
			case R.id.q1:
				if (contentType == 1 || contentType == 2 || contentType == 3 || contentType == 7) {
					submitInvokeSdk();
				} else if (contentType == 4 || contentType == 5
						|| contentType == 6 || contentType == 8) {
					shareToQq();
				}
				break;
			}
		}
	};


	@Override
	public void refresh(Object... params) {
		// params must hold an Integer at index 0 and a HashMap at index 1, or the casts fail
		// before the loading dialog is hidden.
		int type = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> value = (HashMap<String, Object>) params[1];
		Utils.hideLoadingDialog(this);
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.va);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		Intent intent = getIntent();
		// Falls back to an empty Bundle so the containsKey checks work without extras; each
		// missing key leaves its field's default: empty content, type 0, and null token, openid
		// and picUrl.
		Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
		if (extras.containsKey("content")) {
			shareContent = extras.getString("content");
		}
		if(extras.containsKey("type")) {
			contentType=extras.getInt("type");
		}
		if (extras.containsKey("token")) {
			accessToken = extras.getString("token");
		}
		if (extras.containsKey("openid")) {
			openId = extras.getString("openid");
		}
		if (extras.containsKey("picurl")) {
			picUrl = extras.getString("picurl");
		}
		// init must run first because it looks up contentEditText and attaches the watcher;
		// setting the text afterwards fires the watcher, so the counter reflects the prefilled
		// content.
		init();
		contentEditText.setText(shareContent);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected void init() {

		backButton = (Button) findViewById(R.id.n1);
		titleView = (TextView) findViewById(R.id.mO);
		submitButton = (Button) findViewById(R.id.q1);

		// Types 1 and 4 share one title and 2, 3, 5 and 6 another; 7, 8 and any other type keep
		// the layout's own title.
		if (contentType == 1 || contentType == 4) {
			titleView.setText(R.string.z6);
		} else if (contentType == 2
				|| contentType == 3
				|| contentType == 5
				|| contentType == 6) {
			titleView.setText(R.string.x6);
		}

		submitButton.setText(R.string.z1);
		submitButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);

		contentEditText = (EditText) findViewById(R.id.Z4);
		wordCountView = (TextView) findViewById(R.id.DR);
		picView = (ImageView) findViewById(R.id.Ei);
		contentEditText.addTextChangedListener(textWatcher);
		wordCountView.setText(String.valueOf(maxLength));

        picView.setVisibility(View.GONE);
	}

	/**
	 * Shows the remaining (or exceeding) character count and disables submit when over the limit.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int number = 0;
			number = getContentEditText().getText().toString().length();
			// With 150 characters the counter shows 10 in red and submit is disabled; with 100 it
			// shows 40 in white and submit is enabled again.
			if (number <= maxLength) {
				number = maxLength - number;
				getWordCountView().setTextColor(0xffffffff);
				if (!submitButton.isEnabled()) {
					submitButton.setEnabled(true);
				}
			} else {
				number = number - maxLength;
				getWordCountView().setTextColor(0xffff0000);
				if (submitButton.isEnabled()) {
					submitButton.setEnabled(false);
				}
			}
			getWordCountView().setText(String.valueOf(number));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * Set when the instance is built, before onCreate runs, and read by the watcher on every
	 * change.
	 */
	private int maxLength = 140;

	private EditText getContentEditText() {
		return contentEditText;

	}

	private TextView getWordCountView() {
		return wordCountView;
	}

	private int pendingCount = 0;



	private void submitInvokeSdk() {
		invokeSdkAndToast();
	}

	private void shareToQq() {
		ShareParams shareParams = new ShareParams();
		// Uses the edited text, not the original extra, and returns silently when it is empty, so
		// no callback fires and the screen stays open.
		shareContent = contentEditText.getText().toString();
		if(TextUtils.isEmpty(shareContent))	return;
		shareParams.setTitle(
			Utils.normalizeText(shareContent + ChatConfig.seeMoreText + "4   (来自@ExampleStudio ）"));
		shareParams.setImageUrl("Picture");
		shareParams.setSource(picUrl);
		shareParams.setTargetUrl(picUrl);
		shareParams.setSite(getString(R.string.q3));
		shareParams.setSummary(ChatConfig.downloadUrl);
		// shareToQzone receives picUrl as the image and the text plus the suffix as the summary.
		final String qqShareImageUrl = picUrl;
		final String qqShareSummary = shareContent + ChatConfig.seeMoreText + "4   (来自@ExampleStudio ）";
		IUiListener listener = new IUiListener(){
			@Override
			public void onComplete(Object response) {
				// Posted with runOnUiThread so the toast and finish run on the main thread
				// whatever thread delivers the callback.
				ExposureSelfActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						// Type 4 and types 5 and 6 use string resources, 7 and 8 a literal
						// message; any other type shows nothing but the activity still finishes.
						if (contentType == 4) {
							Utils.showToastResId(getApplicationContext(), R.string.e3);

						} else if (contentType == 5 || contentType == 6) {
							Utils.showToastResId(getApplicationContext(), R.string.h);

						} else if (contentType == 7 || contentType == 8) {
							Toast.makeText(ExposureSelfActivity.this, "拉人气成功", ChatConfig.MAX_LIMIT).show();
						}
						ExposureSelfActivity.this.finish();
					}
				});
			}

			@Override
			public void onError(UiError e) {
				ExposureSelfActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						if (contentType == 4) {
							Utils.showToastResId(getApplicationContext(), R.string.d3);
						} else if (contentType == 5 || contentType == 6) {
							Utils.showToastResId(getApplicationContext(), R.string.v0);
						} else if (contentType == 7 || contentType == 8) {
							Toast.makeText(ExposureSelfActivity.this, "拉人气失败", ChatConfig.MAX_LIMIT).show();
						}
						ExposureSelfActivity.this.finish();
					}
				});
			}

			// Cancelling leaves the activity open with the edited text intact.
			@Override
			public void onCancel() {
			}
		};
		QzoneShare.shareToQzone(this, tencent,
				qqShareImageUrl, qqShareSummary, listener);
	}


	private void invokeSdkAndToast() {
		// The toast appears only when getListener returns without a LordaRelException; on failure
		// the stack trace is printed and the screen stays open.
		LordaRelSession session = LordaRelSession.getInstance();
		try {
			session.getListener();
			Toast.makeText(this, R.string.w1, ChatConfig.MAX_LIMIT).show();
		} catch (LordaRelException e) {
			e.printStackTrace();
		}
	}
}
