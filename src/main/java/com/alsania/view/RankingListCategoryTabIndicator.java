/*
 * Draws two text labels at caller-given x positions on one shared, vertically centred baseline,
 * using a fixed anti-aliased 15 dp paint.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talrivan.live.R;

import app.util.DensityUtils;

public class RankingListCategoryTabIndicator extends View {

    public Paint textPaint;

    public String leftText = "";
    public String rightText = "";
    public int leftX;
    public int rightX;

    public RankingListCategoryTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankingListCategoryTabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.Y));
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(DensityUtils.dpToPx(15.f));
    }

    public void setTexts(String leftText, String rightText, int leftX, int rightX) {
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftX = leftX;
        this.rightX = rightX;
        // postInvalidate schedules a redraw and can be called off the UI thread.
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Centres the text box vertically. With height 40, top -14 and bottom 4, the baseline is
        // 20 + 9 - 4 = 25.
        final int baseline = (int) (getHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        canvas.drawText(leftText, leftX, baseline, textPaint);
        canvas.drawText(rightText, rightX, baseline, textPaint);
    }
}
