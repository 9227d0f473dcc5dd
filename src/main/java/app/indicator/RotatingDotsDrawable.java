/*
 * Draws a spinner of 12 capsule-shaped spokes around the center, each spoke two circles joined by
 * a rectangle. Alpha rises from spoke to spoke, and the whole set turns in 30° steps driven by a
 * ValueAnimator. The spoke path is rebuilt only when the bounds size changes. start and stop
 * attach and detach the update listener that sets rotation and redraws.
 */
package app.indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

public class RotatingDotsDrawable extends BasePaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    public ValueAnimator animator;
    public int lastWidth = 0;
    public int lastHeight = 0;
    public int rotation = 0;
    public Path path;

    public RotatingDotsDrawable() {
        super();
        // The animator counts 30 to 3600, linearly because the interpolator is null, over 10000
        // and restarts forever. That is about ten full turns per cycle.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);

        path = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds=getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // rate is the spoke's end radius, at least 1. Width 44 gives 2, so the spoke spans x 34 to
        // 44.
        float rate = Math.max(1.0f, width / 22.0f);
        if (lastWidth != width || lastHeight != height) {
            path.reset();
            path.addCircle(width - rate, height / 2.0f, rate, Path.Direction.CW);
            path.addRect(width - 5 * rate, height / 2.0f - rate, width - rate, height / 2.0f + rate, Path.Direction.CW);
            path.addCircle(width - 5 * rate, height / 2.0f, rate, Path.Direction.CW);

            lastWidth = width;
            lastHeight = height;
        }
        canvas.save();
        canvas.rotate(rotation, width / 2.0f, height / 2.0f);
        for(int i=0;i<12;i++) {
            // Alpha climbs from 85 in steps of 17 as i grows, which gives the fading tail.
            // Rotating before each draw puts the first spoke at rotation plus 30°.
            paint.setAlpha((i + 5) * 17);
            canvas.rotate(30, width / 2.0f, height / 2.0f);
            canvas.drawPath(path,paint);
        }
        canvas.restore();
    }

    @Override
    public void start() {
        // The listener is added only on start, and stop removes all listeners, so each restart
        // attaches it again.
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int value = (Integer) valueAnimator.getAnimatedValue();
        // Integer division snaps the angle to multiples of 30: 59 becomes 30 and 60 stays 60. The
        // spokes therefore jump one whole position at a time instead of turning smoothly.
        rotation = value / 30 * 30;
        invalidateSelf();
    }
}
