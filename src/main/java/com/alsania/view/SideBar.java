/*
 * Vertical index strip of A to Z plus #, drawn in equal slots down the view's height. Each touch
 * maps its y position to a slot. When the slot changes, the listener is told the letter and the
 * optional overlay TextView shows it. Lifting the finger clears the selection and hides the
 * overlay.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class SideBar extends View {
    /**
     * There are 27 entries, and both touch mapping and drawing divide the height by this count.
     */
    public static final String[] LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public OnTouchingLetterChangedListener touchListener;

    // 选中
    public int selectedIndex = -1;

    public Paint paint = new Paint();

    public TextView letterOverlay;

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldSelected = selectedIndex;
        OnTouchingLetterChangedListener listener = touchListener;

        // 按触摸位置占高度的比例换算成LETTERS的下标
        int index = (int) ((y / getHeight()) * LETTERS.length);

        // On finger up the listener is not called; only the highlight and the overlay are cleared.
        if (action == MotionEvent.ACTION_UP) {
            setBackgroundDrawable(new ColorDrawable(0x00000000));
            selectedIndex = -1;
            invalidate();
            if (letterOverlay != null)
                letterOverlay.setVisibility(INVISIBLE);
        } else if (oldSelected != index) {
            // An out-of-range index, above the top or below the bottom, is ignored but the event
            // is still consumed.
            if (index < 0 || index >= LETTERS.length)
                return true;
            if (listener != null)
                listener.onTouchingLetterChanged(LETTERS[index]);
            if (letterOverlay != null) {
                letterOverlay.setText(LETTERS[index]);
                letterOverlay.setVisibility(VISIBLE);
            }

            selectedIndex = index;
            invalidate();
        }
        // Returning true keeps the whole gesture here. Because super is never called, any
        // OnTouchListener and onTouchEvent are bypassed.
        return true;
    }

    /**
     * 绘制侧边字母
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        // Integer division leaves unused pixels at the bottom. For example, 545 / 27 gives slots
        // of 20 px.
        int singleHeight = height / LETTERS.length;

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.parseColor("#1b6ab6"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            // The text size is 20 raw pixels and is not scaled by density.
            paint.setTextSize(20);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of each slot, so letter i is drawn at 20 * (i + 1)
            // in the example above.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // reset stops the selected color and bold from carrying over to the next letter.
            paint.reset();
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.touchListener = onTouchingLetterChangedListener;
    }

    public void setTextView(TextView textView) {
        this.letterOverlay = textView;
    }

    /**
     * 接口
     */
    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String letter);
    }
}
