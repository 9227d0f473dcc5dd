/*
 * Fills an oval and a rectangle with one paint and draws nothing until the paint and both bounds
 * are set.
 */
package com.alsania.view.hall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.alsania.utils.Utils;

public class MyPosterWindowView extends View {


    private RectF ovalBounds; // RectF对象
    private Paint paint; // 画笔
    private int screenWidth;
    private RectF rectBounds;



    public MyPosterWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        screenWidth = Utils.getScreenWidth();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ovalBounds == null || paint == null || rectBounds==null) {
            return;
        } else {
            canvas.drawOval(ovalBounds, paint);
            canvas.drawRect(rectBounds,paint);

        }
    }

    /**
     * Each call builds a new filled, anti-aliased paint from the packed ARGB colour and requests a
     * redraw.
     */
    public void setMColor(int mColor) {
        paint = new Paint();
        paint.setColor(mColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        invalidate();
    }
}
