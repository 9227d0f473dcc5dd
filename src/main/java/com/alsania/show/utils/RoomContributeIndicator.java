/*
 * Draws two strings with an anti-aliased stroked 18dp paint on one shared baseline, at the x
 * positions last given to setTexts. RoomContributeTab uses it to draw the current and next tab
 * titles inside the sliding indicator.
 */
package com.alsania.show.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.DensityUtils;

/**
 * 贡献榜布局Indicator
 */
public class RoomContributeIndicator extends View{
    public Paint paint;
    public String firstText = "";
    public int firstTextX;
    public String secondText = "";
    public int secondTextX;

    public RoomContributeIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomContributeIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#9582FF"));
        paint.setStyle(Paint.Style.STROKE);

        paint.setTextSize(DensityUtils.dp2px(18));
    }

    /**
     * The x values are relative to this view's left edge and may be negative, which puts the text
     * partly outside it. postInvalidate lets this be called from any thread.
     */
    public void setTexts(String first, String text, int firstX, int x) {
        firstText = first;
        secondText = text;
        firstTextX = firstX;
        secondTextX = x;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centres the text box vertically. For example, height 100, top -40 and bottom 10 give 50
        // + 25 - 10 = 65.
        int baseline = (int) (getHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        canvas.drawText(firstText, firstTextX, baseline, paint);
        canvas.drawText(secondText, secondTextX, baseline, paint);
    }
}
