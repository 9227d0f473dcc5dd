/*
 * Renders one seat in the pair layout, showing the seat number, value, avatar or empty-seat
 * drawable, mic status and an optional avatar-frame animation. setMicData binds a seat bean and
 * always resets the speaking animation first. While the view is attached, it is registered on the
 * default EventBus, and onRipper shows or hides the speaking animation for stream events whose id
 * names this seat's user. Both paths read the same micBean field, so events reflect whichever seat
 * was bound last.
 */
package com.alsania.chatroom.view;

import app.binding.RoomMicCpItemBinding;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ImageUtils;
import app.audio.popup.LottieHelper;
import app.chatroom2.StreamInfo;

import com.alsania.chatroom.bean.MicInfoBean;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * cp麦位
 */
public final class RoomMicCPItemView extends ConstraintLayout {
    @Nullable
    public final MicInfoBean.Inner getMicBean() {
        return micBean;
    }

    public final void setMicBean(@Nullable MicInfoBean.Inner micBean) {
        this.micBean = micBean;
    }

    @Nullable
    public MicInfoBean.Inner micBean;

    public RoomMicCpItemBinding binding;

    public RoomMicCPItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached, paired with unregister on detach, so a detached
        // view receives no stream events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRipper(@NonNull StreamInfo event) {
        // Matches any stream id with a "_"-separated part equal to this seat's userId; for example,
        // userId 123 matches "_123" but not "_1234". With no micBean the key becomes "null".
        String streamId = event.getStreamId();
        if ((streamId + "_").contains("_" + (micBean != null ? micBean.getUserId() : null) + "_")) {
            // The animation plays only when the stream event is a push and the seat status is 2;
            // any other event for this user hides it.
            if (event.getPush() && (this.micBean != null && this.micBean.getStatus() == 2)) {
                // Already visible means already playing, so repeated push events do not restart
                // the animation.
                if (binding.speakingAnimation.getVisibility() != View.VISIBLE) {
                    binding.speakingAnimation.setVisibility(View.VISIBLE);
                    binding.speakingAnimation.playAnimation();
                    return;
                }
                return;
            }
            // Only a view that is not already GONE is cancelled and hidden, which avoids redundant
            // work for repeated stop events.
            if (binding.speakingAnimation.getVisibility() != View.GONE) {
                binding.speakingAnimation.cancelAnimation();
                binding.speakingAnimation.setVisibility(View.GONE);
            }
        }
    }

    public RoomMicCPItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = RoomMicCpItemBinding.inflate(LayoutInflater.from(context), this);
    }

    public final void setMicData(@Nullable MicInfoBean.Inner micBean) {
        this.micBean = micBean;
        // The speaking state belongs to the previous binding, so it is cleared before the new seat
        // is drawn and waits for the next stream event.
        binding.speakingAnimation.cancelAnimation();
        binding.speakingAnimation.setVisibility(GONE);
        if (this.micBean != null) {
            binding.seatNumText.setText(String.valueOf(this.micBean.getSeatNum()));
            binding.valueText.setText(String.valueOf(this.micBean.getValue()));
            // A userId of -1 marks an empty seat: it gets the empty-seat drawable for variant 2,
            // no avatar, no name and no frame.
            if (this.micBean.getUserId() == -1) {
                binding.avatarImage.setBackgroundResource(this.micBean.getMicEmptyDrawable(2));
                // Clears the image left by a previous occupant, because only the background is set
                // for an empty seat.
                binding.avatarImage.setImageResource(0);
                binding.userNameText.setText("");
                ImageView micStatus = binding.micStatusImage;
                this.micBean.renderMicSoundStatus(micStatus);
                binding.avatarFrameAnimation.setVisibility(GONE);
            } else {
                ImageUtils.loadCircleImageFromView(this.micBean.getUserAvatar(), binding.avatarImage);
                binding.userNameText.setText(this.micBean.getUserName());
                ImageView micStatus = binding.micStatusImage;
                this.micBean.renderMicSoundStatus(micStatus);
                String avatarFrameShow = this.micBean.getAvatarFrameShow();
                if (TextUtils.isEmpty(avatarFrameShow)) {
                    binding.avatarFrameAnimation.setVisibility(GONE);
                } else {
                    binding.avatarFrameAnimation.setVisibility(VISIBLE);
                    // The frame is reloaded when it is stopped or the tag shows a different frame;
                    // an identical frame that is still animating is left running.
                    if (!binding.avatarFrameAnimation.isAnimating() || !Objects.equals(binding.avatarFrameAnimation.getTag(), avatarFrameShow)) {
                        binding.avatarFrameAnimation.setTag(avatarFrameShow);
                        LottieHelper.loadAnimation(
                                binding.avatarFrameAnimation, avatarFrameShow
                        );
                    }
                }
            }
        }
    }

}
