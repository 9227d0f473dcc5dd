/*
 * An image view whose draw step is wrapped in a try block. An exception thrown by the parent's
 * drawing is logged and printed rather than propagated, so that frame simply lacks the image.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.Logger2;

public class CustomImageView extends androidx.appcompat.widget.AppCompatImageView {

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // A fixed marker is logged on every draw call, not only on failure.
            Logger2.e("22222222222222");
            super.onDraw(canvas);
        } catch (Exception e) {
            Logger2.e("11111111111111");
            System.out.println("MyImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
        }
    }

}
