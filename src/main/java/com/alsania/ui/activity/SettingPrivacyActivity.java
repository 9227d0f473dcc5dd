/*
 * Privacy and permission settings screen. The rows are bound from an inflated view binding, and
 * taps on them open the blacklist screen, the notification settings or the system app-settings
 * page. Every onResume re-reads the grant state of five runtime permissions and the overlay
 * permission and sets each row's status label. A change made in system settings therefore shows up
 * when the user comes back.
 */
package com.alsania.ui.activity;

import app.binding.TitleShoppingBinding;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.BlacklistActivity;
import com.alsania.utils.Utils;

import app.util.NotificationNavigator;

import permission.PermissionDialogManager;

public final class SettingPrivacyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate before init runs; init and refreshPermissionStatus both dereference it.
     */
    public TitleShoppingBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TitleShoppingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must come after the binding is inflated and set as content, because init registers
        // listeners on binding views.
        init();
    }

    /**
     * Registers this activity as the single click handler for seven rows; onClick tells them apart
     * by view id.
     */
    public void init() {
        binding.firstView.setOnClickListener(this);
        binding.fourthView.setOnClickListener(this);
        binding.fifthView.setOnClickListener(this);
        binding.eighthView.setOnClickListener(this);
        binding.secondView.setOnClickListener(this);
        binding.thirdView.setOnClickListener(this);
        binding.seventhView.setOnClickListener(this);
    }

    @Override
    public void refresh(Object... args) {

    }

    @Override
    public void onClick(android.view.View v) {
        // Taps for which Utils.isRapidClick returns true are dropped entirely.
        if(!Utils.isRapidClick()) {
            // Only this id opens another screen in the app; most other ids open the system
            // app-settings page, where runtime grants are changed.
            if(v.getId() == R.id.dV) {
                startActivity(new Intent(SettingPrivacyActivity.this, BlacklistActivity.class));
            } else if(v.getId() == R.id.FV) {
                PermissionDialogManager.openAppSettings(this);
            } else if(v.getId() == R.id.IV) {
                PermissionDialogManager.openAppSettings(this);
            } else if(v.getId() == R.id.bW) {
                PermissionDialogManager.openAppSettings(this);
            } else if(v.getId() == R.id.tV) {
                PermissionDialogManager.openAppSettings(this);
            } else if(v.getId() == R.id.uV) {
                // This id goes to NotificationNavigator instead of the general app-settings page.
                NotificationNavigator.navigate(SettingPrivacyActivity.this);
            } else if(v.getId() == R.id.ZV) {
                PermissionDialogManager.openAppSettings(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checking on every resume picks up grants the user changed while away in system
        // settings.
        refreshPermissionStatus();
    }

    /**
     * Each status row gets one of two string resources depending on whether the permission is
     * currently granted. The same pair of strings is used for all six rows.
     */
    public final void refreshPermissionStatus() {
        if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            binding.seventhText.setText(R.string.Da);
        } else {
            binding.seventhText.setText(R.string.X6);
        }

        if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            binding.eighthText.setText(R.string.Da);
        } else {
            binding.eighthText.setText(R.string.X6);
        }

        if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            binding.firstText.setText(R.string.Da);
        } else {
            binding.firstText.setText(R.string.X6);
        }

        if(checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            binding.fourthText.setText(R.string.Da);
        } else {
            binding.fourthText.setText(R.string.X6);
        }

        if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            binding.thirdText.setText(R.string.Da);
        } else {
            binding.thirdText.setText(R.string.X6);
        }

        // Drawing over other apps is a special permission that checkSelfPermission does not
        // report, so it is checked with Settings.canDrawOverlays.
        if(!Settings.canDrawOverlays(this)) {
            binding.secondText.setText(R.string.Da);
        } else {
            binding.secondText.setText(R.string.X6);
        }
    }
}
