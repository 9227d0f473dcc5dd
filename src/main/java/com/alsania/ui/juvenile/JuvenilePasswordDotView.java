/*
 * Draws one centred circle in an empty or a filled colour, as one digit marker of a password
 * entry. setEmpty and setFilled change the paint colour and request a redraw only when the state
 * actually changes, and onDraw paints a circle of fixed 5 dp radius at the middle of the measured
 * size.
 */
package com.alsania.ui.juvenile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talrivan.live.R;

import app.util.DensityUtils;

/**
 * 未成人时间限制监护人密码小圆点
 */

public class JuvenilePasswordDotView extends View {

    public boolean filled = false;

    public Paint paint;

    /**
     * Field initializers run after the View super constructor, so getResources works here and the
     * colour is set before the constructor body applies it to the paint.
     */
    public int emptyColor = getResources().getColor(R.color.e0);

    public int filledColor = Color.parseColor("#333333");

    public int radius = DensityUtils.dp2px(5f);

    public JuvenilePasswordDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JuvenilePasswordDotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(emptyColor);
    }

    public void setEmpty() {
        if (filled) {
            paint.setColor(emptyColor);
            postInvalidate();
            filled = false;
        }
    }

    public void setFilled() {
        if (!filled) {
            paint.setColor(filledColor);
            postInvalidate();
            filled = true;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, radius, paint);
    }

}
