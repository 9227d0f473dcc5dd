package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A blank bar as tall as the system status bar, so content under a transparent status bar starts below it. */
public class ImmersiveStatusBar extends View {
    public ImmersiveStatusBar(Context context) {
        this(context, null);
    }

    public ImmersiveStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), height);
    }
}
