package com.alsania.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring that fills clockwise from the top as its progress (0-100) grows; the free gift's growth
 * timer runs it from one value to another over a given time.
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ValueAnimator animator;
    private float progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#FFFFC107"));
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Animates the progress from {@code from} to {@code to} over {@code durationMs}; a running animation is cancelled first. */
    public void startProgress(int from, int to, long durationMs, Animator.AnimatorListener listener) {
        cancelProgress();
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(Math.max(0, durationMs));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }

    /** Stops a running animation (its listener gets onAnimationCancel); the ring keeps its value. */
    public void cancelProgress() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(bounds, -90, 360 * progress / 100f, false, paint);
    }
}
