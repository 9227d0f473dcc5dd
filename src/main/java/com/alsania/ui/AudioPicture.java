/*
 * Shows a screen with a picture, a cover image, a note field and time labels, in which only the
 * back button has an action: a click on its id finishes the activity. init binds the views and
 * registers the activity as click listener on several of them, and it attaches a touch listener to
 * the touch area that lets every touch through.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;

public class AudioPicture extends BaseActivity implements View.OnClickListener {
	private Button backButton;
	private Button confirmButton;
	private ImageView pictureImage;
	private ImageView coverImage;
	@SuppressWarnings("unused")
	private EditText noteEdit;
	private TextView timeText;
	private TextView durationText;
	private TextView hintText;
	@SuppressWarnings("unused")
	private TextView titleText;
	@SuppressWarnings("unused")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
		}
	};
	@SuppressWarnings("unused")
	private RelativeLayout touchArea;
	@SuppressWarnings("unused")
	private LinearLayout contentLayout;
	private Button cancelButton;

	/**
	 * Returns false from onTouch, so the touch is not consumed and the view's other touch and
	 * click handling still runs.
	 */
	public class PassThroughTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View theView, MotionEvent theMotionEvent) {
			// 不消费触摸事件
			return false;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init must run after setContentView, because it looks up views from that layout.
		setContentView(R.layout.D0);
		init();
		super.onCreate(savedInstanceState);
	}

	/**
	 * Init view
	 */
	public void init() {
		backButton = (Button) findViewById(R.id.n1);
		confirmButton = (Button) findViewById(R.id.q1);
		pictureImage = (ImageView) findViewById(R.id.td);
		titleText = (TextView) findViewById(R.id.iJ);
		coverImage = (ImageView) findViewById(R.id.G);
		noteEdit = (EditText) findViewById(R.id.r4);
		hintText = (TextView) findViewById(R.id.hJ);
		touchArea = (RelativeLayout) findViewById(R.id.Yt);
		contentLayout = (LinearLayout) findViewById(R.id.fm);
		timeText = (TextView) findViewById(R.id.gL);
		durationText = (TextView) findViewById(R.id.jJ);
		cancelButton = (Button) findViewById(R.id.U);
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		pictureImage.setOnClickListener(this);
		titleText.setOnClickListener(this);
		noteEdit.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		touchArea.setOnTouchListener(new PassThroughTouchListener());
	}

	@Override
	public void onClick(View v) {
		// The other views registered in init reach this method too, but no branch matches their
		// ids, so their clicks do nothing.
		if (v.getId() == R.id.n1) {
			finish();
		}
	}

	@Override
	public void refresh(Object... params) {
	}

}
