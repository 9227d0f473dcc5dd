/*
 * A web view whose four corners are masked with quarter-circle cut-outs of size radius. draw first
 * renders the page normally, then renders it again into an offscreen bitmap covering the content
 * up to the visible bottom-right. It erases the four corner regions there with a DST_OUT paint and
 * draws that bitmap over the canvas. The corner paths use the scroll offsets captured in draw and
 * the size cached in onMeasure, so they must run after both.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.alsania.view.NativeWebView;

/**
 * 实现四角圆角的RoundCornerWebView
 */
public class RoundCornerWebView extends NativeWebView {

    /**
     * Cached in onMeasure; both are 0 before the first measure.
     */
    public int viewWidth, viewHeight;
    /**
     * 圆角半径
     */
    public float radius = 20;
    /**
     * DST_OUT erases the destination wherever the path is filled; only the paint's alpha matters,
     * and opaque white erases fully.
     */
    public Paint maskPaint;
    public Paint bitmapPaint;
    public RoundCornerWebView(Context context) {
        this(context, null);
    }

    public RoundCornerWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * 设置圆角的半径，默认20
     * @param radius 圆角的半径
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Captured on each draw so the corner paths follow the visible region, not the content origin.
     */
    public int scrollLeft;
    public int scrollTop;
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        scrollLeft = getScrollX();
        scrollTop = getScrollY();
        // The bitmap spans from the content origin to the bottom-right of the visible area, e.g.
        // scrollY 500 and height 800 give a height of 1300. Non-positive sizes are skipped because
        // Bitmap.createBitmap rejects them.
        if(getScrollX() + viewWidth > 0 && getScrollY() + viewHeight > 0) {
            Bitmap bitmap = Bitmap.createBitmap(getScrollX() + viewWidth, getScrollY() + viewHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas subCanvas = new Canvas(bitmap);
            super.draw(subCanvas);
            drawTopLeftCorner(subCanvas);
            drawTopRightCorner(subCanvas);
            drawBottomLeftCorner(subCanvas);
            drawBottomRightCorner(subCanvas);
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            // A fresh bitmap is allocated every frame and its pixels are released as soon as it
            // has been drawn.
            bitmap.recycle();
        }
    }

    public final void drawBottomLeftCorner(Canvas subCanvas) {
        Path bottomLeftCornerPath = new Path();
        // The path runs from the left edge at radius above the bottom, down to the corner, along
        // the bottom, then arcs from 90° to 180°; the closed area between the square corner and
        // the arc is what gets erased.
        bottomLeftCornerPath.moveTo(scrollLeft, scrollTop + viewHeight - radius);
        bottomLeftCornerPath.lineTo(scrollLeft, scrollTop+ viewHeight);
        bottomLeftCornerPath.lineTo(scrollLeft + radius, scrollTop + viewHeight);
        bottomLeftCornerPath.arcTo(new RectF(scrollLeft, scrollTop + viewHeight - radius * 2, scrollLeft + radius * 2, scrollTop + viewHeight),90, 90);
        bottomLeftCornerPath.close();
        subCanvas.drawPath(bottomLeftCornerPath, maskPaint);
    }

    public final void drawTopLeftCorner(Canvas subCanvas) {
        Path leftCornerPath = new Path();
        // Same idea for the top-left: start radius below the top, go to the corner, along the top,
        // then arc from -90° sweeping -90° back toward the left edge.
        leftCornerPath.moveTo(scrollLeft, radius);
        leftCornerPath.lineTo(scrollLeft, scrollTop);
        leftCornerPath.lineTo(radius, scrollTop);
        // 左上角圆弧
        leftCornerPath.arcTo(new RectF(scrollLeft, scrollTop , scrollLeft + radius * 2, scrollTop + radius * 2),
                -90, -90);
        leftCornerPath.close();
        subCanvas.drawPath(leftCornerPath, maskPaint);
    }


    public final void drawBottomRightCorner(Canvas subCanvas) {
        Path bottomRightCornerPath = new Path();
        // 底部直线
        bottomRightCornerPath.moveTo(scrollLeft + viewWidth - radius, scrollTop + viewHeight);
        bottomRightCornerPath.lineTo(scrollLeft + viewWidth, scrollTop + viewHeight);
        bottomRightCornerPath.lineTo(scrollLeft + viewWidth, scrollTop + viewHeight - radius);
        // 圆弧
        bottomRightCornerPath.arcTo(new RectF(scrollLeft + viewWidth - radius * 2, scrollTop + viewHeight - radius * 2, scrollLeft + viewWidth, scrollTop + viewHeight), 0, 90);
        bottomRightCornerPath.close();
        subCanvas.drawPath(bottomRightCornerPath, maskPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for draw and the corner paths, which need the on-screen size.
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
    }

    public final void drawTopRightCorner(Canvas subCanvas) {
        Path topRightCornerPath = new Path();
        // 顶部直线
        topRightCornerPath.moveTo(scrollLeft + viewWidth, scrollTop + radius);
        topRightCornerPath.lineTo(scrollLeft + viewWidth, scrollTop);
        topRightCornerPath.lineTo(scrollLeft + viewWidth - radius, scrollTop);
        // The arc runs from -90° to 0°, joining the top edge to the right edge.
        topRightCornerPath.arcTo(new RectF(scrollLeft + viewWidth - radius * 2, scrollTop , scrollLeft + viewWidth, scrollTop + radius * 2),
                -90, 90);
        topRightCornerPath.close();
        subCanvas.drawPath(topRightCornerPath, maskPaint);
    }

    public final void initPaints(Context context) {
        // HTTPS pages do not load HTTP subresources.
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);
        maskPaint.setStrokeWidth(2);
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        // A plain paint with no transfer mode, so the masked bitmap is drawn with ordinary
        // source-over blending.
        bitmapPaint.setXfermode(null);
    }
}
