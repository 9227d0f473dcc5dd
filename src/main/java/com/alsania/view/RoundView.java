/*
 * View that fills its padded area with a rounded rectangle of radius 10 px. The fill color comes
 * from XML (default black) or from setBgColor. Each dimension defaults to 200 px unless the parent
 * gives an exact or smaller size.
 */
package com.alsania.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talrivan.live.R;

public class RoundView extends View {
    public Paint paint;
    public int bgColor;

    public RoundView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoundView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.c2);
        bgColor = typedArray.getColor(R.styleable.c2_bgColor, Color.BLACK);
        // The paint is built after bgColor is read, so it starts with the XML color.
        initPaint();
        typedArray.recycle();
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setColor(bgColor);
    }

    //测量尺寸
    public final int measureSize(int measureSpec) {
        // 200 px is the size used for UNSPECIFIED specs.
        int result = 200;
        int mode = MeasureSpec.getMode(measureSpec);
        int measuredSize = MeasureSpec.getSize(measureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            result = measuredSize;
        } else if (mode == MeasureSpec.AT_MOST) {
            // For AT_MOST the size is the smaller value: a 150 px limit gives 150, and a 500 px
            // limit gives 200.
            result = Math.min(result, measuredSize);
        }
        return result;

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int width = getWidth() - paddingLeft - paddingRight;
        int height = getHeight() - paddingTop - paddingBottom;
        // The rectangle spans the area inside the padding. The 10 px corner radius is not scaled
        // by density.
        canvas.drawRoundRect(new RectF(paddingLeft, paddingTop, paddingLeft +
                width, paddingTop + height), 10f, 10f, paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size chosen by super is overwritten just below by measureSize's result.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

    }

    public void setBgColor(int color){
        bgColor = color;
        paint.setColor(bgColor);
        // invalidate makes the new color appear on the next draw.
        invalidate();
    }
}
