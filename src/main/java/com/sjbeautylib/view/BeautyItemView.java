package com.sjbeautylib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The icon of an item in the beauty panel's lists; the selected item gets a ring around it.
 */
public class BeautyItemView extends ImageView {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean itemSelected;

    public BeautyItemView(Context context) {
        this(context, null);
    }

    public BeautyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#FF5C8A"));
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setItemSelected(boolean selected) {
        if (itemSelected != selected) {
            itemSelected = selected;
            setSelected(selected);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemSelected) {
            float inset = ringPaint.getStrokeWidth() / 2;
            float radius = Math.min(getWidth(), getHeight()) / 2f - inset;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
        }
    }
}
