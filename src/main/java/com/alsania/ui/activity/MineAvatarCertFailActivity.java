/*
 * Shows why avatar certification failed: the avatar passed in, drawn with rounded corners, and the
 * reason text, with a back button that closes the screen.
 */
package com.alsania.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.ImageUtils;
import app.binding.ActivityMineAvatarCertFailBinding;

import com.alsania.ui.BaseActivity;

public final class MineAvatarCertFailActivity extends BaseActivity {

    public static final Companion companion = new Companion();

    public ActivityMineAvatarCertFailBinding binding;


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityMineAvatarCertFailBinding newBinding = ActivityMineAvatarCertFailBinding.inflate(getLayoutInflater());
        this.binding = newBinding;
        setContentView(newBinding.getRoot());
        // Both extras fall back to an empty string when the intent or the extra is absent, so the
        // views never receive null.
        String avatarUrl = "";
        Intent it = getIntent();
        if (it != null) {
              String value = it.getStringExtra("avatarUrl");
              if(value != null)
                avatarUrl = value;
        }
        String reason = "";
        it = getIntent();
        if (it != null) {
            String value = it.getStringExtra("reason");
            if(value != null)
                reason = value;
        }
        ImageUtils.loadRoundedImageFromView(avatarUrl,12,binding.avatarImage);
        binding.reasonText.setText(reason);
        binding.backButton.setOnClickListener(v -> {
            finish();
        });

    }


    public static final class Companion {
        public Companion() {
        }

        /**
         * Puts the two extras onCreate reads back under the same keys, avatarUrl and reason, and
         * starts the screen from the given context.
         */
        public final void start(Context context,
                           String avatarUrl, String reason) {
            Intent intent = new Intent(context, MineAvatarCertFailActivity.class);
            intent.putExtra("avatarUrl", avatarUrl);
            intent.putExtra("reason", reason);
            context.startActivity(intent);
        }


    }
}
