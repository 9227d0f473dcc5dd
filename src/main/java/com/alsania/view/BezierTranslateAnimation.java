/*
 * Moves a view along a quadratic Bézier curve from a start offset to an end offset, bending toward
 * a control point whose x is given and whose y is the midpoint of the start and end y. initialize
 * turns the values into integer points once, and applyTransformation evaluates the curve at each
 * interpolated time and sets it as the translation.
 */
package com.alsania.view;

import android.graphics.Point;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class BezierTranslateAnimation extends Animation {

    public final float startXValue;
    public final float endXValue;
    public final float startYValue;
    public final float endYValue;
    public final int startXType;
    public final int endXType;
    public final int startYType;
    public final int endYType;
    public final float controlXValue;
    public final int controlXType;
    public Point startPoint;

    public Point endPoint;

    public Point controlPoint;

    /**
     * Every coordinate is an absolute pixel offset. Because every type is ABSOLUTE, resolveSize
     * returns each value unchanged whatever the view size.
     */
    public BezierTranslateAnimation(long duration, float startX, float endX, float startY, float endY,
                                    float controlX) {
        setDuration(duration);
        startXValue = startX;
        endXValue = endX;
        startYValue = startY;
        endYValue = endY;
        controlXValue = controlX;
        startXType = ABSOLUTE;
        endXType = ABSOLUTE;
        startYType = ABSOLUTE;
        endYType = ABSOLUTE;
        controlXType = ABSOLUTE;
    }

    /**
     * Evaluates (1-t)²·P0 + 2(1-t)t·P1 + t²·P2 and rounds to the nearest whole number. For
     * example, t=0.5 with P0=0, P1=100 and P2=0 gives 50, so the curve bends toward the control
     * point but only reaches halfway to it.
     */
    public final long computeBezier(float t, float startP, float controlP, float endP) {
        float oneMinusT = 1.0f - t;
        return Math.round(Math.pow(oneMinusT, 2.0) * startP
                + 2.0f * oneMinusT * t * controlP
                + Math.pow(t, 2.0) * endP);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // The points are null until initialize runs, and Animation calls initialize before any
        // transformation. Each step is rounded to a whole pixel.
        float x = computeBezier(interpolatedTime, startPoint.x, controlPoint.x, endPoint.x);
        float y = computeBezier(interpolatedTime, startPoint.y, controlPoint.y, endPoint.y);
        t.getMatrix().setTranslate(x, y);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        float startX = resolveSize(this.startXType, this.startXValue, width, parentWidth);
        float endX = resolveSize(this.endXType, this.endXValue, width, parentWidth);
        float startY = resolveSize(this.startYType, this.startYValue, height, parentHeight);
        float endY = resolveSize(this.endYType, this.endYValue, height, parentHeight);
        float controlX = resolveSize(this.controlXType, this.controlXValue, height, parentHeight);
        // The int casts truncate toward zero, so 10.7 becomes 10.
        startPoint = new Point((int) startX, (int) startY);
        endPoint = new Point((int) endX, (int) endY);
        // 控制点纵坐标取起点与终点的中点
        controlPoint = new Point((int) controlX, (int) ((endY - startY) / 2.0f + startY));
    }
}
