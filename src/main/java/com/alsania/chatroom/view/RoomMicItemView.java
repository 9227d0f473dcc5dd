/*
 * Renders one seat in the standard layout, showing the seat number, value, avatar, name, mic
 * status, an optional hat icon and an optional avatar-frame animation. setMicData binds a seat
 * bean and clears per-seat extras such as the hat and the speaking animation before drawing. While
 * the view is attached, onRipper listens on the EventBus for stream events and uses hasIdPart to
 * decide whether an event concerns this seat's user. Tapping the hat opens a web dialog hosted by
 * the activity given through setActivity.
 */
package com.alsania.chatroom.view;

import app.binding.RoomMicItemBinding;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.chatroom.bean.MicInfoBean;

import app.AppConfig;
import app.ImageUtils;
import app.audio.popup.LottieHelper;
import app.chatroom2.StreamInfo;
import app.dialog2.WebDialog;
import app.elneza.BaseViewBindingDialog;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间的麦位信息单个item 展示头像文本等
 */
public final class RoomMicItemView extends ConstraintLayout {

    @Nullable
    public final MicInfoBean.Inner getMicBean() {
        return micBean;
    }

    public final void setMicBean(@Nullable MicInfoBean.Inner micBean) {
        this.micBean = micBean;
    }

    public RoomMicItemBinding binding;

    @Nullable
    public MicInfoBean.Inner micBean;

    /**
     * Host used to show the hat dialog; setActivity must be called before the hat can be tapped,
     * because the click handler dereferences it.
     */
    public ChatRoomActivity activity;

    public RoomMicItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public final void setActivity(@NonNull ChatRoomActivity requireActivity) {
        this.activity = requireActivity;
    }

    public RoomMicItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RoomMicItemBinding inflated = RoomMicItemBinding.inflate(LayoutInflater.from(context), this);
        binding = inflated;
        // 点击帽子打开玩法说明页
        inflated.hatImage.setOnClickListener((v) -> {
            // Opens the page from AppConfig's hat-game URL in a WebDialog with a fixed title,
            // attached to the host's support fragment manager.
            BaseViewBindingDialog dialog = WebDialog.Companion.create(AppConfig.getHatGameInfoUrl(), "示例帽子戏法");
            FragmentActivity hostActivity = this.activity;
            dialog.showDialog(hostActivity.getSupportFragmentManager());
        });
    }

    public final void setMicData(@Nullable MicInfoBean.Inner micBean) {
        this.micBean = micBean;
        binding.speakingAnimation.cancelAnimation();
        binding.speakingAnimation.setVisibility(GONE);
        if (this.micBean != null) {
            binding.seatNumText.setText(String.valueOf(this.micBean.getSeatNum()));
            binding.valueText.setText(String.valueOf(this.micBean.getValue()));
            // The hat is cleared on every bind and shown again only for an occupied seat with a
            // non-empty hat icon, so no hat carries over to another user.
            binding.hatImage.setImageResource(0);
            binding.hatImage.setVisibility(GONE);
            int userId = this.micBean.getUserId();
            // A userId of -1 is an empty seat, drawn with the variant-1 empty drawable and no
            // avatar, name, hat or frame.
            if (userId == -1) {
                binding.avatarImage.setBackgroundResource(this.micBean.getMicEmptyDrawable(1));
                binding.avatarImage.setImageResource(0);
                binding.userNameText.setText("");
                ImageView micStatus = binding.micStatusImage;
                this.micBean.renderMicSoundStatus(micStatus);
                binding.avatarFrameAnimation.setVisibility(GONE);
            } else {
                ImageUtils.loadCircleImageFromView(this.micBean.getUserAvatar(), binding.avatarImage);
                CharSequence hatIcon = this.micBean.getHatIcon();
                // A null or empty hat icon leaves the hat hidden.
                if (!(hatIcon == null || hatIcon.length() == 0)) {
                    binding.hatImage.setVisibility(VISIBLE);
                    ImageUtils.loadImageFromView(this.micBean.getHatIcon(), binding.hatImage);
                }

                binding.userNameText.setText(this.micBean.getUserName());
                ImageView micStatus = binding.micStatusImage;
                this.micBean.renderMicSoundStatus(micStatus);
                String avatarFrameShow = this.micBean.getAvatarFrameShow();
                if (TextUtils.isEmpty(avatarFrameShow)) {
                    binding.avatarFrameAnimation.setVisibility(GONE);
                } else {
                    binding.avatarFrameAnimation.setVisibility(VISIBLE);
                    // Reloads the frame only when it is stopped or the tag names a different
                    // frame, so the same frame keeps playing across rebinds.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRipper(@NonNull StreamInfo event) {
        String streamId = event.getStreamId();
        // Matches any stream id with a "_"-separated part equal to this seat's userId; for
        // example, userId 7 matches "_7" but not "_71". With no micBean the key becomes "null".
        if (hasIdPart(streamId, String.valueOf(micBean != null ? micBean.getUserId() : null))) {
            // Playing needs both a push event and seat status 2; any other matching event hides
            // the speaking animation.
            if (event.getPush() && (this.micBean != null && this.micBean.getStatus() == 2)) {
                // A visible animation is already playing, so a repeat push returns without
                // restarting it.
                if (binding.speakingAnimation.getVisibility() != View.VISIBLE) {
                    binding.speakingAnimation.setVisibility(View.VISIBLE);
                    binding.speakingAnimation.playAnimation();
                    return;
                }
                return;
            }
            if (binding.speakingAnimation.getVisibility() != View.GONE) {
                binding.speakingAnimation.cancelAnimation();
                binding.speakingAnimation.setVisibility(View.GONE);
            }
        }
    }

    private static boolean hasIdPart(String streamId, String id) {
        // Splits on "_" and skips part 0, so an id only matches after a separator. For example,
        // "room_7_a" matches id "7", but "7_room" does not.
        String[] parts = streamId.split("_");
        for (int i = 1; i < parts.length; i++) {
            if (parts[i].equals(id)) {
                return true;
            }
        }
        return false;
    }

}
