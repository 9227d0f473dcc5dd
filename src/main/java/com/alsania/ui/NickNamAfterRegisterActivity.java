/*
 * Collects a nickname, birthday and optional avatar after sign-up and sends them to the server.
 * onCreate reads account, password, register type and gender from the intent, then init wires the
 * views; the birthday text uses BirthdayPickerListener and BirthdayDateSetListener to write back
 * into the public birthday fields. Confirm validates the nickname and either registers at once or
 * first submits the nickname, and refresh uses requestType to chain the nickname reply into the
 * register request. Avatar choice runs from the bottom dialog through a permission request, camera
 * or gallery, and onActivityResult, which stores avatarPath for the register request.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.eventbus.MessageEvent;
import com.alsania.utils.Utils;

import app.DialogUtils;
import app.response.ApiConstants;
import app.util.ChatConfig;
import app.util.LoginPrefs;
import app.util.Logger2;
import app.util.PhotoFiles;
import permission.PermissionCallback2;
import permission.PermissionDialogManager;
import permission.PermissionHelper;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册之后的昵称设置
 */
public class NickNamAfterRegisterActivity extends BaseActivity {
	/**
	 * 注册页控件
	 */
	public TextView birthdayTv;// 生日
	public ImageView avatarImg;// 头像设置
	public Button confirmBtn;// 确认按钮
	public Button cancelBtn;// 取消按钮
	public EditText nicknameEdt;
	public InputMethodManager inputMethodManager;
	public int roomId;
	public int requestType;// 2修改昵称请求，3注册请求
	public String nickname = "";// 昵称
	public int gender;// 性别
	public String refereeShowId = "";
	public String avatarPath;// 头像
	public String registerType;
	public int subType;
	public String account;
	public String password;
	public String pushProtocol;
	public int age;// 年龄
	/**
	 * Month follows Calendar's zero-based numbering, as DatePickerDialog does, so the default
	 * 1990, 5, 15 is shown as 1990-06-15.
	 */
	public int birthYear = 1990;// 生日
	public int birthMonth = 5;// 生日
	public int birthDay = 15;// 生日
	public Date birthday;
	public Calendar calendar;// 初始化日期对象
	public Bitmap avatarBitMap;
	/**
	 * Set when a nickname or register request starts and cleared in refresh; while it is true,
	 * further submit calls do nothing, so repeated taps send one request.
	 */
	public boolean getUserInfoRequsting;
	/**
	 * Assigned in onCreate before init, so the click handlers' toasts and the date dialog can use
	 * it.
	 */
	public Context context;

	/**
	 * 弹出选择图片dialog
	 */
	public final void showAvatarDialog() {

		// Bottom sheet with camera, gallery and cancel buttons; each button closes the sheet, and
		// the first two start the matching permission request, whose grant opens the picker.
		Dialog dialog = new Dialog(this, R.style.BottomDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_avatar, null);
		Button btn_camera = (Button) view.findViewById(R.id.btn_camera);
		Button btn_gallery = (Button) view.findViewById(R.id.btn_gallery);
		Button btn_cancel_avatar = (Button) view.findViewById(R.id.btn_cancel_avatar);

		dialog.setContentView(view);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.BottomDialogAnimation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		btn_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestCameraPermission();
				dialog.dismiss();
			}
		});
		btn_gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				requestStoragePermission();
				dialog.dismiss();
			}
		});
		btn_cancel_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Request code 11 routes the picked image to the gallery branch of onActivityResult.
	 */
	public final void openGallery(){
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 11);
	}
	public final void openCamera(){
		//调用系统相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		PackageManager packageManager = getPackageManager();
		// Targets the package com.android.camera only when it has a launch intent; otherwise any
		// app handling the capture action may answer.
		if(packageManager.getLaunchIntentForPackage("com.android.camera")!=null){
			intent.setPackage("com.android.camera");
		}
		File dir = new File(Utils.getExternalCachePath()+"/myPhoto");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// An earlier capture is removed first so the camera writes a fresh file at the path that
		// the code 22 branch of onActivityResult reads back.
		File myPhone = new File(Utils.getExternalCachePath()+"/myPhoto/temp");
		if(myPhone.exists()){
			myPhone.delete();
		}
		Uri.fromFile(myPhone);
		// 通过FileProvider共享拍照输出文件
		Uri imageUri = androidx.core.content.FileProvider.getUriForFile(this, ShowSelfApp.getInstance2().getPackageName()+".fileprovider", myPhone);

		// The code 22 branch reads the photo from this file path, not from the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);// 指定图片输出地址
		startActivityForResult(intent, 22);
	}

	/**
	 * Sends request 10030 with account, password, register type, nickname, avatar path, room id,
	 * birthday, gender and referee id; avatarPath stays null unless an image was chosen.
	 * requestType 3 tells refresh to treat the reply as a registration.
	 */
	public final void submitRegister() {
		if (!getUserInfoRequsting) {
			getUserInfoRequsting = true;
			String pswMessage = getString(R.string.registering);
			Utils.showLoadingDialog(this, pswMessage, false, false);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("account", account);
			params.put("password", password);
			params.put("type", registerType);
			params.put("nickname", nickname);
			params.put("avatar", avatarPath);
			params.put("roomid", roomId);
			params.put("birthday", birthday);
			params.put("gender", gender);
			params.put("referee_showid", refereeShowId);
			params.put("location", ChatConfig.emptyText);
			RequestTask httpTask = new RequestTask(10030, params);
			requestType = 3;
			addTask(httpTask, this);
		}
	}

	/**
	 * Sends request 10054 with the nickname as value and type "nickname", marking requestType 2;
	 * on success refresh goes on to submitRegister, so a normal confirm makes two requests in
	 * turn.
	 */
	public final void submitNickname() {
		if (!getUserInfoRequsting) {
			getUserInfoRequsting = true;
			String pswMessage = getString(R.string.nickname_submitting);
			Utils.showLoadingDialog(this, pswMessage, false, false);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("value", nickname);
			params.put("type", "nickname");
			RequestTask httpTask = new RequestTask(10054, params);
			requestType = 2;
			addTask(httpTask, this);
		}
	}

	// 拍照权限相关
	public PermissionHelper permissionHelper;
	/**
	 * Asks for camera and storage write access together; the helper is created once and shared
	 * with requestStoragePermission, onGranted opens the camera, and onDenied shows a dialog with
	 * the camera description text.
	 */
	public final void requestCameraPermission(){
		if (permissionHelper == null) {
			permissionHelper = new PermissionHelper(this);
		}
		permissionHelper.requestPermissions(new String[]{
						Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new PermissionCallback2() {
					@Override
					public void onGranted() {
						openCamera();

					}

					@Override
					public void onDenied(String permissions) {
						String desTitle = getString(R.string.camera_permission_desc);
						new PermissionDialogManager(NickNamAfterRegisterActivity.this).showPermissionDialog(desTitle, permissions);
					}
				});
	}

	// 存储权限相关
	public final void requestStoragePermission(){
		// Needs only storage write access before opening the gallery; a denial shows the storage
		// description text in the permission dialog.
		if (permissionHelper == null) {
			permissionHelper = new PermissionHelper(this);
		}
		permissionHelper.requestPermissions(new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,}, new PermissionCallback2() {
					@Override
					public void onGranted() {
						openGallery();
					}

					@Override
					public void onDenied(String permissions) {
						String desTitle = getString(R.string.storage_permission_desc);
						new PermissionDialogManager(NickNamAfterRegisterActivity.this).showPermissionDialog(desTitle, permissions);
					}
				});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
											  int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the system result to the shared helper that issued the request.
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Builds the page and hooks up its listeners; it runs from onCreate after the intent fields
	 * are read.
	 */
	public void init() {
		setContentView(R.layout.activity_nickname_after_register);

		cancelBtn = (Button) findViewById(R.id.btn_nav_left);
		TextView activityTitle = (TextView) findViewById(R.id.tv_nav_title);
		activityTitle.setText(getString(R.string.nickname_page_title));

		confirmBtn = (Button) findViewById(R.id.btn_nav_right);
		confirmBtn.setVisibility(View.VISIBLE);
		nicknameEdt = (EditText) findViewById(R.id.et_nickname);
		avatarImg = (ImageView) findViewById(R.id.iv_avatar);

		// nickname starts as an empty string and is not read from the intent, so the default
		// nickname text is what appears here.
		if (!nickname.equals("")) {
			nicknameEdt.setText(nickname);
		} else {
			nicknameEdt.setText(getString(R.string.default_nickname));
		}
		// 生日
		birthdayTv = (TextView) findViewById(R.id.tv_birthday);
		// The same format object goes to BirthdayPickerListener, so the text set here and after
		// each later pick share the yyyy-MM-dd pattern.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		calendar = Calendar.getInstance();
		// Seeds birthday and age from the default fields, so a user who never opens the picker
		// still sends a birthday with the register request.
		calendar.set(birthYear, birthMonth, birthDay);// 设置默认的日期
		birthday = calendar.getTime();
		age = Utils.getAge(birthday);
		birthdayTv.setText(sdf.format(calendar.getTime()));
		birthdayTv.setOnClickListener(new BirthdayPickerListener(this, sdf));

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(nicknameEdt.getWindowToken(), 0);
				finish();
			}
		});
		/**
		 * 确认按钮
		 */
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text is kept in nickname, which both submit methods send.
				nickname = nicknameEdt.getText().toString().trim();
				if (TextUtils.isEmpty(nickname)) {
					Utils.showToast(context, getString(R.string.nickname_empty_tip));
				} else {
					// Length is counted in chars after trimming: 2 to 10 passes, so "ab" is
					// accepted and an 11-char name gets the length tip.
					if (nickname.length() <= 10 && nickname.length() >= 2) {
						// Only gender 1 or 2 passes; onCreate defaults a missing extra to 1.
						if (gender != 1 && gender != 2) {
							Utils.showToast(context, getString(R.string.gender_empty_tip));
						} else if ("用户".equals(nickname)) {

							// A nickname equal to the literal "用户" skips the nickname request and
							// registers directly.
							submitRegister();
						} else {
							inputMethodManager.hideSoftInputFromWindow(nicknameEdt.getWindowToken(), 0);
							submitNickname();
						}
					} else {
						Utils.showToast(context, getString(R.string.nickname_length_tip));
					}
				}
			}
		});

		/**
		 * 选择头像
		 */
		avatarImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAvatarDialog();
			}
		});
	}

	/**
	 * Sticky subscription: a matching event posted before registration in onCreate is still
	 * delivered, so the page can close right after opening; any message other than login_success
	 * is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void loginSuccess(MessageEvent msg) {
		if (null != msg) {
			if ("login_success".equals(msg.message)) {
				finish();
			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled; a cancelled pick falls through to the final check,
		// which redisplays the current avatar if one is set.
		if (resultCode == RESULT_OK) {
			/* 相册选图后剪切 */
			if ( requestCode == 11) {
				// The picked image is copied to a file first; a null copy shows the not-found tip
				// and returns before the avatar display check.
				Uri uri = Utils.copyUriToFile(data.getData());
				if (uri == null) {
					Utils.showToast(getApplicationContext(), getString(R.string.image_not_found_tip));
					return;
				} else {
					Utils.startImageCrop(this, uri, 1, 1, 0, 0);
				}
			}
			// Code 111 reads the file at myPhoto/croptemp through PhotoFiles.saveRotatedPhoto; an
			// exception thrown before the assignment leaves the previous avatarPath and only shows
			// a toast.
			if (resultCode == RESULT_OK && requestCode == 111) {
				try {
					File file = PhotoFiles.saveRotatedPhoto(this, Utils.getExternalCachePath() + "/myPhoto/croptemp", -1);
					avatarPath = file.getPath();
					avatarBitMap = BitmapFactory.decodeFile(avatarPath);
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showToast(getApplicationContext(), getString(R.string.image_not_found_tip));
				}
			}
			// Code 22 reads the camera output that openCamera directed to myPhoto/temp, using the
			// application context.
			if (resultCode == RESULT_OK && requestCode == 22) {
				try {
					File file = PhotoFiles.saveRotatedPhoto(getApplicationContext(), Utils.getExternalCachePath() + "/myPhoto/temp", -1);
					avatarPath = file.getPath();
					avatarBitMap = BitmapFactory.decodeFile(file.getPath());
				} catch (Exception e) {
					Utils.showToast(getApplicationContext(), getString(R.string.image_not_found_tip));
				}
			}
		}
		// All three checks must hold, so a failed decode keeps the previous image on screen.
		if (!TextUtils.isEmpty(avatarPath) && null != avatarBitMap && null != avatarImg) {
			avatarImg.setImageBitmap(avatarBitMap);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLightMode();
		// Registered before init so a pending sticky login_success event can finish the page;
		// onDestroy unregisters.
		EventBus.getDefault().register(this);
		context = this;
		inputMethodManager = (InputMethodManager)
				getSystemService(Context.INPUT_METHOD_SERVICE);
		Intent intent = getIntent();
		// Missing extras default to room 0, subtype -1 and gender 1; account, password and
		// registerType stay null if absent and are sent as they are by submitRegister.
		roomId = intent.getIntExtra("roomid", 0);
		registerType = intent.getStringExtra("registerType");
		subType = intent.getIntExtra("subtype", -1);
		account = intent.getStringExtra("account");
		password = intent.getStringExtra("password");
		gender = intent.getIntExtra("gender", 1);
		init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void refresh(Object... params) {
		// The server reply arrives in params[1]; the loading dialog is closed and the in-flight
		// flag cleared before the result is read, so a failed reply allows another submit.
		LoadingDialogHelper.release(this);
		Utils.hideLoadingDialog(context);
		getUserInfoRequsting = false;
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		if (result != null) {
			Integer statusCode = (Integer) result.get(ApiConstants.statusCodeKey);
			String message = (String) result.get(ApiConstants.messageKey);
			// requestType picks the path: status 0 on a register reply saves the account, starts
			// LoadingActivity with the room id and closes the page; status 0 on a nickname reply
			// chains submitRegister.
			if (statusCode == 0 && requestType == 3) {
				LoginPrefs loginPrefs = LoginPrefs.getInstance();
				loginPrefs.setLoginType(0);
				LoginPrefs.setCommonLoginSubType(subType);
				loginPrefs.saveAccount(0, account, password);
				Utils.showToast(this, getString(R.string.register_success_tip));
				Logger2.log("roomid",this.getClass().getSimpleName() + "  roomid is " + roomId);
				Intent intent = new Intent(this, LoadingActivity.class);
				intent.putExtra("roomid", roomId);
				intent.putExtra("PUSH_PROTOCOL", pushProtocol);
				startActivity(intent);
				ShowSelfApp.setSdkReady(false);
				finish();
			} else if (statusCode == 0 && requestType == 2) {
				submitRegister();
			} else if (statusCode == ApiConstants.errorCodeServer && !TextUtils.isEmpty(message)) {
				// The server-error code with a message shows a dialog instead of a toast; this
				// check comes before the two toast branches, so it applies to either request type.
				DialogUtils.showBanDialog(this, message);
			} else if (statusCode != 0 && requestType == 3) {
				Utils.showToast(this, message);
			} else if (statusCode != 0 && requestType == 2) {
				Utils.showToast(this, message);
			}
		}
	}
}
