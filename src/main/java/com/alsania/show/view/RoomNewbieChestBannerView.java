/*
 * A banner for a newbie chest countdown, shown inside PullStreamActivity. updateProgress shows the
 * countdown with a bar sized to the progress, and showBanner shows the ready state. Neither shows
 * the banner once the close button has set the activity's isLiveActive flag. hideBanner,
 * showBanner, updateProgress and the close button each post a NewbieChestEvent on the default
 * EventBus telling whether the banner is shown.
 */
package com.alsania.show.view;

import org.greenrobot.eventbus.EventBus;

import app.binding.ItemGiftBarBindingBase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.talrivan.live.R;
import com.alsania.ui.show.PullStreamActivity;


import model.NewbieChestEvent;

public class RoomNewbieChestBannerView extends ConstraintLayout {
    public ItemGiftBarBindingBase binding;
    public PullStreamActivity activity;

    public RoomNewbieChestBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The context must be a PullStreamActivity, or the cast throws. The isLiveActive flag on
        // that activity is the state shared by all the methods below.
        activity = (PullStreamActivity) context;
        binding = (ItemGiftBarBindingBase) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_newbie_chest_banner_view, this, true);
        setupViews();
    }

    public final void setupViews() {
        binding.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onOpenClick(v);
            }
        });
        setVisibility(GONE);
    }

    private void onOpenClick(View v) {
        // Once this flag is set, later showBanner and updateProgress calls leave the banner hidden
        // and post false.
        activity.isLiveActive = true;
        setVisibility(GONE);
        EventBus.getDefault().post(new NewbieChestEvent(NewbieChestEvent.EventType.UPDATE_NEWBIE_CHEST_BANNER_STATE, false));
    }

    public void setOnShowDialogListener(OnClickListener listener) {
        binding.bannerContent.setOnClickListener(listener);
    }

    public void hideBanner() {
        setVisibility(GONE);
        EventBus.getDefault().post(new NewbieChestEvent(NewbieChestEvent.EventType.UPDATE_NEWBIE_CHEST_BANNER_STATE, false));
    }

    public void showBanner() {
        if (!activity.isLiveActive) {
            setVisibility(VISIBLE);
            binding.progressBar.setVisibility(GONE);
            binding.titleText.setText("可以开宝箱啦^_^");
            binding.timeText.setText("");
        }
        // Posts true only while the flag is unset, matching whether the banner was shown.
        EventBus.getDefault().post(new NewbieChestEvent(NewbieChestEvent.EventType.UPDATE_NEWBIE_CHEST_BANNER_STATE, !activity.isLiveActive));
    }

    public void updateProgress(int currentProgress, int totalProgress) {
        if (!activity.isLiveActive) {
            setVisibility(VISIBLE);
            binding.titleText.setText("观看" + totalProgress + "S免费开宝箱");
            binding.timeText.setText(currentProgress + "S");
            // Multiplying before dividing keeps precision in integer math: with a 300 px track, 15
            // of 60 gives 75 px. totalProgress must not be 0.
            int barWidth = binding.progressTrack.getLayoutParams().width * currentProgress / totalProgress;
            binding.progressBar.getLayoutParams().width = barWidth;
            if(currentProgress == 0) {
                binding.progressBar.setVisibility(GONE);
            } else {
                binding.progressBar.setVisibility(VISIBLE);
            }
        }
        EventBus.getDefault().post(new NewbieChestEvent(NewbieChestEvent.EventType.UPDATE_NEWBIE_CHEST_BANNER_STATE, !activity.isLiveActive));
    }
}
