/*
 * Draws a white rectangle with thicker L-shaped marks on its four corners. setBounds(Rect) grows
 * the given rectangle on every side by half of cornerSizeDp converted to pixels. draw then insets
 * by the same half, so the thin rectangle falls on the caller's rectangle and the corner marks
 * have room around it. The pixel size is recomputed from the context's display density on each
 * use.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class CornerMarkDrawable extends Drawable {
    /**
     * setColor after setARGB replaces the whole color, alpha included, so both paints draw opaque
     * white. The border is 1 pixel wide and the marks are 7.
     */
    public Paint borderPaint;
    public Paint markPaint;
    /**
     * In dp. It sets both the bounds padding and the length of the horizontal mark arms.
     */
    public int cornerSizeDp = 50;
    public Context context;

    public CornerMarkDrawable(Context context) {
        borderPaint = new Paint();
        borderPaint.setARGB(200, 50, 50, 50);
        borderPaint.setStrokeWidth(1.0f);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);
        markPaint = new Paint();
        markPaint.setARGB(200, 50, 50, 50);
        markPaint.setStrokeWidth(7);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setAntiAlias(true);
        markPaint.setColor(Color.WHITE);
        this.context = context;
    }

    /**
     * Scales by density and rounds half up. For example, 50dp at density 3.0 gives 150.5, which
     * becomes 150, and at density 2.625 gives 131.75, which becomes 131.
     */
    public int toPixels(Context context, float dpValue) {
        int value = (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
        return value;
    }

    /**
     * Both getters convert cornerSizeDp, so they return the same pixel size.
     */
    public int getCornerSizePx() {
        return toPixels(context, cornerSizeDp);
    }

    public int getMarkSizePx() {
        return toPixels(context, cornerSizeDp);
    }

    @Override
    public void draw(Canvas canvas) {
        int top = getBounds().top;
        int left = getBounds().left;
        int right = getBounds().right;
        int bottom = getBounds().bottom;

        // Insetting the padded bounds by half the size gives back the rectangle the caller passed
        // to setBounds(Rect).
        canvas.drawRect(new Rect(left + toPixels(context, cornerSizeDp) / 2,
                        top + toPixels(context, cornerSizeDp) / 2,
                        right - toPixels(context, cornerSizeDp) / 2,
                        bottom - toPixels(context, cornerSizeDp) / 2),
                borderPaint);

        // At each corner, a horizontal arm runs from half the size to the full size minus 8
        // pixels, and a vertical arm runs 30 pixels inward. The extra 3.5 pixels is half the
        // 7-pixel stroke, so the two arms meet without a notch. At density 3 the half size is 75,
        // and the top-left arm runs from left+71.5 to left+142. The 8, 30 and 3.5 are raw pixels
        // and are not scaled by density.
        canvas.drawLine(left + toPixels(context, cornerSizeDp) / 2 - 3.5f,
                top + toPixels(context, cornerSizeDp) / 2,
                left + toPixels(context, cornerSizeDp) - 8.0f,
                top + toPixels(context, cornerSizeDp) / 2,
                markPaint);
        canvas.drawLine(left + toPixels(context, cornerSizeDp) / 2, top + toPixels(context, cornerSizeDp) / 2,
                left + toPixels(context, cornerSizeDp) / 2,
                top + toPixels(context, cornerSizeDp) / 2 + 30,
                markPaint);

        // The top-right corner mirrors the top-left, and its vertical arm starts 3.5 pixels higher
        // so the arms overlap.
        canvas.drawLine(
                right - toPixels(context, cornerSizeDp) + 8.0f,
                top + toPixels(context, cornerSizeDp) / 2,
                right - toPixels(context, cornerSizeDp) / 2,
                top + toPixels(context, cornerSizeDp) / 2,
                markPaint);
        canvas.drawLine(right - toPixels(context, cornerSizeDp) / 2,
                top + toPixels(context, cornerSizeDp) / 2 - 3.5f,
                right - toPixels(context, cornerSizeDp) / 2 ,
                top + toPixels(context, cornerSizeDp) / 2 + 30,
                markPaint);

        // On the bottom-left corner, the vertical arm goes 30 pixels upward from the bottom edge
        // line.
        canvas.drawLine(
                left + toPixels(context, cornerSizeDp) / 2 - 3.5f,
                bottom - toPixels(context, cornerSizeDp) / 2,
                left + toPixels(context, cornerSizeDp) - 8.0f,
                bottom - toPixels(context, cornerSizeDp) / 2,
                markPaint);
        canvas.drawLine(left + toPixels(context, cornerSizeDp) / 2,
                bottom - toPixels(context, cornerSizeDp) / 2,
                left + toPixels(context, cornerSizeDp) / 2 ,
                bottom - toPixels(context, cornerSizeDp) / 2 - 30,
                markPaint);

        // The bottom-right corner mirrors the bottom-left, and its vertical arm ends 3.5 pixels
        // below the edge.
        canvas.drawLine(
                right - toPixels(context, cornerSizeDp) + 8.0f,
                bottom - toPixels(context, cornerSizeDp) / 2,
                right - toPixels(context, cornerSizeDp) / 2,
                bottom - toPixels(context, cornerSizeDp) / 2,
                markPaint);
        canvas.drawLine(right - toPixels(context, cornerSizeDp) / 2,
                bottom - toPixels(context, cornerSizeDp) / 2 - 30,
                right - toPixels(context, cornerSizeDp) / 2,
                bottom - toPixels(context, cornerSizeDp) / 2 + 3.5f,
                markPaint);
    }

    @Override
    public void setBounds(Rect bounds) {
        // Only this Rect overload pads. For example, bounds (100,100,300,300) at a half size of 75
        // become (25,25,375,375).
        super.setBounds(new Rect(bounds.left - toPixels(context, cornerSizeDp) / 2,
                bounds.top - toPixels(context, cornerSizeDp) / 2,
                bounds.right + toPixels(context, cornerSizeDp) / 2,
                bounds.bottom + toPixels(context, cornerSizeDp) / 2));
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    /**
     * Alpha and color filters leave both paints unchanged.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}
