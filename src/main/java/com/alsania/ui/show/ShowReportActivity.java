/*
 * Report form for a room or a user. onCreate reads the "roomid", "fuid" and "nickname" extras,
 * then init wires the back and submit buttons. Submitting prefixes the note with the target and
 * queues request 20004 through addTask, which also shows a loading dialog. refresh hides the
 * dialog, shows the server message, and closes the page on statuscode 0.
 */
package com.alsania.ui.show;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.response.ApiConstants;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import java.util.HashMap;

import task.LoadingDialogHelper;
import task.RequestTask;

/**
 * 秀场举报页面。
 */
public class ShowReportActivity extends BaseActivity {
	public EditText mNote;
	/**
	 * Set while a report is in flight so a second tap sends nothing; refresh clears it.
	 */
	public boolean doing;
	/**
	 * 0 means the report targets the room rather than a user.
	 */
	public int mFuid;
	public String nickname;
	public int mRoomid;

	// 按钮监听
	public View.OnClickListener btnlistener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.n1) {
				finish();
			} else if (id == R.id.q1) { // 提交
				submitReport();
			}
		}
	};


	@Override
	public void addTask(RequestTask task, Context context) {
		super.addTask(task, context);
		Utils.showLoadingDialog(ShowReportActivity.this);
	}

	public void init() {
		TextView mTitle = (TextView) this.findViewById(R.id.mO);
		Button mSubmit = (Button) this.findViewById(R.id.q1);
		mTitle.setText("举报");
		mSubmit.setText(R.string.z1);
		mSubmit.setVisibility(View.VISIBLE);// 显示提交按钮

		this.findViewById(R.id.n1).setOnClickListener(btnlistener);
		this.findViewById(R.id.q1).setOnClickListener(btnlistener);

		mNote = (EditText) this.findViewById(R.id.R4);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layoutId2131559177);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("roomid")) {
				mRoomid = extras.getInt("roomid");
			}
			if (extras.containsKey("fuid")) {
				mFuid = extras.getInt("fuid");
			}
			if (extras.containsKey("nickname")) {
				nickname = extras.getString("nickname");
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

	@Override
	public void refresh(Object... params) {
		doing = false;
		Utils.hideLoadingDialog(this);
		int id = (Integer) params[0];
		HashMap<String, Object> jo = (HashMap<String, Object>) params[1];
		if (jo != null) {
			switch (id) {
			case 20004: // 举报
				// A non-zero status only shows the message, so the page stays open for another
				// try.
				int statuscode = (Integer) jo.get(ApiConstants.statusCodeKey);
				if (statuscode == 0) {
					String message = (String) jo.get(ApiConstants.messageKey);
					Utils.showToast(ShowReportActivity.this, message);
					finish();
				} else {
					String message = (String) jo.get(ApiConstants.messageKey);
					Utils.showToast(ShowReportActivity.this, message);
				}
				break;
			}
		}
		LoadingDialogHelper.dismiss(this);
	}

	public final void submitReport() {
		String note = mNote.getText().toString().trim();
		// An empty trimmed note shows a toast and sends nothing.
		if (note == null || note.equals("")) {// 不能为空
			Utils.showToastResId(ShowReportActivity.this, R.string.P1);
			return;
		}
		// Example: fuid 0, roomid 88, note "spam" gives "举报秀场 ID88：spam"; with a fuid the nickname
		// and uid are used instead.
		if (mFuid == 0) {
			note = "举报秀场 ID" + mRoomid + "：" + note;
		} else {
			note = "举报用户"+nickname+"，uid" + mFuid + "：" + note;
		}
		// The note is still rebuilt when a request is in flight, but nothing is queued.
		if (!doing) {
			doing = true;
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("roomid", mRoomid);
			data.put("fuid", mFuid);
			data.put("action", 3);
			data.put("note", note);
			RequestTask task = new RequestTask(20004, data);
			addTask(task, this);
		}
	}
}
