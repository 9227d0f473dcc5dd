/*
 * Shows a seat pair's keepsake as either an empty placeholder or a score text with a Lottie
 * animation whose frame window follows the band of the love scale: -1..20, 21..40, 41..60, 61..80
 * or 81..100. setData is the entry point. It compares the new scale with lastLoveScale. When the
 * scale rises into a higher band, it plays the transition frames from getTransitionRange and then
 * posts animateScaleStep on the animation view to narrow to the new band's loop. Other changes
 * jump straight to getScaleRange, after cancelling any step still pending in pendingFrameRunnable.
 */
package com.alsania.chatroom.view;

import app.binding.RoomMicCpInfoBinding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.audio.popup.LottieHelper;

import com.alsania.chatroom.bean.MicCPInfoBean;

import java.util.Objects;

import kotlin.Pair;

/**
 * 房间cp 信物
 */
public final class RoomMicCPInfoView extends ConstraintLayout {
    public RoomMicCpInfoBinding binding;

    /**
     * Previous bean, kept only so the next setData can read its love scale before it is replaced.
     */
    public MicCPInfoBean bean;
    /**
     * Holds the single delayed band step; it starts as a no-op so removeCallbacks has something to
     * remove before any transition is posted.
     */
    public Runnable pendingFrameRunnable = () -> placeholderRunnable();
    /**
     * Milliseconds allowed per transition frame; a 100-frame transition waits 3000 ms before the
     * step runs.
     */
    public final long frameDelayMs = 30L;
    public int lastLoveScale;

    public RoomMicCPInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomMicCPInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = RoomMicCpInfoBinding.inflate(LayoutInflater.from(context), this);
    }

    public final void setData(MicCPInfoBean bean) {
        // Taken from the bean being replaced, so on the first call the old scale counts as 0.
        lastLoveScale = this.bean != null ? this.bean.getLoveScale() : 0;
        this.bean = bean;
        // A confession level of 0 with scale -1 means nothing to show, so only the empty view is
        // visible.
        if (bean.getConfessionLevel() == 0 && bean.getLoveScale() == -1) {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.scoreView.setVisibility(View.GONE);
            // Clearing the tag makes the next non-empty bean reload its icon even if it is the
            // same one as before.
            binding.animationView.setTag("");
        } else if (bean.getConfessionLevel() == 0 && bean.getLoveScale() > -1) {
            // The tag remembers which icon is loaded, so repeated updates with the same icon keep
            // the running animation instead of reloading it.
            if (!Objects.equals(binding.animationView.getTag(), bean.getLevelIcon())) {
                binding.animationView.setTag(bean.getLevelIcon());
                LottieHelper.loadAnimation(binding.animationView, bean.getLevelIcon());
            }
            binding.emptyView.setVisibility(View.GONE);
            binding.scoreView.setVisibility(View.VISIBLE);
            binding.valueText.setText(bean.getValueShow());
            // Only a changed scale can need a transition; an unchanged one re-applies its band
            // range at the else below.
            if (lastLoveScale != bean.getLoveScale()) {
                // A rise to a positive scale may animate; a drop, or a rise that ends at 0, jumps
                // straight to the new band's range.
                if (bean.getLoveScale() > lastLoveScale&&bean.getLoveScale()>0) {
                    if (!isSameScaleBand(lastLoveScale, bean.getLoveScale())) {
                        // 跨档位时先播放过渡帧，结束后再停在新档位
                        Pair<Integer, Integer> minMaxFrame = getTransitionRange(lastLoveScale, bean.getLoveScale());
                        // An end frame not above the start frame means no usable transition, so
                        // the frame range is left as it was.
                        if (minMaxFrame.getSecond() > minMaxFrame.getFirst()) {
                            // Example: old 10, new 30 gives (50, 150), so the delay is 100 × 30 =
                            // 3000 ms and the step then sets (150, 200).
                            long delay = (minMaxFrame.getSecond() - minMaxFrame.getFirst()) * frameDelayMs;
                            binding.animationView.setMinAndMaxFrame(minMaxFrame.getFirst(), minMaxFrame.getSecond());
                            // Cancels any earlier step so that only the latest transition lands on
                            // its band.
                            binding.animationView.removeCallbacks(pendingFrameRunnable);
                            pendingFrameRunnable = () -> animateScaleStep(this, minMaxFrame);
                            binding.animationView.postDelayed(pendingFrameRunnable, delay);
                        }
                    } else {
                        binding.animationView.removeCallbacks(pendingFrameRunnable);
                        Pair<Integer, Integer> minMaxFrame = getScaleRange(bean.getLoveScale());
                        binding.animationView.setMinAndMaxFrame(minMaxFrame.getFirst(), minMaxFrame.getSecond());
                    }
                    lastLoveScale = bean.getLoveScale();
                } else {
                    binding.animationView.removeCallbacks(pendingFrameRunnable);
                    Pair<Integer, Integer> minMaxFrame = getScaleRange(bean.getLoveScale());
                    binding.animationView.setMinAndMaxFrame(minMaxFrame.getFirst(), minMaxFrame.getSecond());
                }
            } else {
                binding.animationView.removeCallbacks(pendingFrameRunnable);
                Pair<Integer, Integer> minMaxFrame = getScaleRange(bean.getLoveScale());
                binding.animationView.setMinAndMaxFrame(minMaxFrame.getFirst(), minMaxFrame.getSecond());
            }
        } else {
            // Reached when the confession level is not 0 or the scale is below -1; text and icon
            // update, but the frame range is not touched.
            binding.emptyView.setVisibility(View.GONE);
            binding.scoreView.setVisibility(View.VISIBLE);
            binding.valueText.setText(bean.getValueShow());
            if (!Objects.equals(binding.animationView.getTag(), bean.getLevelIcon())) {
                binding.animationView.setTag(bean.getLevelIcon());
                LottieHelper.loadAnimation(binding.animationView, bean.getLevelIcon());
            }
        }
    }

    public static final void placeholderRunnable() {
    }

    // 按爱意值所在档位返回动画的起止帧
    public final Pair<Integer, Integer> getScaleRange(int scale) {
        // Example: scale 45 gives (250, 300). A scale below -1 or above 100 gets (0, 50).
        if (-1 <= scale && scale < 21) {
            return new Pair<>(50, 100);
        } else if (21 <= scale && scale < 41) {
            return new Pair<>(150, 200);
        } else if (41 <= scale && scale < 61) {
            return new Pair<>(250, 300);
        } else if (61 <= scale && scale < 81) {
            return new Pair<>(350, 400);
        } else if (81 <= scale && scale < 101) {
            return new Pair<>(400, 440);
        } else {
            return new Pair<>(0, 50);
        }
    }

    // 从旧档位过渡到新档位的起止帧
    public final Pair<Integer, Integer> getTransitionRange(int oldScale, int newScale) {
        int start;
        // Start frame is the first frame of the old band's loop; an old scale outside -1..80
        // starts at 0.
        if (-1 <= oldScale && oldScale < 21) {
            start = 50;
        } else if (21 <= oldScale && oldScale < 41) {
            start = 150;
        } else if (41 <= oldScale && oldScale < 61) {
            start = 250;
        } else if (61 <= oldScale && oldScale < 81) {
            start = 350;
        } else {
            start = 0;
        }

        int end;
        // End frame is the first frame of the new band's loop; a new scale of 20 or less, or above
        // 100, ends at 0.
        if (21 <= newScale && newScale < 41) {
            end = 150;
        } else if (41 <= newScale && newScale < 61) {
            end = 250;
        } else if (61 <= newScale && newScale < 81) {
            end = 350;
        } else if (81 <= newScale && newScale < 101) {
            end = 400;
        } else {
            end = 0;
        }
        return new Pair<>(start, end);
    }

    public final boolean isSameScaleBand(int oldScale, int newScale) {
        // True only when both values sit in the same band, so 20 and 21 differ while 5 and 20
        // match; values outside -1..100 never match.
        return (-1 <= oldScale && oldScale < 21 && -1 <= newScale && newScale < 21)
                || (21 <= oldScale && oldScale < 41 && 21 <= newScale && newScale < 41)
                || (41 <= oldScale && oldScale < 61 && 41 <= newScale && newScale < 61)
                || (61 <= oldScale && oldScale < 81 && 61 <= newScale && newScale < 81)
                || (81 <= oldScale && oldScale < 101 && 81 <= newScale && newScale < 101);
    }

    /**
     * Runs after the transition delay and moves to up to 50 frames after the transition end,
     * never past the top band's last frame 440.
     * Example: (50, 250) → setMinAndMaxFrame(250, 300).
     */
    public static final void animateScaleStep(RoomMicCPInfoView view, Pair<Integer, Integer> minMaxFrame) {
        view.binding.animationView.setMinAndMaxFrame(Math.max(0, minMaxFrame.getSecond()), Math.min(minMaxFrame.getSecond() + 50, 440));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the Lottie playback once the view leaves the window.
        binding.animationView.cancelAnimation();
    }
}
