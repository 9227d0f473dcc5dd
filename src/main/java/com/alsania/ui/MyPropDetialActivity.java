/*
 * Shows the details of one prop passed in the "prop" extra, along with the name and id of the prop
 * currently in use. Category 4 props show their validity and an action button; other props show an
 * owned count and hide the button. Tapping the button asks for confirmation when another prop is
 * named as in use, and otherwise requests at once. requestRenew queues a task with key 10084 and
 * raises a loading dialog. The requesting flag blocks further requests until refresh clears it. On
 * status 0, refresh turns the button into its in-use state.
 */
package com.alsania.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import app.response.ApiConstants;
import app.localdb.ConfigManager;
import task.LoadingDialogHelper;
import task.RequestTask;
import app.util.AppPrefs;

import java.util.HashMap;

/**
 * 功能描述:我的道具详情页面
 */
public class MyPropDetialActivity extends BaseActivity {
    /**
     * True from the start of a request until refresh runs, so a second tap cannot queue a
     * duplicate task.
     */
    public boolean requesting;
    public ImageView propImage;
    public ImageView levelImage;
    public ImageView badgeImage;
    public TextView nameText;
    public TextView priceText;
    public TextView expireText;
    public Button actionButton;
    public ImageLoader imageLoader;
    public PropInfo prop;

    /**
     * Admin pid of the prop in use, or 0 when the extra is absent. Comparing it with
     * prop.getAdminPid() decides the button's state.
     */
    public int usingId;
    /**
     * A null or empty name means no confirmation is asked before the request.
     */
    public String usingName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p7);
        prop = (PropInfo) getIntent().getSerializableExtra("prop");
        usingName = getIntent().getStringExtra("using");
        usingId = getIntent().getIntExtra("usingid", 0);
        imageLoader = ImageLoader.getInstance(this.getApplicationContext());
        init();

    }

    public void init() {
        TextView titleText = (TextView) findViewById(R.id.mO);
        titleText.setText(R.string.O7);

        Button backButton = (Button) findViewById(R.id.n1);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Without a prop, only the title and back button are set up.
        if (prop == null) {
            return;
        }
        propImage = (ImageView) findViewById(R.id.Rh);
        imageLoader.displayImage(prop.getImageUrl(), propImage);

        levelImage = (ImageView) findViewById(R.id.Sh);
        // Level 0 loads no level icon, and the view keeps whatever the layout gives it.
        if(prop.getVipLevel()!=0) {
            imageLoader.displayImage(ConfigManager.getInstance().getVipLevelIcon(prop.getVipLevel(), 0), levelImage);
        }

        badgeImage = (ImageView) findViewById(R.id.Th);
        // TextUtils.isEmpty covers both null and "", and either one hides the badge.
        if (TextUtils.isEmpty(prop.getPreviewImage())) {
            badgeImage.setVisibility(View.GONE);
        } else {
            imageLoader.displayImage(prop.getPreviewImage(), badgeImage);
        }
        nameText = (TextView) findViewById(R.id.cQ);
        nameText.setText(prop.getName());

        expireText = (TextView) findViewById(R.id.fQ);
        priceText = (TextView) findViewById(R.id.bQ);
        priceText.setText(prop.getDescription());
        actionButton = (Button) findViewById(R.id.T1);

        // Only category 4 gets the validity text (prefix, valid value, unit, suffix) and a visible
        // action button.
        if (prop.getCategory() == 4) {
            expireText.setText(getString(R.string.Q7) + prop.getValid() + prop.getUnit() + getString(R.string.d7));
            actionButton.setVisibility(View.VISIBLE);
            // When this prop is already the one in use, the button gets the in-use look and no
            // click listener.
            if (usingId == prop.getAdminPid()) {
                actionButton.setBackgroundResource(R.drawable.gb);
                actionButton.setText(R.string.R3);
            } else {
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The question is R.string.T8 followed by the in-use name in double
                        // quotes.
                        if (usingName != null && !"".equals(usingName)) {
                            showConfirmDialog(getString(R.string.T8) + "\"" + usingName + "\"?");
                        } else {
                            requestRenew();
                        }
                    }
                });
            }
        } else {
            expireText.setText(getString(R.string.Q7) + prop.getOwnNum() + getString(R.string.Va));
            actionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void showConfirmDialog(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.I7, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Checked again at confirm time, because a completed request may have changed
                // usingId while the dialog was open.
                if (usingId != prop.getAdminPid()) {
                    requestRenew();
                }
            }
        })
                .setNegativeButton(R.string.T5, null).create().show();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void refresh(Object... vals) {
        // The flag is cleared and both loading dialogs are dismissed first, whatever the key or
        // status, so the screen never stays locked.
        requesting = false;
        Utils.hideLoadingDialog(this);
        LoadingDialogHelper.dismiss(this);
        // Expects vals[0] to be the request key and vals[1] the result map.
        int key = (Integer) vals[0];
        HashMap result = ((HashMap) vals[1]);
        int statuscode = (Integer) result.get(ApiConstants.statusCodeKey);
        String message = (String) result.get(ApiConstants.messageKey);
        switch (key) {
            // Status 0 puts the button in its in-use state, removes its listener and records this
            // prop as in use. The message is shown as a toast either way.
            case 10084:
                if (statuscode == 0) {
                    actionButton.setBackgroundResource(R.drawable.gb);
                    actionButton.setText(R.string.R3);
                    actionButton.setOnClickListener(null);
                    usingId = prop.getAdminPid();
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Sends the prop's admin pid, with uid and fuid both set to the current user's uid read from
     * stored prefs. The loading dialog appears after the task is queued.
     */
    public final void requestRenew() {
        if (!requesting) {
            requesting = true;
            UserInfo2 userInfo = AppPrefs.loadCurrentUser(getApplicationContext());
            HashMap<String, Object> param = new HashMap<>();
            param.put("admin_pid", prop.getAdminPid());
            param.put("uid", userInfo.getUid());
            param.put("fuid", userInfo.getUid());
            addTask(new RequestTask(10084, param), this);
            Utils.showLoadingDialog(this);
        }
    }
}
