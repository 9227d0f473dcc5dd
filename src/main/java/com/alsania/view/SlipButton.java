package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a knob. A tap flips it and tells the changed
 * listener; userAction is true while that change comes from the user's tap and false for
 * setState. A touch listener that returns true takes the tap for itself and leaves the switch as it is.
 */
public class SlipButton extends View {

    public interface OnChangedListener {
        void onChanged(boolean checkStatus);
    }

    public interface OnTouchXListener {
        boolean onTouchX();
    }

    public boolean userAction;
    private boolean checked;
    private OnChangedListener changedListener;
    private OnTouchXListener touchXListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SlipButton(Context context) {
        this(context, null);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        changedListener = listener;
    }

    public void setOnTouchXListener(OnTouchXListener listener) {
        touchXListener = listener;
    }

    public boolean getState() {
        return checked;
    }

    /** Sets the state as the program's choice: the listener hears it with userAction false. */
    public void setState(boolean on) {
        if (checked == on) {
            return;
        }
        checked = on;
        userAction = false;
        invalidate();
        if (changedListener != null) {
            changedListener.onChanged(on);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (touchXListener != null && touchXListener.onTouchX()) {
                return true;
            }
            checked = !checked;
            userAction = true;
            invalidate();
            if (changedListener != null) {
                changedListener.onChanged(checked);
            }
            userAction = false;
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec), resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        paint.setColor(checked ? Color.parseColor("#FFFF4E7E") : Color.parseColor("#FFDDDDDD"));
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        float r = h / 2 - 2;
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
