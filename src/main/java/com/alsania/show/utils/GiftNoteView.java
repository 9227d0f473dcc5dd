/*
 * Shows a short text tip with an arrow on its bottom edge above a host view, and hides it again
 * after three seconds. showTip measures the new text, builds the arrow background with
 * setArrowBackground, places the tip with positionTip, then starts the show animation and
 * schedules onAutoHide on the handler. hide plays the hide animation once and sets the text view
 * GONE when it ends, and the animating flag stops a second hide from restarting it. After
 * onDestroy clears and nulls the handler, auto-hide no longer runs and cancelHide does nothing.
 */
package com.alsania.show.utils;

import app.binding.GiftNoteBinding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.OffsetEdgeTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.TriangleEdgeTreatment;
import com.talrivan.live.R;

import app.util.DensityUtils;

public class GiftNoteView extends ConstraintLayout {
    /**
     * Set to null by onDestroy, so every use checks it for null first.
     */
    public Handler handler = new Handler();
    public Context context;
    public GiftNoteBinding binding;
    /**
     * True only between the start and end of a hide animation, and while it is set hide does
     * nothing.
     */
    public boolean animating = false;
    /**
     * The last hide animation started, kept so onDetachedFromWindow can cancel it.
     */
    public Animation currentAnimation;

    public GiftNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With attachToParent true the inflated layout becomes a child of this view, and tvNote is
        // the tip that every method works on.
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.room_gift_note_layout, this, true);
        setClipToPadding(false);
        // Turning off clipping lets the arrow, drawn outward from the tip's bottom edge, show
        // outside the tip's own bounds.
        setClipChildren(false);
        binding.tvNote.setVisibility(GONE);
    }

    /**
     * Runs from the delayed post in showTip, and hides only while the view has not been destroyed.
     */
    private void onAutoHide() {
        if (handler != null) {
            hide();
        }
    }

    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (currentAnimation != null) {
            currentAnimation.cancel();
            // Resetting the flag here means a later hide is not blocked by an animation that was
            // cut short.
            animating = false;
        }
    }

    /**
     * Removes only the pending auto-hide, so the tip stays until hide or the next showTip.
     */
    public void cancelHide() {
        if (handler!= null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public final void setArrowBackground(int tipWidth, boolean isLeft) {
        int arrowWidth = DensityUtils.dp2px(7);
        int radius = DensityUtils.dp2px(10);
        // shift the bottom arrow from the centre towards the left or right edge of the tip
        float leftX = tipWidth / 2 - DensityUtils.dp2px(10) - arrowWidth / 0.866F;
        int offset = (int) leftX;
        offset = isLeft ? -offset : offset;

        ShapeAppearanceModel shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCornerSizes(radius)
                .setBottomEdge(
                        new OffsetEdgeTreatment(new TriangleEdgeTreatment(arrowWidth, false), offset))
                .build();

        MaterialShapeDrawable drawable = new MaterialShapeDrawable(shapeAppearanceModel);
        drawable.setTint(Color.parseColor("#a8000000"));
        drawable.setPaintStyle(Paint.Style.FILL);
        binding.tvNote.setBackground(drawable);
    }

    public void showTip(View hostView, String toastStr, int nums) {
        // Starts hiding any earlier tip, and for empty text this is the only effect.
        hide();
        if (TextUtils.isEmpty(toastStr)) {
            return;
        }
        boolean isLeft = true;
        // The side follows nums mod 4. For example, 4 and 5 give left and 6 and 7 give right, and
        // a negative nums such as -1 has a negative remainder in Java, so it gives right.
        if (nums % 4 == 0 || nums % 4 == 1) {
            isLeft = true;
        } else {
            isLeft = false;
        }

        binding.tvNote.setText(toastStr);
        // Measuring with unspecified specs gives the width and height of the new text before
        // layout, which the arrow offset and position both need.
        binding.tvNote.measure(0, 0);
        int[] size = new int[]{binding.tvNote.getMeasuredWidth(), binding.tvNote.getMeasuredHeight()};
        setArrowBackground(size[0], isLeft);
        positionTip(hostView, size, isLeft);
        binding.tvNote.setVisibility(VISIBLE);
        // The show animation replaces any running hide animation, whose end callback then never runs.
        animating = false;
        binding.tvNote.startAnimation(AnimationUtils.loadAnimation(context, R.anim.gift_note_show));
        if (handler != null) {
            // Clears the earlier timer so that only the latest tip's 3000 ms auto-hide runs.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> onAutoHide(), 3000);
        }
    }

    /**
     * Window coordinates of the host are used directly as margins. For example, a host at (300,
     * 800) with width 100, a 200×60 tip and density 2 gives y = 800 - 60 - 44 = 696, and on the
     * right x = 300 + 100 - 20 - 200 = 180, so the tip's right edge sits 10dp inside the host's.
     */
    public final void positionTip(View hostView, int[] size, boolean isLeft) {
        int xy[] = new int[2];
        hostView.getLocationInWindow(xy);
        int y = xy[1] - size[1] - DensityUtils.dp2px(22);
        int x;
        if (isLeft) {
            x = xy[0] + DensityUtils.dp2px(10);
        } else {
            x = xy[0] + hostView.getWidth() - DensityUtils.dp2px(10) - size[0];
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.tvNote.getLayoutParams();
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
    }

    public void hide() {
        // Acts only while the tip is visible and not already hiding, so repeated calls start one
        // animation.
        if (binding.tvNote.isShown() && !animating) {
            currentAnimation = AnimationUtils.loadAnimation(context, R.anim.gift_note_hide);
            binding.tvNote.startAnimation(currentAnimation);
            currentAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    binding.tvNote.setVisibility(GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }
}
