/*
 * Lets an image be dragged inside a fixed 720 by 1280 pixel area. Each move shifts the layout
 * bounds by the finger's raw delta, clamps them to the area and records the top-left corner as a
 * fraction of it. setViewSize must run first, because clamping and the reported scale use its
 * values. A TouchListener hears the press and the release.
 */
package com.media.beauty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class MoveImageView extends ImageView {

    /**
     * Raw position of the previous event; each move measures from it and then overwrites it.
     */
    public int lastRawX = 0;
    public int lastRawY = 0;

    public int screenWidth = 720;

    public int screenHeight = 1280;
    public TouchListener touchListener;

    public int viewWidth;

    public int viewHeight;

    public float scaleX;

    public float scaleY;

    public float normalizedX;

    public float normalizedY;

    public MoveImageView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        // Ratio of view size to area size, e.g. a 360 px wide view in the 720 px area gives scaleX
        // 0.5.
        scaleX = (float) width / (float) screenWidth;
        scaleY = (float) height / (float) screenHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int left, top, right, bottom;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                if (touchListener != null) {
                    touchListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) event.getRawX() - lastRawX;
                int offsetY = (int) event.getRawY() - lastRawY;
                left = getLeft() + offsetX;
                top = getTop() + offsetY;
                right = getRight() + offsetX;
                bottom = getBottom() + offsetY;

                // 限制在屏幕范围内
                if (left < 0) {
                    left = 0;
                    right = left + viewWidth;
                }
                // Checked after the left bound, so a view wider than the area ends pinned to the
                // right edge.
                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - viewWidth;
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + viewHeight;
                }
                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - viewHeight;
                }
                layout(left, top, right, bottom);
                // Fraction of the area, e.g. a clamped left of 180 in 720 gives 0.25.
                normalizedX = (float) left / (float) screenWidth;
                normalizedY = (float) top / (float) screenHeight;
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    // Sends the last stored position and the horizontal ratio, with a fixed 0
                    // vertical value and 0.8 alpha.
                    touchListener.onTouchUp(normalizedX, normalizedY, scaleX, 0.0f, 0.8f);
                }
                break;
        }
        // Returning true keeps the view receiving the gesture's later events after the down event.
        return true;
    }

    public void setTouchEvent(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public interface TouchListener {

        void onTouchDown();

        void onTouchUp(float x, float y, float scaleX, float scaleY, float alpha);
    }
}
