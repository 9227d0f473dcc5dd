/*
 * Text view that draws its text rotated about its center by a configurable angle. It forces a
 * square size equal to its measured width.
 */
package com.alsania.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.talrivan.live.R;

public class RotateTextView extends AppCompatTextView {
    public int degrees;

    /**
     * This constructor neither centers the gravity nor reads the attribute, so degrees stays 0
     * until setDegrees is called.
     */
    public RotateTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public RotateTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setGravity(Gravity.CENTER);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.Z1);
        // Defaults to 0, which means no rotation.
        degrees = typedArray.getDimensionPixelSize(R.styleable.Z1_degrees, 0);
        typedArray.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();//得到画布状态
        //以控件中心为轴旋转画布
        canvas.rotate(degrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();//复原画布状态
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = getMeasuredWidth();
        // Height is forced to the width. For example, a measured 120 x 40 becomes 120 x 120.
        setMeasuredDimension(size, size);
    }

    /**
     * There is no invalidate here, so the new angle appears on the next draw.
     */
    public void setDegrees(int degrees) {
        this.degrees = degrees;
    }
}
