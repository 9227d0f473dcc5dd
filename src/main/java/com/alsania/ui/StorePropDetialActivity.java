/*
 * Shows one store prop, passed as the serializable extra prop, and lets the user use it. init
 * fills the views from the prop and attaches the buy handler. That handler shows an upgrade dialog
 * when the prop's vip level exceeds the user's, and otherwise asks for confirmation before calling
 * requestUseProp. requestUseProp sends request 10085, one at a time, guarded by requesting.
 * refresh handles the reply: status -300 offers a recharge dialog, and any other status broadcasts
 * a store refresh and shows the server message.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.PropInfo;
import com.alsania.domain.UserInfo2;
import com.alsania.utils.Utils;

import app.AppConfig;
import app.LakalaRechargeUtils;

import java.util.HashMap;

import app.localdb.ConfigManager;

import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.LoginPrefs;
import task.LoadingDialogHelper;
import task.RequestTask;

public class StorePropDetialActivity extends BaseActivity {
	public TextView descText;
	public ImageView iconView;
	public ImageView thumbView;
	public ImageView badgeView;
	public TextView priceText;
	public TextView nameText;
	public TextView countText;
	public Button backButton;
	public PropInfo prop;
	public ConfigManager urlHelper;
	public Button buyButton;
	public ImageLoader imageLoader;
	public boolean requesting;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i8);
		// The prop extra must be present, because init dereferences it without a check.
		prop = (PropInfo) getIntent().getSerializableExtra("prop");
		imageLoader = ImageLoader.getInstance(getApplicationContext());
		urlHelper = ConfigManager.getInstance();
		init();
	}

	public void init() {
		TextView title = (TextView) findViewById(R.id.mO);
		title.setText(R.string.O7);

		backButton = (Button) findViewById(R.id.n1);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iconView = (ImageView) findViewById(R.id.Rh);
		imageLoader.displayImage(prop.getImageUrl(), iconView);

		badgeView = (ImageView) findViewById(R.id.Sh);
		// The badge is shown only for a non-zero vip level. At level 0 it keeps its layout
		// visibility.
		if (prop.getVipLevel() != 0) {
			imageLoader.displayImage(urlHelper.getVipIconUrl(prop.getVipLevel(), 0),
					badgeView);
			badgeView.setVisibility(View.VISIBLE);
		}

		thumbView = (ImageView) findViewById(R.id.Th);
		// TextUtils.isEmpty also treats null as empty, so a missing preview hides the thumbnail.
		if (TextUtils.isEmpty(prop.getPreviewImage())) {
			thumbView.setVisibility(View.GONE);
		} else {
			imageLoader.displayImage(prop.getPreviewImage(), thumbView);
		}

		nameText = (TextView) findViewById(R.id.cQ);
		nameText.setText(prop.getName());

		priceText = (TextView) findViewById(R.id.dQ);
		priceText.setText(prop.getMoney() + "金币/个");

		countText = (TextView) findViewById(R.id.eQ);
		countText.setText(prop.getRecentNum() + "");

		descText = (TextView) findViewById(R.id.bQ);
		descText.setText(prop.getDescription());
		buyButton = (Button) findViewById(R.id.J0);
		buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int vip = LoginPrefs.getInstance().getVip();
				// levelName stays null for levels outside 1 to 3, and the concatenation then
				// inserts "null". The message is only shown when the prop's level is above the
				// user's.
				String levelName = null;
				if (prop.getVipLevel() == 1) {
					levelName = getString(R.string.l1);
				} else if (prop.getVipLevel() == 2) {
					levelName = getString(R.string.m1);
				} else if (prop.getVipLevel() == 3) {
					levelName = getString(R.string.n1);
				}
				String msg = getString(R.string.f1) + levelName
						+ getString(R.string.g1) + levelName
						+ getString(R.string.h1);

				// props above the user's vip level require an upgrade first
				if (prop.getVipLevel() > vip) {
					// R0 is not the A3 text, so the positive button of this dialog leads to
					// VIPActivity.
					showDialog(msg, getString(R.string.R0),
							getString(R.string.T5));
				} else {
					showConfirmDialog();
				}
			}
		});
	}

	@Override
	public void refresh(Object... params) {
		// The flag and both loading dialogs are cleared before the reply is inspected, so a new
		// request can be sent whatever the outcome.
		requesting = false;
		Utils.hideLoadingDialog(this);
		LoadingDialogHelper.dismiss(this);
		int code = (Integer) params[0];
		HashMap param = (HashMap) params[1];
		int status = (Integer) param.get(ApiConstants.statusCodeKey);
		String message = (String) param.get(ApiConstants.messageKey);
		// Only replies to request 10085 are acted on. Other codes just clear the flag and the
		// dialogs.
		if (code == 10085) {
			if (status == -300) {
				showDialog(message, getString(R.string.A3),
						getString(R.string.T5));
			} else {
				// Broadcasts the store refresh action so that listeners can reload before the
				// server message is shown.
				sendBroadcast(new Intent("com.haixiu.refresh.stor"));
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public final void requestUseProp() {
		if (!requesting) {
			requesting = true;
			// uid and fuid are both the current user's id, and used is fixed at 1.
			UserInfo2 currentUser = AppPrefs.loadCurrentUser(getApplicationContext());
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("admin_pid", prop.getAdminPid());
			params.put("uid", currentUser.getUserId());
			params.put("fuid", currentUser.getUserId());
			params.put("used", 1);
			addTask(new RequestTask(10085, params), this);
			Utils.showLoadingDialog(this);
		}
	}

	public final void showConfirmDialog() {
		new AlertDialog.Builder(this)
				.setMessage(this.getString(R.string.P0))
				.setPositiveButton(this.getString(R.string.I7),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								requestUseProp();
							}
						})
				.setNegativeButton(this.getString(R.string.T5), null).create()
				.show();

	}

	public final void showDialog(String content, final String buttonText,
			String cancelText) {
		new AlertDialog.Builder(this)
				.setMessage(content)

				.setPositiveButton(buttonText,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The positive action depends on the button text. The A3 text
								// opens the H5 recharge or ProductsActivity, depending on
								// AppConfig, and any other text opens VIPActivity.
								if (getString(R.string.A3).equals(buttonText)) {
									if (AppConfig.isUserRechargeUseH5()) {
										LakalaRechargeUtils.openRecharge(StorePropDetialActivity.this);
									}else {
										startActivity(new Intent(
												getApplicationContext(),
												ProductsActivity.class));
									}
								} else {
									startActivity(new Intent(
											getApplicationContext(),
											VIPActivity.class));
								}
							}
						}).setNegativeButton(cancelText, null).create().show();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
