/*
 * Shows whether the app holds five runtime permissions (phone state, camera, storage, audio,
 * location) and links to app settings, the clause page and account removal. init binds the views,
 * registers this activity as the click listener on every row and fills each status label once. The
 * labels are re-read only when onActivityResult receives a cancelled result with request code
 * 10000.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.utils.Utils;

import permission.PermissionDialogManager;

public class PrivacySetActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout titleBar;
    private Button backButton;
    private TextView titleText;
    private RelativeLayout phonePermissionItem;
    private TextView phonePermissionStatus;
    private RelativeLayout cameraPermissionItem;
    private TextView cameraPermissionStatus;
    private RelativeLayout storagePermissionItem;
    private TextView storagePermissionStatus;
    private RelativeLayout audioPermissionItem;
    private TextView audioPermissionStatus;
    private RelativeLayout locationPermissionItem;
    private TextView locationPermissionStatus;
    private TextView clauseLink;
    private RelativeLayout removeAccountItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_set);
        setLightMode();
        init();
    }

    public void init() {
        titleBar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        backButton = (Button) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        phonePermissionItem = (RelativeLayout) findViewById(R.id.rl_phone_permission);
        phonePermissionStatus = (TextView) findViewById(R.id.tv_phone_permission_status);
        cameraPermissionItem = (RelativeLayout) findViewById(R.id.rl_camera_permission);
        cameraPermissionStatus = (TextView) findViewById(R.id.tv_camera_permission_status);
        storagePermissionItem = (RelativeLayout) findViewById(R.id.rl_storage_permission);
        storagePermissionStatus = (TextView) findViewById(R.id.tv_storage_permission_status);
        audioPermissionItem = (RelativeLayout) findViewById(R.id.rl_audio_permission);
        audioPermissionStatus = (TextView) findViewById(R.id.tv_audio_permission_status);
        locationPermissionItem = (RelativeLayout) findViewById(R.id.rl_location_permission);
        locationPermissionStatus = (TextView) findViewById(R.id.tv_location_permission_status);
        clauseLink = (TextView) findViewById(R.id.tv_clause);
        removeAccountItem = (RelativeLayout) findViewById(R.id.rl_remove_account);

        titleBar.setBackgroundColor(getResources().getColor(R.color.title_bar_bg));
        backButton.setBackgroundResource(R.drawable.btn_back_selector);
        backButton.setOnClickListener(this);
        titleText.setText(R.string.privacy_set_title);
        phonePermissionItem.setOnClickListener(this);
        cameraPermissionItem.setOnClickListener(this);
        storagePermissionItem.setOnClickListener(this);
        audioPermissionItem.setOnClickListener(this);
        locationPermissionItem.setOnClickListener(this);
        clauseLink.setOnClickListener(this);
        removeAccountItem.setOnClickListener(this);
        refreshPermissionStatus();
    }


    @Override
    public void onClick(View v) {
        // The five permission rows share one action: each calls
        // PermissionDialogManager.openAppSettings instead of requesting a permission in place.
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.rl_phone_permission
                || id == R.id.rl_camera_permission
                || id == R.id.rl_storage_permission
                || id == R.id.rl_audio_permission
                || id == R.id.rl_location_permission) {
            PermissionDialogManager.openAppSettings(this);
        } else if (id == R.id.tv_clause) {
            // A rapid repeat tap is dropped so the clause page is not opened twice.
            if (Utils.isRapidClick()) {
                return;
            }
            openClauseWebPage();
        } else if (id == R.id.rl_remove_account) {
            Intent intent = new Intent(this, RemoveAccountActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Opens the clause page in HtmlDisplayActivity, passing a title, a page type of 2 and the page
     * address as extras.
     */
    private void openClauseWebPage() {
        Intent intent = new Intent();
        intent.setClass(this, HtmlDisplayActivity.class);
        intent.putExtra("title", "条款");
        intent.putExtra("currentType", 2);
        intent.putExtra("url", "https://pics.example/mobile/clause_live/clause.html");
        startActivity(intent);
    }

    @Override
    public void refresh(Object... params) {

    }

    /**
     * Each permission is checked on its own; any result other than PERMISSION_GRANTED shows the
     * denied label. Only labels change here, and nothing is requested.
     */
    private void refreshPermissionStatus() {
        int phonePermissionStatusId = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        if (phonePermissionStatusId != PackageManager.PERMISSION_GRANTED) {
            phonePermissionStatus.setText(R.string.permission_status_denied);
        } else {
            phonePermissionStatus.setText(R.string.permission_status_granted);
        }

        int cameraStatusId = checkSelfPermission(Manifest.permission.CAMERA);
        if (cameraStatusId != PackageManager.PERMISSION_GRANTED) {
            cameraPermissionStatus.setText(R.string.permission_status_denied);
        } else {
            cameraPermissionStatus.setText(R.string.permission_status_granted);
        }

        int storageStatusId = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storageStatusId != PackageManager.PERMISSION_GRANTED) {
            storagePermissionStatus.setText(R.string.permission_status_denied);
        } else {
            storagePermissionStatus.setText(R.string.permission_status_granted);
        }

        int audioStatusId = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        if (audioStatusId != PackageManager.PERMISSION_GRANTED) {
            audioPermissionStatus.setText(R.string.permission_status_denied);
        } else {
            audioPermissionStatus.setText(R.string.permission_status_granted);
        }
        int locationStatusId = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        if (locationStatusId != PackageManager.PERMISSION_GRANTED) {
            locationPermissionStatus.setText(R.string.permission_status_denied);
        } else {
            locationPermissionStatus.setText(R.string.permission_status_granted);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result with request code 10000 triggers a re-check; any other result
        // leaves the labels from the last check.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 10000) {
            refreshPermissionStatus();
        }
    }
}
