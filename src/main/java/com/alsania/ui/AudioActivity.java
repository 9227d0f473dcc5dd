/*
 * Records a voice clip through AudioPlayer2, lets the user play it back, re-record it or discard
 * it, and uploads it with a chosen type label and a note of up to maxNoteLength characters.
 * onClick acts as a small state machine. canStart and recording decide whether a record click
 * starts or stops recording, and ready decides whether a play click restarts playback or pauses
 * and resumes it. Recorder callbacks count seconds through tick and post screen updates with
 * runOnUiThread, while volume levels reach the meter image through the handler. uploadAudio queues
 * request 10095, and refresh receives its result, closing the progress dialog and finishing on
 * status 0.
 */
package com.alsania.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.live.R;
import com.alsania.utils.Utils;

import app.response.ApiConstants;
import task.RequestTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

import audio.AudioPlayer2;
import audio.AudioPlayer2.PathCallback;
import audio.AudioPlayer2.PlayListener;
import audio.AudioPlayer2.PrepareListener;
import audio.AudioPlayer2.ProgressListener;

public class AudioActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Running counters for the current recording or playback, advanced only by tick and reset to
	 * zero before each start.
	 */
	private int seconds;
	private int minutes;
	/**
	 * Length of the last finished recording, copied from the running counters when recording
	 * stops; used for the time label and as the upload duration.
	 */
	private int savedSeconds;
	private int savedMinutes;
	/**
	 * Note limit used both for the remaining-characters counter and for trimming input in the note
	 * watcher.
	 */
	private int maxNoteLength = 50;
	private TextView countText;
	private Button recordButton, playButton, resetButton;
	private TextView typeText;
	private static String[] typeNames;

	private TextView timeText;
	private Button backButton, uploadButton;
	private ProgressDialog progressDialog;
	private boolean canStart = true;// 是否可以开始录制
	private boolean recording = false;// 是否正在录制
	private AudioPlayer2 recorder;
	private boolean hasUnsaved = false;
	private EditText noteEdit;
	private String filePath;
	private File audioFile;
	private StringBuilder formatBuilder;
	private Formatter formatter;
	/**
	 * True means the next play click starts playback from the beginning rather than pausing or
	 * resuming; onPrepared sets it back to true.
	 */
	private boolean ready = true;
	/**
	 * Starts at construction time, so a reset click within 3 seconds of the activity being created
	 * is also ignored.
	 */
	private long lastClickTime = System.currentTimeMillis();
	private ImageView volumeImage;
	private float volume;
	private HorizontalScrollView typeScroll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.C0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams
				.SOFT_INPUT_ADJUST_RESIZE);
		// init must run first because it creates recorder, and recorder stays null when external
		// storage is not mounted.
		init();
		if (recorder != null) {
			recorder.setPrepareListener(new PrepareListener() {
				
				@Override
				public void onPrepared() {//准备完成
					// Resets the play button and time label to the saved length and marks ready,
					// so the next play click restarts from zero.
					recorder.stop(null);
					playButton.setText(R.string.E7);
					timeText.setText("00:00" + "/" + formatTwoDigits(savedMinutes)
							+ ":" + formatTwoDigits(savedSeconds));
					ready = true;
				}
			});
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * Ignores its argument and adds one second per call, rolling into minutes; for example,
	 * seconds 59 and minutes 0 become 0 and 1.
	 */
	protected void tick(int time) {//计秒
		seconds++;
		if (seconds >= 60) {
			seconds = 0;
			minutes++;
		}
	}

	private void startPlayback() {
		try {
			// Counters are zeroed here, but the label shown during playback is built from the
			// recorder's position and duration instead.
			seconds = 0;
			minutes = 0;
			recorder.startPlay(new PlayListener() {

				@Override
				public void onTick(int time) {
					tick(time);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							timeText.setText(formatDuration(recorder
									.getCurrentPosition())
									+ "/"
									+ formatDuration(recorder.getDuration()));
						}

					});
				}

				@Override
				public void onError(int what, String why) {
				}
			});
		} catch (FileNotFoundException e) {
			Toast.makeText(this, R.string.s6, Toast.LENGTH_SHORT).show();// 播放失败
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			Toast.makeText(this, R.string.s6, Toast.LENGTH_SHORT).show();// 播放失败
			e.printStackTrace();
		} catch (IllegalStateException e) {
			Toast.makeText(this, R.string.s6, Toast.LENGTH_SHORT).show();// 播放失败
			e.printStackTrace();
		} catch (IOException e) {
			Toast.makeText(this, R.string.s6, Toast.LENGTH_SHORT).show();// 播放失败
			e.printStackTrace();
		}
		// Runs whether or not one of the catches above fired, since it sits after the try.
		playButton.setText(R.string.pa);// 暂停
	}

	private void confirmExit() {// 取消录制，确认退出
		// hasUnsaved is set when recording starts and cleared only by a successful upload in
		// refresh.
		if (hasUnsaved) {// 当有未上传的录制时提示是否放弃
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.T7)// 提示
					.setMessage(R.string.P9)// 是否放弃录制？
					.setPositiveButton(R.string.I7,// 是
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									recorder.stop(new PathCallback() {
										@Override
										public void onResult(String path) {
											if (path != null) {
												filePath = path;
											}
										}
									});
									// Deletes the recorded file at filePath before leaving; the
									// choice of "no" just closes the dialog and keeps the screen
									// open.
									if (filePath != null) {
										File recordFile = new File(filePath);
										if (recordFile.exists()) {// 删除录音
											recordFile.delete();
										}
									}
									finish();
								}
							}).setNegativeButton(R.string.T5,// 否
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							}).create().show();
		} else {
			finish();
		}
	}

	private void startRecording() {//开始录制
		recorder.startRecord(new PlayListener() {

			@Override
			public void onTick(int time) {
				tick(time);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The callback may arrive off the main thread, so the label is set through
						// runOnUiThread using the counters that tick just advanced.
						timeText.setText(formatTwoDigits(minutes) + ":"
								+ formatTwoDigits(seconds) + "/06:00");
					}

				});
			}

			@Override
			public void onError(int what, String why) {//异常
			}
		}, 60000, new ProgressListener() {
			@Override
			public void onProgress(float volume) {

				// Volume values are posted to the handler so the meter image is changed on the
				// main thread.
				Message msg = handler.obtainMessage();
				msg.obj = volume;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Takes milliseconds. For example, 75000 gives 75 seconds, which is printed as "01:15", and
	 * 3725000 gives 1 hour, 2 minutes and 5 seconds, which is printed as "1:02:05".
	 */
	private String formatDuration(int time) {
		int totalSeconds = time / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		// formatter appends to formatBuilder, so the builder is cleared first; without this each
		// call would return all earlier results joined together.
		formatBuilder.setLength(0);
		if (hours > 0) {
			return formatter.format("%d:%02d:%02d", hours, minutes, seconds)
					.toString();
		} else {
			return formatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	private String formatTwoDigits(int value) {// 把一位数的数字前面加个“0”变成两位数，如：3->03
		// Values 0 to 9 get a leading zero, so 3 gives "03", while 12 gives "12".
		if (value / 10 == 0) {
			return "0" + value;
		} else {
			return "" + value;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			volume = (float) msg.obj;

			// Truncates the level and maps each pair of values from 0 to 9 to one of five meter
			// images; for example, 4.7 becomes 4 and shows R.drawable.q, and values outside 0 to 9
			// leave the image unchanged.
			switch ((int) volume) {
			case 0:
			case 1:
				volumeImage.setImageResource(R.drawable.o);
				break;
			case 2:
			case 3:
				volumeImage.setImageResource(R.drawable.p);
				break;
			case 4:
			case 5:
				volumeImage.setImageResource(R.drawable.q);
				break;
			case 6:
			case 7:
				volumeImage.setImageResource(R.drawable.r);
				break;
			case 8:
			case 9:
				volumeImage.setImageResource(R.drawable.s);
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void uploadAudio(int couplesId, String tags, String note,
			String path, int duration) {
		// Parameter keys are sent as named here; couplesId goes under "aid".
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("aid", couplesId);
		param.put("tags", tags);
		param.put("note", note);
		param.put("path", path);
		param.put("duration", duration);
		// Action code 10095 is the one refresh checks to handle the upload result.
		RequestTask request = new RequestTask(10095,
				param);
		this.addTask(request, this);// 上传音频
	}

	@Override
	public void onDestroy() {
		if (recorder != null) {
			// Stops any recording or playback still running when the screen is destroyed; the
			// resulting path is ignored.
			recorder.stop(new PathCallback() {

				@Override
				public void onResult(String path) {
				}
			});
		}
		super.onDestroy();
	}

	/**
	 * Init view
	 */
	public void init() {
		typeNames = getResources().getStringArray(
				R.array.d);
		recordButton = (Button) findViewById(R.id.J);
		playButton = (Button) findViewById(R.id.H);
		resetButton = (Button) findViewById(R.id.I);
		typeText = (TextView) findViewById(R.id.hU);
		timeText = (TextView) findViewById(R.id.K);
		backButton = (Button) findViewById(R.id.n1);
		uploadButton = (Button) findViewById(R.id.q1);
		uploadButton.setText(R.string.Z7);
		uploadButton.setVisibility(View.VISIBLE);
		noteEdit = (EditText) findViewById(R.id.w4);
		countText = (TextView) findViewById(R.id.HN);
		volumeImage = (ImageView) findViewById(R.id.ye);
		typeScroll = (HorizontalScrollView) findViewById(R.id.Sz);

		playButton.setBackgroundResource(R.drawable.H1);
		resetButton.setBackgroundResource(R.drawable.H1);
		// Play and reset stay disabled until a recording has been stopped.
		playButton.setEnabled(false);
		resetButton.setEnabled(false);
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());
		countText.setText(maxNoteLength + "");
		// The note field cannot take focus at first, so the keyboard does not open on entry; the
		// w4 click branch enables it.
		noteEdit.setFocusable(false);
		noteEdit.setFocusableInTouchMode(false);
		timeText.setText("00:00/06:00");
		typeText.requestFocus();

		findViewById(R.id.nq).setOnClickListener(this);
		findViewById(R.id.dq).setOnClickListener(this);
		findViewById(R.id.Oz).setOnClickListener(this);
		findViewById(R.id.o6).setOnClickListener(this);
		findViewById(R.id.iA).setOnClickListener(this);
		recordButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		typeText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		noteEdit.setOnClickListener(this);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			recorder = new AudioPlayer2(this);
		} else {
			Toast.makeText(this, R.string.o1, Toast.LENGTH_SHORT).show();// 录制声音失败，请检查SD卡是否可用
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the first key event opens the dialog, so holding back does not stack dialogs;
			// back is always consumed here.
			if (event.getRepeatCount() == 0) {
				confirmExit();// 提示
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Callback for force refresh
	 * 
	 * @param params
	 */
	@Override
	public void refresh(Object... params) {
		// params[0] is the action code and params[1] is the result map, which may be null.
		int action = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		// Even with no result, the upload button is re-enabled and the spinner dismissed so the
		// user can retry.
		if (result == null) {// 请求返回为空
			if (action == 10095) {
				uploadButton.setEnabled(true);
				progressDialog.dismiss();
			}
			return;
		}
		int statusCode = (Integer) result.get(ApiConstants.statusCodeKey);
		String message = (String) result.get(ApiConstants.messageKey);

		if (action == 10095) {
			uploadButton.setEnabled(true);
			progressDialog.dismiss();
			// Status 0 counts as success; clearing hasUnsaved here means the screen finishes
			// without asking. Other statuses show the server message and keep the screen open.
			if (statusCode == 0) {
				hasUnsaved = false;
				Utils.showToastResId(
						this, R.string.g8);// 上传成功
				finish();
			} else {
				Utils.showToast(this, message);
			}
		}
	}

	@Override
	public void onClick(View v) {//点击事件
		int id = v.getId();
		if (id == R.id.J) {
			//开始录制
			if (recorder != null && Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// The first click starts recording. The second click, while recording is true,
				// stops it. canStart is never set back to true here, so only a reset starts
				// another recording.
				if (canStart) {
					recordButton.setText(R.string.k3);// 停止
					startRecording();//开始录制
					recording = true;

					canStart = false;
					hasUnsaved = true;// 有未上传的录制
					playButton.setBackgroundResource(R.drawable.H1);
					playButton.setEnabled(false);
					resetButton.setBackgroundResource(R.drawable.H1);
					resetButton.setEnabled(false);
				} else if (recording) {
					recorder.stop(new PathCallback() {

						@Override
						public void onResult(String path) {
							filePath = path;
						}
					});
					// Saves the stopped length; for example, 1 minute 25 seconds later gives an
					// upload duration of 85.
					savedSeconds = seconds;
					savedMinutes = minutes;
					timeText.setText("00:00/" + formatTwoDigits(savedMinutes)
							+ ":" + formatTwoDigits(savedSeconds));
					recording = false;
					// The record button is disabled after stopping, so only reset can begin a new
					// take.
					recordButton.setBackgroundResource(R.drawable.H1);
					recordButton.setEnabled(false);
					playButton.setBackgroundResource(R.drawable.G1);
					playButton.setEnabled(true);
					resetButton.setBackgroundResource(R.drawable.G1);
					resetButton.setEnabled(true);
				}
			} else {
				Toast.makeText(this, R.string.o1, Toast.LENGTH_SHORT).show();// 录制声音失败，请检查SD卡是否可用
			}
		} else if (id == R.id.H) {
			
			/*** 播放、暂停*/
			if (recorder.isStopped() || ready) {
				startPlayback();
				ready = false;
			} else if (recorder.isPlaying()) {
				recorder.pause();
				playButton.setText(R.string.E7);// 播放
			} else {
				recorder.resume();
				playButton.setText(R.string.pa);// 暂停
			}
		} else if (id == R.id.I) {
			//重录

			// 3秒内的重复点击不处理
			if (System.currentTimeMillis() - lastClickTime < 3000) {
				return;
			}
			recordButton.setBackgroundResource(R.drawable.G1);
			recordButton.setEnabled(true);
			playButton.setBackgroundResource(R.drawable.H1);
			playButton.setEnabled(false);

			playButton.setText(R.string.E7);// 播放
			lastClickTime = System.currentTimeMillis();
			playButton.setEnabled(false);

			// The old recording file is deleted through the stop callback, and then a new
			// recording starts at once.
			recorder.stop(new PathCallback() {

				@Override
				public void onResult(String path) {
					File recordFile = new File(path);
					if (recordFile.exists())
						recordFile.delete();
				}
			});
			seconds = 0;
			minutes = 0;
			startRecording();
			recordButton.setText(R.string.k3);
			recording = true;
			canStart = false;

		} else if (id == R.id.nq) {
			// The five option views each put the matching typeNames entry into the type label and
			// hide the option strip.
			typeText.setText(typeNames[0]);
			typeScroll.setVisibility(View.GONE);
		} else if (id == R.id.dq) {
			typeText.setText(typeNames[1]);
			typeScroll.setVisibility(View.GONE);
		} else if (id == R.id.Oz) {
			typeText.setText(typeNames[2]);
			typeScroll.setVisibility(View.GONE);
		} else if (id == R.id.o6) {
			typeText.setText(typeNames[3]);
			typeScroll.setVisibility(View.GONE);
		} else if (id == R.id.iA) {
			typeText.setText(typeNames[4]);
			typeScroll.setVisibility(View.GONE);
		} else if (id == R.id.hU) {
			typeScroll.setVisibility(View.VISIBLE);
		} else if (id == R.id.n1) {
			confirmExit();
		} else if (id == R.id.q1) {
			if (Utils.isNetworkConnected(this)) {
				if (filePath != null) {
					audioFile = new File(filePath);
					// An upload is only sent when recording has stopped and the file is still on
					// disk; the 0 passed as the first argument is sent as "aid".
					if (!recording && audioFile.exists()) {
						uploadAudio(
								0,
								typeText.getText().toString(),
								noteEdit.getText().toString(), filePath,
								(savedMinutes * 60) + savedSeconds);

						// Disabled until refresh handles the result; the dialog cannot be
						// cancelled, so it stays up until then.
						uploadButton.setEnabled(false);// 上传过程中不能点击
						progressDialog = new ProgressDialog(this);
						progressDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setMessage(getString(R.string.ab));
						progressDialog.setCancelable(false);
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
					} else {
						Toast.makeText(
								this,
								R.string.i3,
								Toast.LENGTH_SHORT).show();// 录音文件丢失，请重新录制
					}
				} else {
					Toast.makeText(
							this, R.string.G7,
							Toast.LENGTH_SHORT).show();// 您还没有录音呢，请先录音后再重试！
				}
			} else {
				Toast.makeText(
						this, R.string.e6,
						Toast.LENGTH_SHORT).show();// 无网络连接，请连接网络后重试！
			}

		} else if (id == R.id.w4) {
			// Focusable-in-touch-mode is false only until the first tap, so the watcher below is
			// added once and not again on later taps.
			boolean firstTap = !noteEdit.isFocusableInTouchMode();
			noteEdit.setFocusable(true);
			noteEdit.setFocusableInTouchMode(true);
			noteEdit.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) noteEdit
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(noteEdit, 0);
			if (!firstTap) {
				return;
			}
			noteEdit.addTextChangedListener(new TextWatcher() {
				private CharSequence temp;
				private int editStart;
				private int editEnd;

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					temp = s;
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Shows how many characters are left; for example, 48 typed characters shows
					// "2".
					int remainedNum = maxNoteLength - s.length();
					countText.setText(remainedNum + "");
					editStart = noteEdit.getSelectionStart();
					editEnd = noteEdit.getSelectionEnd();

					// When the text is longer than the limit, the character before the cursor is
					// removed and the text and cursor are set again.
					if (temp.length() > maxNoteLength) {
						s.delete(editStart - 1, editEnd);
						int tempSelection = editEnd;
						noteEdit.setText(s);
						noteEdit.setSelection(tempSelection);
					}
				}
			});
		}
	}
}
