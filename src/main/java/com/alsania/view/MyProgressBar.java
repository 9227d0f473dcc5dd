/*
 * Progress bar that draws its progress as percentage text centred over the bar, with the text
 * rebuilt on each setProgress.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {
    public Paint textPaint;
    public Rect textBounds;
    public String text;

    public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public final void initPaint() {
        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textBounds = new Rect();
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Subtracting the bounds' centre puts the text's visual centre, not its baseline origin,
        // at the middle of the view.
        int x = getWidth() / 2 - textBounds.centerX();
        int y = getHeight() / 2 - textBounds.centerY();
        canvas.drawText(text, x, y, textPaint);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Integer division by 10 drops the remainder, so a progress of 455 shows as "45%".
        text = progress / 10 + "%";
    }

}
