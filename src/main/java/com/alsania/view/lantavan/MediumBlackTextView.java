package com.alsania.view.lantavan;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView in medium weight: the default font with a fake-bold stroke, as the design's "medium black" text. */
public class MediumBlackTextView extends TextView {
    public MediumBlackTextView(Context context) {
        this(context, null);
    }

    public MediumBlackTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        getPaint().setStrokeWidth(0.6f);
    }
}
