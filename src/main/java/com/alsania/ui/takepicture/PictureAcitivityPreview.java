/*
 * Shows the captured photo at full size and lets the user return to the upload form or go back to
 * taking pictures. onCreate reads the picture path, upload type and finish flag from the extras,
 * reads the max and min durations from configuration, and creates a screen-bright wake lock that
 * onResume acquires and onPause releases. The edit button reopens PictrueUploadActivity with the
 * same extras. Confirm and back either finish directly when finishFlag is set or show a dialog
 * that can open TakePictureActivity with a class name chosen from the upload type.
 */
package com.alsania.ui.takepicture;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;

import app.localdb.ConfigManager;

import app.util.Logger2;

/**
 * 拍摄照片预览
 */
public class PictureAcitivityPreview extends BaseActivity implements
        View.OnClickListener {

    private Button confirmButton;
    private String picPath;
    private TextView titleView;
    private ImageView photoView;
    private ImageView editView;
    /**
     * The initial 300 is always replaced in onCreate by the configured value or 130; minDuration
     * is only logged in this screen.
     */
    private int maxDuration = 300;
    private int minDuration;

    private int uploadType;
    private Bitmap previewBitmap;
    private PowerManager.WakeLock wakeLock;

    boolean finishFlag;

    @Override
    public void refresh(Object... params) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.P7);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // picPath为图片

        if (bundle.containsKey("picPath")) {
            picPath = bundle.getString("picPath");
        }
        if (bundle.containsKey("isPutvideo")) {
            uploadType = bundle.getInt("isPutvideo");
        }
        finishFlag = bundle.getBoolean("isfinish", false);

        ConfigManager configManager = ConfigManager.getInstance();
        // A configured value must be numeric, or Integer.parseInt throws; an empty value uses 130
        // for max and 3 for min.
        if (!TextUtils.isEmpty(configManager.getConfigString(132, "max_duration"))) {
            maxDuration = Integer.parseInt(configManager.getConfigString(132, "max_duration"));
        } else {
            maxDuration = 130;
        }
        if (!TextUtils.isEmpty(configManager.getConfigString(132, "min_duration"))) {
            minDuration = Integer.parseInt(configManager.getConfigString(132, "min_duration"));
        } else {
            minDuration = 3;
        }
        Logger2.d("PictureAcitivityPreview", "maxTime = " + maxDuration + "minTime = " + minDuration);

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // The lock keeps the screen bright and turns it on when acquired; acquire in onResume and
        // release in onPause keep it balanced.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "mWakelock");
        init();
        super.onCreate(savedInstanceState);
    }

    public void init() {
        confirmButton = (Button) findViewById(R.id.n1);
        titleView = (TextView) findViewById(R.id.mO);
        titleView.setText(R.string.C7);

        photoView = (ImageView) findViewById(R.id.dh);
        editView = (ImageView) findViewById(R.id.eh);
        // Decodes the full-size file; a null path or a failed decode leaves the image empty.
        photoView.setImageBitmap(loadPreviewBitmap());
        confirmButton.setOnClickListener(this);
        editView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eh:
                // Only the picture path, type and finish flag are passed, so the reopened upload
                // screen starts without any audio.
                Intent intent = new Intent(this, PictrueUploadActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("picPath", picPath);
                bundle.putInt("isPutvideo", uploadType);
                bundle.putBoolean("isfinish", finishFlag);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.n1:
                // With finishFlag set the screen closes directly; otherwise the user must confirm
                // through the dialog.
                if (finishFlag) {
                    finish();
                } else {
                    showBackDialog();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        wakeLock.release();
        super.onPause();
    }

    @Override
    public void onResume() {
        wakeLock.acquire();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Recycles the preview bitmap and then detaches it from the view so the view no longer
        // holds the recycled bitmap.
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        photoView.setImageBitmap(null);
        super.onDestroy();
    }

    /**
     * Decodes the file again on every call and stores the result in previewBitmap; returns null
     * when there is no path.
     */
    public Bitmap loadPreviewBitmap() {
        if (picPath != null) {
            previewBitmap = BitmapFactory.decodeFile(picPath);
        }
        return previewBitmap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only asks for confirmation when finishFlag is false, and then consumes the key.
        // Otherwise the key is passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !finishFlag) {
            showBackDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The positive button opens the picture-taking screen and finishes this one; the negative
     * button does nothing beyond closing the dialog.
     */
    private void showBackDialog() {
        AlertDialog aSortDialog = new AlertDialog.Builder(
                PictureAcitivityPreview.this)
                .setTitle(R.string.T7).setMessage(R.string.n4)
                .setPositiveButton(R.string.a9,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // Type 2 passes class name "ActvyPersonActivity", type 3 passes
                                // "ApplyActivity", and any other type starts the screen without a
                                // class name.
                                if (uploadType == 2) {
                                    Intent intent = new Intent(PictureAcitivityPreview.this,
                                            TakePictureActivity.class);
                                    intent.putExtra("classname",
                                            "ActvyPersonActivity");// 活动照片
                                    startActivity(intent);
                                } else if (uploadType == 3) {
                                    Intent intent = new Intent(PictureAcitivityPreview.this,
                                            TakePictureActivity.class);
                                    intent.putExtra("classname", "ApplyActivity");
                                    // 拍照
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(PictureAcitivityPreview.this,
                                            TakePictureActivity.class);
                                    // 拍照
                                    startActivity(intent);
                                }
                                finish();
                            }
                        })
                .setNegativeButton(R.string.r6,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                            }
                        }).create();
        aSortDialog.show();
    }
}
