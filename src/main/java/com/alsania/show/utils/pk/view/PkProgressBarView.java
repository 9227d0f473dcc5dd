/*
 * Draws a two-sided score bar. progressWrapper animates firstView's share toward the ratio of the
 * two scores, and firstView's tag holds the last applied ratio. The score texts only ever
 * increase. While an animation runs, new updates are queued in pending as Spans, and
 * onAnimationEnd replays them one at a time in order. Separately, show starts a 200ms loop that
 * swaps one pane's gradient background; the pane is chosen by whether the given id matches the
 * activity's room id, and cancelTasks stops the loop. The thirdView/thirdText label is sized and
 * styled by the layout methods and updateLabel. Detaching the view releases everything and drops
 * the handler.
 */
package com.alsania.show.utils.pk.view;

import app.binding.MultiViewBinding;
import app.drawable.DrawableFactory;
import app.util.DensityUtils;
import app.util.TimeUtils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.talrivan.live.R;
import com.alsania.show.bean.PkViewWrapper;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;

public class PkProgressBarView extends ConstraintLayout {
    public TelraFenActivity activity;

    public Handler handler;

    public Runnable onTask, offTask;

    /**
     * Set from TimeUtils in layoutWide and layoutMedium, and read by updateLabel.
     */
    public boolean isCompact = true;

    public MultiViewBinding binding;

    public PkViewWrapper progressWrapper;

    public boolean isSelf;

    public ObjectAnimator animator;

    public boolean animating = false;

    /**
     * Raw list of Span; each entry is one animateTo call that was deferred, played oldest first.
     */
    public ArrayList pending = new ArrayList();

    /**
     * start and end hold the first and second scores given to animateTo, not a range.
     */
    public class Span {
        public float start;
        public float end;

        public Span(float start, float end) {
            this.start = start;
            this.end = end;
        }

        public float getEnd() {
            return end;
        }

        public float getStart() {
            return start;
        }
    }

    public PkProgressBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
        init(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseAll();
        this.handler = null;
    }

    public final void init(Context context) {
        // Throws ClassCastException unless the view is inflated inside a TelraFenActivity.
        activity = (TelraFenActivity) context;
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.room_pk_progress_layout,
                this,
                true
        );
        // 1.0f is the starting ratio, meaning equal scores. animateTo casts this tag to float as
        // the animation's start value, so it must always hold a Float.
        binding.firstView.setTag(1.0f);
        binding.firstView.setBackground(DrawableFactory.createGradient("", ""));
        binding.secondView.setBackground(DrawableFactory.createGradient("", ""));
        binding.firstText.setText("");
        binding.secondText.setText("");
        progressWrapper = new PkViewWrapper(binding.firstView);
    }

    public void setLabel(String text) {
        binding.thirdText.setText(text);
    }

    public final void playNextPending() {
        if (pending.size() > 0) {
            // Takes the head of the queue: each finished animation starts at most one queued span.
            Span span = (Span) pending.remove(0);
            animateTo(span.getStart(), span.getEnd());
        }
    }

    public void layoutWide() {
        isCompact = TimeUtils.isNowInConfiguredRange();
        // Label is 83 + 35.5 = 118.5dp wide, with the text inset 68dp.
        binding.thirdView.getLayoutParams().width = DensityUtils.dp2px(83f + 35.5f);
        MarginLayoutParams mp = (MarginLayoutParams)binding.thirdText.getLayoutParams();
        mp.leftMargin = DensityUtils.dp2px(68f);
        if (TimeUtils.isNowInConfiguredRange()) {
            binding.thirdView.setBackgroundResource(R.drawable.J8);
        }
        else {
            binding.thirdView.setBackgroundResource(R.drawable.J8);
        }
    }

    public void layoutWideReset() {
        binding.thirdView.getLayoutParams().width = DensityUtils.dp2px(83f + 35.5f);
        MarginLayoutParams mp = (MarginLayoutParams)binding.thirdText.getLayoutParams();
        mp.leftMargin = DensityUtils.dp2px(68f);
        if (TimeUtils.isNowInConfiguredRange()) {
            binding.thirdView.setBackgroundResource(R.drawable.J8);
        }
        else {
            binding.thirdView.setBackgroundResource(R.drawable.J8);
        }
        cancelTasks();
    }

    public void layoutMedium(int index) {
        isCompact = TimeUtils.isNowInConfiguredRange();
        // Label is 50.5 + 42 = 92.5dp wide, with the text inset 48dp. Outside the configured time
        // range, index 0 picks W8 and any other index picks H8.
        binding.thirdView.getLayoutParams().width = DensityUtils.dp2px(50.5f + 42f);
        MarginLayoutParams mp = (MarginLayoutParams)binding.thirdText.getLayoutParams();
        mp.leftMargin = DensityUtils.dp2px(48f);
        if (TimeUtils.isNowInConfiguredRange()) {
            binding.thirdView.setBackgroundResource(R.drawable.I8);
        }
        else {
            switch (index) {
                case 0:
                    binding.thirdView.setBackgroundResource(R.drawable.W8);
                    break;
                default:
                    binding.thirdView.setBackgroundResource(R.drawable.H8);
                    break;
            }
        }
    }

    public void update(float first, float second) {
        animateTo(first, second);
        hideLabels();
    }

    public void updateLabel(String text) {
        if (isCompact) {
            // Text longer than five characters moves the text to a 61dp inset and uses K8. For
            // example, "123456" gets K8 while "12345" keeps J8. This method does not restore the
            // margin for shorter text.
            if (text.length() > 5) {
                MarginLayoutParams mp = (MarginLayoutParams)binding.thirdText.getLayoutParams();
                mp.leftMargin = DensityUtils.dp2px(61f);
                binding.thirdView.setBackgroundResource(R.drawable.K8);
            }
            else {
                binding.thirdView.setBackgroundResource(R.drawable.J8);
            }
        }
        else {
            if (text.length() > 5) {
                MarginLayoutParams mp = (MarginLayoutParams)binding.thirdText.getLayoutParams();
                mp.leftMargin = DensityUtils.dp2px(61f);
                binding.thirdView.setBackgroundResource(R.drawable.K8);
            }
            else {
                binding.thirdView.setBackgroundResource(R.drawable.J8);
            }
        }
        binding.thirdText.setText(text);
    }

    public void animateTo(float first, float second) {
        // The whole call is queued; its scores are only compared against the displayed ones when
        // it is replayed.
        if (animating) {
            Span span = new Span(first, second);
            pending.add(span);
        }
        else {
            boolean fireAnimation = false;
            long old = 0;
            long now = 0;

            String firstStr = binding.firstText.getText().toString();
            // Text that Utils.isDigits rejects counts as 0, so the first real score replaces it.
            if (Utils.isDigits(firstStr)) {
                old = Long.parseLong(firstStr);
            }
            // Fractions are truncated. A score not above the displayed one leaves that text as it
            // is; for example, shown 120 and new 100 keeps 120.
            now = (long) first;
            if (now > old) {
                binding.firstText.setText(now + "");
                fireAnimation = true;
            }

            String secondStr = binding.secondText.getText().toString();
            old = 0;
            if (Utils.isDigits(secondStr)) {
                old = Long.parseLong(secondStr);
            }
            now = (long) second;
            if (now > old) {
                binding.secondText.setText(now + "");
                fireAnimation = true;
            }

            // The ratio uses the raw first and second values even if only one side rose.
            if (fireAnimation) {
                float oldSecond = (float) binding.firstView.getTag();
                final float newSecond = computeRatio(first, second);
                // Returning here starts no animation, so no onAnimationEnd fires. Any spans still
                // queued wait until a later animation finishes.
                if (oldSecond == newSecond) {
                    return;
                }
                animating = true;
                animator = ObjectAnimator.ofFloat(progressWrapper, "", oldSecond, newSecond);
                animator.setDuration(0);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        animating = false;
                        // The tag is updated only when an animation ends, and it becomes the start
                        // value of the next one.
                        binding.firstView.setTag(newSecond);
                        playNextPending();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animator.start();
            }
        }
    }

    // Ratio of the two scores, clamped to [16/59, 59/16]
    public final float computeRatio(float first, float second) {
        // Worked examples: 50 vs 40 gives 1.25. 100 vs 20 gives 5, clamped to 3.6875. 20 vs 100
        // gives 0.2, clamped to 0.27118644. With second 0 and first above 0 the result is
        // Infinity, clamped to 3.6875. 0 vs 0 gives NaN, takes the first-side branch because 0 >=
        // 0, fails the < test, and so also returns 3.6875.
        float ratio = first / second;
        if (first >= second) {
            if (ratio < 3.6875f) {
                return ratio;
            }
            else {
                return 3.6875f;
            }
        }
        else {
            if (ratio > 0.27118644f) {
                return ratio;
            }
            else {
                return 0.27118644f;
            }
        }
    }

    public void cancelTasks() {
        isSelf = false;
        onTask = null;
        offTask = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void show(int who) {
        cancelTasks();
        // isSelf picks which pane flashes: firstView when who equals the room id, otherwise
        // secondView.
        isSelf = who == activity.getRoomId();
        onTask = createTask(true);
        offTask = createTask(false);
        if (handler != null) {
            long time = 200L;
            // The loop starts with onTask (reversed true) 200ms later.
            handler.postDelayed(onTask, time);
        }
    }

    public void releaseAll() {
        // Pending is cleared before cancel. Android's cancel also calls onAnimationEnd, so by then
        // playNextPending has nothing to replay.
        pending.clear();
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        animator = null;
        // Runs after cancel, so it overrides the tag that onAnimationEnd set to the cancelled
        // target. This brings it back to 1.0f, matching the 1.0 weight below.
        binding.firstView.setTag(1.0f);
        ((ConstraintLayout.LayoutParams) binding.firstView.getLayoutParams()).horizontalWeight = 1.0f;
        binding.firstText.setText("");
        binding.secondText.setText("");
        cancelTasks();
    }

    public final Runnable createTask(boolean reversed) {
        return () -> applyBackground(reversed);
    }

    private void applyBackground(boolean reversed) {
        View pane = isSelf ? binding.firstView : binding.secondView;
        Drawable background = pickBackground(reversed);
        pane.setBackground(background);
        if (handler != null) {
            // Same alternation as the flash view: the reversed step schedules offTask and the
            // other schedules onTask, until cancelTasks nulls them.
            if (reversed && offTask != null) {
                handler.postDelayed(offTask, 200L);
            } else if (onTask != null) {
                handler.postDelayed(onTask, 200L);
            }
        }
    }

    public final Drawable pickBackground(boolean reversed) {
        // Four gradients, chosen by the pair (isSelf, reversed).
        return isSelf
                ? reversed
                    ? DrawableFactory.createGradient("", "")
                    : DrawableFactory.createGradient("", "")
                : reversed
                    ? DrawableFactory.createGradient("", "")
                    : DrawableFactory.createGradient("", "");
    }

    public void clearPending() {
        pending.clear();
    }

    public void hideLabels() {
        // update calls this after every score update, so the label is hidden once scores arrive.
        binding.thirdView.setVisibility(GONE);
        binding.thirdText.setVisibility(GONE);
    }

}
