package com.sjbeautylib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The beauty panel's slider from 0 to 1. A negativeable bar is even at its middle (0.5) and fills
 * from there towards the thumb; an ordinary one fills from its left end. The listener hears every
 * change, fromUser telling a drag from setProgress, and when a drag ends.
 */
public class BeautyProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float progress;
    private boolean negativeable;
    private OnProgressChangedListener listener;

    public interface OnProgressChangedListener {
        void onProgressChanged(BeautyProgressBar progressBar, float progress, boolean fromUser);

        void onProgressFinished(BeautyProgressBar progressBar, float progress, boolean fromUser);
    }

    public BeautyProgressBar(Context context) {
        this(context, null);
    }

    public BeautyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 8 * density;
        trackPaint.setColor(Color.parseColor("#66FFFFFF"));
        trackPaint.setStrokeWidth(3 * density);
        fillPaint.setColor(Color.parseColor("#FF5C8A"));
        fillPaint.setStrokeWidth(3 * density);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, this.progress, false);
        }
    }

    public void setNegativeable(boolean negativeable) {
        this.negativeable = negativeable;
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float usable = getWidth() - 2 * thumbRadius;
        if (usable <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                progress = Math.max(0f, Math.min(1f, (event.getX() - thumbRadius) / usable));
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(this, progress, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onProgressFinished(this, progress, true);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float start = thumbRadius;
        float end = getWidth() - thumbRadius;
        float thumb = start + (end - start) * progress;
        float from = negativeable ? (start + end) / 2 : start;
        canvas.drawLine(start, y, end, y, trackPaint);
        canvas.drawLine(from, y, thumb, y, fillPaint);
        canvas.drawCircle(thumb, y, thumbRadius, fillPaint);
    }
}
