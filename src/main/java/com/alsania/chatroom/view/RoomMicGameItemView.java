/*
 * Renders one seat in the game layout, combining the seat's user details with that user's state in
 * the current game. setMicData binds the seat. For an occupied seat it calls updateGameStatus,
 * which asks the game info from gameManager whether the user has joined, is ready, is in game or
 * is captain. It then sets a status icon and label from those answers. refresh re-runs the same
 * status pass without rebinding. The speaking animation follows stream events from the EventBus
 * while the view is attached, just as in the other seat views.
 */
package com.alsania.chatroom.view;

import app.binding.RoomMicGameItemBinding;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrivan.live.R;
import com.alsania.chatroom.ChatRoomActivity;
import com.alsania.chatroom.bean.MicInfoBean;

import app.ImageUtils;
import app.audio.popup.LottieHelper;
import app.chatroom.SudGameManager;
import app.chatroom2.StreamInfo;
import app.game.GameInfo;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.graphics.Color;

/**
 * 游戏麦位view 展示头像文本等 包含状态
 */

public final class RoomMicGameItemView extends ConstraintLayout {
    @Nullable
    public final MicInfoBean.Inner getMicBean() {
        return micBean;
    }

    public final void setMicBean(@Nullable MicInfoBean.Inner micBean) {
        this.micBean = micBean;
    }

    public final RoomMicGameItemBinding getMicItemBinding() {
        return micItemBinding;
    }

    public final void setMicItemBinding(RoomMicGameItemBinding micItemBinding) {
        this.micItemBinding = micItemBinding;
    }

    @Nullable
    public MicInfoBean.Inner micBean;

    public RoomMicGameItemBinding micItemBinding;

    /**
     * Stored by setActivity but not read anywhere in this view.
     */
    public ChatRoomActivity activity;

    /**
     * Source of game state for updateGameStatus; when it is null, every status check reads as
     * false and the icon and label end hidden.
     */
    public SudGameManager gameManager;

    public RoomMicGameItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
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
        // The manager reference is dropped on detach, so setGameManager must be called again after
        // reattaching before status can show.
        gameManager = null;
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRipper(@NonNull StreamInfo event) {
        String streamId = event.getStreamId();
        // Matches a "_"-separated part of the stream id equal to this seat's userId, so userId 12
        // matches "_12" but not "_123".
        if ((streamId + "_").contains("_" + (micBean != null ? micBean.getUserId() : null) + "_")) {
            // Playing needs both a push event and seat status 2; any other matching event hides
            // the speaking animation.
            if (event.getPush() && (this.micBean != null && this.micBean.getStatus() == 2)) {
                if (micItemBinding.speakingAnimation.getVisibility() != VISIBLE) {
                    micItemBinding.speakingAnimation.setVisibility(VISIBLE);
                    micItemBinding.speakingAnimation.playAnimation();
                    return;
                }
                return;
            }
            if (micItemBinding.speakingAnimation.getVisibility() != GONE) {
                micItemBinding.speakingAnimation.cancelAnimation();
                micItemBinding.speakingAnimation.setVisibility(GONE);
            }
        }
    }

    public RoomMicGameItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.micItemBinding = RoomMicGameItemBinding.inflate(LayoutInflater.from(context), this);
    }

    // 根据游戏中的玩家状态刷新麦位上的图标和状态文字
    public final void updateGameStatus() {
        // The id is passed to the game info as text; with no bound seat it becomes "null", which
        // the game is not expected to know.
        String userId = String.valueOf(micBean != null ? micBean.getUserId() : null);
        SudGameManager manager = this.gameManager;
        GameInfo gameInfo;
        boolean isPlaying;
        // Each of the four checks re-reads gameManager and its game info, so a missing manager or
        // game info makes that check false.
        if (manager != null && (gameInfo = manager.getGameManager()) != null) {
            isPlaying = gameInfo.isJoined(userId);
        } else {
            isPlaying = false;
        }
        manager = this.gameManager;
        boolean isGameReady;
        if (manager != null && (gameInfo = manager.getGameManager()) != null) {
            isGameReady = gameInfo.isReady(userId);
        } else {
            isGameReady = false;
        }
        manager = this.gameManager;
        boolean isInGame;
        if (manager != null && (gameInfo = manager.getGameManager()) != null) {
            isInGame = gameInfo.isIngame(userId);
        } else {
            isInGame = false;
        }
        manager = this.gameManager;
        boolean isMicOwner;
        if (manager != null && (gameInfo = manager.getGameManager()) != null) {
            isMicOwner = gameInfo.isCaptain(userId);
        } else {
            isMicOwner = false;
        }
        // Icon priority is captain, then in-game, then none; a captain who is also in game shows
        // the captain icon.
        if (isMicOwner) {
            this.micItemBinding.gameStatusIcon.setVisibility(VISIBLE);
            this.micItemBinding.gameStatusIcon.setImageResource(R.drawable.ic_mic_game_captain);
            if (isInGame) {
                this.micItemBinding.gameStatusText.setVisibility(GONE);
            }
        } else if (isInGame) {
            this.micItemBinding.gameStatusIcon.setVisibility(VISIBLE);
            this.micItemBinding.gameStatusIcon.setImageResource(R.drawable.ic_mic_game_playing);
            this.micItemBinding.gameStatusText.setVisibility(GONE);
        } else {
            this.micItemBinding.gameStatusIcon.setVisibility(GONE);
        }
        // The label is hidden during play and otherwise shows ready before joined. For example, a
        // ready captain who is not yet playing shows the captain icon with "已准备".
        if (isInGame) {
            this.micItemBinding.gameStatusText.setVisibility(GONE);
        } else if (isGameReady) {
            this.micItemBinding.gameStatusText.setVisibility(VISIBLE);
            this.micItemBinding.gameStatusText.setText("已准备");
        } else if (isPlaying) {
            this.micItemBinding.gameStatusText.setVisibility(VISIBLE);
            this.micItemBinding.gameStatusText.setText("已加入");
        } else {
            this.micItemBinding.gameStatusText.setVisibility(GONE);
        }
    }

    public final void setActivity(@NonNull ChatRoomActivity requireActivity) {
        this.activity = requireActivity;
    }

    public final void refresh() {
        // Recomputes only the game status from the current micBean and gameManager; seat text and
        // avatar are not redrawn.
        updateGameStatus();
    }

    public final void setGameManager(@Nullable SudGameManager gameManager) {
        this.gameManager = gameManager;
    }

    public final void setMicData(@Nullable MicInfoBean.Inner micBean) {
        this.micBean = micBean;
        micItemBinding.speakingAnimation.cancelAnimation();
        micItemBinding.speakingAnimation.setVisibility(GONE);
        if (this.micBean != null) {
            int userId = this.micBean.getUserId();
            // A userId of -1 is an empty seat, shown with the variant-3 empty drawable, a join
            // prompt and no game status.
            if (userId == -1) {
                micItemBinding.avatarImage.setBackgroundResource(this.micBean.getMicEmptyDrawable(3));
                micItemBinding.avatarImage.setImageResource(0);
                this.micItemBinding.userNameText.setText("加入麦位");
                // Text colour is set on both branches so a seat that changes between empty and
                // occupied does not keep the other state's colour.
                this.micItemBinding.userNameText.setTextColor(-2130706433);
                this.micItemBinding.gameStatusIcon.setVisibility(GONE);
                this.micItemBinding.gameStatusText.setVisibility(GONE);
                ImageView micStatus = this.micItemBinding.micStatusImage;
                this.micBean.renderMicSoundStatus(micStatus);
                micItemBinding.avatarFrameAnimation.setVisibility(GONE);
            } else {
                ImageUtils.loadCircleImageFromView(this.micBean.getUserAvatar(), micItemBinding.avatarImage);
                this.micItemBinding.userNameText.setText(this.micBean.getUserName());
                this.micItemBinding.userNameText.setTextColor(Color.WHITE);
                ImageView micStatus = this.micItemBinding.micStatusImage;
                this.micBean.renderMicSoundStatus(micStatus);
                // Game status is refreshed on every occupied bind, so it reflects the new user
                // immediately rather than the previous one.
                updateGameStatus();
                String avatarFrameShow = this.micBean.getAvatarFrameShow();
                if (TextUtils.isEmpty(avatarFrameShow)) {
                    micItemBinding.avatarFrameAnimation.setVisibility(GONE);
                } else {
                    micItemBinding.avatarFrameAnimation.setVisibility(VISIBLE);
                    // Reloads the frame only when it is stopped or a different frame is named,
                    // keeping an identical running animation intact.
                    if (!micItemBinding.avatarFrameAnimation.isAnimating() || !Objects.equals(micItemBinding.avatarFrameAnimation.getTag(), avatarFrameShow)) {
                        micItemBinding.avatarFrameAnimation.setTag(avatarFrameShow);
                        LottieHelper.loadAnimation(
                                micItemBinding.avatarFrameAnimation, avatarFrameShow
                        );
                    }
                }
            }
        }
    }
}
