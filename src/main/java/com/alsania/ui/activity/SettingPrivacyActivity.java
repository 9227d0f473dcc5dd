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
    public TitleShoppingBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = TitleShoppingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        init();
    }

    public void init() {
        binding.dividerA.setOnClickListener(this);
        binding.dividerD.setOnClickListener(this);
        binding.dividerE.setOnClickListener(this);
        binding.dividerH.setOnClickListener(this);
        binding.dividerB.setOnClickListener(this);
        binding.dividerC.setOnClickListener(this);
        binding.dividerG.setOnClickListener(this);
    }

    @Override
    public void refresh(Object... args) {

    }

    @Override
    public void onClick(android.view.View v) {
        if(!Utils.isRapidClick()) {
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
                NotificationNavigator.navigate(SettingPrivacyActivity.this);
            } else if(v.getId() == R.id.ZV) {
                PermissionDialogManager.openAppSettings(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPermissionStatus();
    }

    public final void refreshPermissionStatus() {
        if(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            binding.labelG.setText(R.string.Da);
        } else {
            binding.labelG.setText(R.string.X6);
        }

        if(checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            binding.labelH.setText(R.string.Da);
        } else {
            binding.labelH.setText(R.string.X6);
        }

        if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            binding.labelA.setText(R.string.Da);
        } else {
            binding.labelA.setText(R.string.X6);
        }

        if(checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            binding.labelD.setText(R.string.Da);
        } else {
            binding.labelD.setText(R.string.X6);
        }

        if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            binding.labelC.setText(R.string.Da);
        } else {
            binding.labelC.setText(R.string.X6);
        }

        if(!Settings.canDrawOverlays(this)) {
            binding.labelB.setText(R.string.Da);
        } else {
            binding.labelB.setText(R.string.X6);
        }
    }
}
