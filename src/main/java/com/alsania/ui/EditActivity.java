/*
 * A general single-field text editor. The caller passes "title", "context" (starting text), "hint"
 * and "editnum" (maximum length) as extras. A counter shows the characters left while typing.
 * Confirm checks the length when the title is "公告" (5–30) or "欢迎语" (5–50), then returns the
 * trimmed text under "edit" with RESULT_OK. A timer toggles the soft keyboard 100 ms after
 * creation and is cancelled in onDestroy.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.live.R;

import java.util.Timer;
import java.util.TimerTask;

import app.util.TextFormatter;

/*
  编辑页面   标题栏 编辑输入框
 */
public class EditActivity extends BaseActivity {

	public Button backButton;
	public TextView titleText;
	public TextView countText;
	public Button confirmButton;
	public EditText contentInput;
	public Timer keyboardTimer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		setLightMode();
		Bundle bundle = getIntent().getExtras();
		final String title = bundle.getString("title");
		final String context = bundle.getString("context");
		final String hint = bundle.getString("hint");
		// Sets both the input length filter and the counter's starting value. If the key is
		// missing, getInt returns 0.
		final int type =bundle.getInt("editnum");
		backButton = (Button) findViewById(R.id.btn_title_left);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirmButton = (Button) findViewById(R.id.btn_title_right);
		confirmButton.setBackgroundDrawable(null);
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText(R.string.commit);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Length is measured on the untrimmed text, so spaces count. For example, "  abcd
				// " has 7 characters and passes, but "abcd" (4 characters) is returned.
				if ("公告".equals(title)) {
					if (contentInput.getText().length() < 5 || contentInput.getText().length() > 30) {
						Toast.makeText(EditActivity.this, "公告不能少于5个字或大于30个字", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if ("欢迎语".equals(title)) {
					if (contentInput.getText().length() < 5 || contentInput.getText().length() > 50) {
						Toast.makeText(EditActivity.this, "欢迎语不能少于5个字或大于50个字", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				Intent mIntent = new Intent();
				mIntent.setClass(EditActivity.this,
						ProfileActivity.class);
				Bundle myBundle = new Bundle();
				myBundle.putString("edit", contentInput.getText().toString()
						.trim());
				mIntent.putExtras(myBundle);
				setResult(RESULT_OK, mIntent);
				finish();
			}
		});
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(title);
		contentInput = (EditText) findViewById(R.id.et_edit);
		keyboardTimer = new Timer();
		// The task is a field initialised before onCreate runs, so it exists here. It runs on the
		// Timer's own thread.
		keyboardTimer.schedule(keyboardTask, 100);
		// With no starting text, the hint is shown if one was given; otherwise the field is
		// cleared.
		if (TextUtils.isEmpty(context)) {
			if (TextUtils.isEmpty(hint)) {
				contentInput.setText("");
			} else {
				contentInput.setHint(hint);
			}
		} else {
			contentInput.setText(TextFormatter.getInstance().format(context));
		}
		countText = (TextView) findViewById(R.id.tv_edit_count);
		// Uses the length of the raw context, not the formatted text. For example, editnum 30 with
		// 12 characters shows 18.
		if (context != null && !context.equals("")) {
			countText.setText(type - context.length() + "");
		} else {
			countText.setText(type + "");
		}
		// The filter is added after setText, so it does not shorten starting text that is already
		// set.
		contentInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				type) });
		contentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The counter is updated only while the text is within the limit; otherwise it
				// keeps its last value.
				if (type - s.length() >= 0) {
					countText.setText(type - s.length() + "");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The Enter handling applies only when the title equals the single-line edit title string.
		if (title != null && title.equals(getString(R.string.edit_title_single_line))) {
			contentInput.setOnEditorActionListener(new EnterKeyListener());
		}
	}

	private TimerTask keyboardTask = new TimerTask() {
		@Override
		public void run() {
			InputMethodManager imm = (InputMethodManager) contentInput
					.getContext().getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	};

	public class EnterKeyListener implements TextView.OnEditorActionListener {

		@Override
		public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
			// the soft keyboard's action key delivers no key event
			if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				// Returning true marks an Enter key event as handled; any other action returns
				// false and gets the default handling.
				return true;
			}
			return false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling ends the timer's thread and drops the keyboard task if it has not run yet.
		if (keyboardTimer != null) {
			keyboardTimer.cancel();
			keyboardTimer = null;
		}
	}

	@Override
	public void refresh(Object... params) {

	}
}
