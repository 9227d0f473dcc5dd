/*
 * Draws a focus marker centred on a tapped point and shrinks it from full size to endScale over
 * 300 ms. startFocus stores the centre and runs one shared animator. On every frame the animator
 * lays the view out again around that centre at the current scale.
 */
package com.media.laifeng.camera.focus;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import util.DisplayUtils;

public class CameraFocus extends AppCompatImageView {

    /**
     * 自定义焦点的宽
     */
    public int focusWidth;

    /**
     * 自定义焦点的高
     */
    public int focusHeight;
    /**
     * 动画结束时的缩放比例
     */
    public float endScale;

    public ValueAnimator animator;

    public float focusX;

    public float focusY;

    public CameraFocus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraFocus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        focusWidth = DisplayUtils.dpToPx(72.0f);
        focusHeight = DisplayUtils.dpToPx(72.0f);
        endScale = 0.666f;
    }

    public void startFocus(float x, float y) {
        // The animator is built only once. A later call ends a running animator first, which snaps
        // it to endScale at the old centre before the new centre is stored.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(1, endScale).setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    applyScale(CameraFocus.this, (float) animation.getAnimatedValue());
                }
            });
        } else if (animator.isRunning()) {
            animator.end();
        }
        this.focusX = x;
        this.focusY = y;
        animator.start();
    }

    public final void layoutFocus(float scale) {
        int fw = (int) (focusWidth * scale);
        int fh = (int) (focusHeight * scale);
        // Integer halving centres the box, e.g. a scaled width of 143 at x 500 gives left 500 - 71
        // = 429 and right 572.
        int fl = (int) (focusX - fw / 2);
        int ftop = (int) (focusY - fh / 2);
        int fr = fl + fw;
        int ft = ftop + fh;
        layout(fl, ftop, fr, ft);
    }

    public static void applyScale(CameraFocus focus, float scale) {
        focus.layoutFocus(scale);
    }
}
