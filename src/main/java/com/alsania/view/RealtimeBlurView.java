/*
 * A view that shows a blurred, downsampled picture of what the host Activity's window draws behind
 * it, tinted with an overlay colour and clipped to rounded corners. On attach it finds the
 * window's decor view and registers a pre-draw listener on it. Before each frame, the listener
 * renders the decor view, shifted to this view's screen position, into a small bitmap and blurs it
 * with FastBlur. onDraw then stretches the result over the view. The capturing flag stops this
 * view from painting itself into its own source while the decor view is drawn.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import com.talrivan.live.R;

import jp.wasabeef.glide.transformations.internal.FastBlur;

/**
 * 模糊背景
 */
public class RealtimeBlurView extends View {
    /**
     * The four values below come from the view's styled attributes. The defaults are blur radius
     * 8, downsample 4, overlay 0x04000000 and corner radius 0.
     */
    private float blurRadius;
    private float downsampleFactor; // default 4
    private int overlayColor; // default #04000000
    private float cornerRadius;

    private Paint paint;
    private Rect srcRect;
    private Rect destRect;

    private View targetView;
    private Bitmap sourceBitmap;
    private Bitmap blurredBitmap;
    private Canvas sourceCanvas;
    private BlurPreDrawListener preDrawListener;
    /**
     * True only while the decor view is being drawn into sourceCanvas; onDraw returns early during
     * that time.
     */
    private boolean capturing;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.S1);
        blurRadius = a.getFloat(R.styleable.S1_realtimeBlurRadius, 8f);
        overlayColor = a.getColor(R.styleable.S1_realtimeOverlayColor, 0x04000000);
        downsampleFactor = a.getFloat(R.styleable.S1_realtimeDownsampleFactor, 4);
        cornerRadius = a.getDimension(R.styleable.S1_realtimeCornerRadius, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics()));
        a.recycle();
        paint = new Paint();
        srcRect = new Rect();
        destRect = new Rect();
        paint.setColor(overlayColor);
        preDrawListener = new BlurPreDrawListener();
    }

    public boolean canBlur(){
        return true;
    }

    /**
     * Unwraps at most four ContextWrapper layers looking for an Activity. It returns that
     * Activity's decor view, otherwise null, in which case no listener is registered.
     */
    public View getTargetView(){
        Context ctx = getContext();
        int gotRootWindow = 0;
        while (gotRootWindow < 4 && ctx!=null && !(ctx instanceof Activity) && ctx instanceof ContextWrapper){
            Context baseContext = ((ContextWrapper) ctx).getBaseContext();
            ctx = baseContext;
            gotRootWindow++;
        }
        if (ctx instanceof Activity)
            return ((Activity) ctx).getWindow().getDecorView();
        else
            return null;
    }

    /**
     * Runs one capture and blur at once, then redraws. It depends on targetView having been set in
     * onAttachedToWindow.
     */
    public void updateBlur(){
        preDrawListener.onPreDraw();
        invalidate();
    }

    /**
     * Left and top of srcRect and destRect are never changed from 0, so only right and bottom are
     * set. The bitmap is scaled to fill the view, then the overlay colour is painted over the same
     * area, inside the clip.
     */
    public void drawBlurred(Canvas canvas, Bitmap bitmap, int color, float radius){
        int saved = canvas.save();
        if(radius>0){
            Path clip = new Path();
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        if(bitmap!=null){
            srcRect.right = bitmap.getWidth();
            srcRect.bottom = bitmap.getHeight();
            destRect.right = getWidth();
            destRect.bottom = getHeight();
            canvas.drawBitmap(bitmap, srcRect, destRect, null);
        }
        paint.setColor(color);
        canvas.drawRect(destRect,paint);
        canvas.restoreToCount(saved);
    }

    /**
     * Returns false when the blur radius is 0 or the downsampled size would be under one pixel.
     * Example: a 300x100 view with factor 4 gets 75x25 RGB_565 bitmaps. The bitmaps are created
     * once and kept on later calls.
     */
    public boolean prepareBuffers(){
        if(blurRadius==0)
            return false;
        if((int) (getMeasuredWidth() / downsampleFactor) <= 0 || (int) (getMeasuredHeight() / downsampleFactor) <= 0)
            return false;
        if(sourceBitmap==null)
            sourceBitmap = Bitmap.createBitmap(
                (int) (getMeasuredWidth() / downsampleFactor),
                (int) (getMeasuredHeight() / downsampleFactor),
                    Bitmap.Config.RGB_565);

        if (sourceBitmap == null)
            return false;
        if (sourceCanvas == null)
            sourceCanvas = new Canvas(sourceBitmap);
        if (blurredBitmap == null)
            blurredBitmap = Bitmap.createBitmap(
                    (int) (getMeasuredWidth() / downsampleFactor),
                    (int) (getMeasuredHeight() / downsampleFactor),
                            Bitmap.Config.RGB_565);
        if (blurredBitmap==null)
            return false;

        return true;
    }

    @Override
    public void onAttachedToWindow() {
        // Resolved before registering, and the same view is used again in onDetachedFromWindow to
        // remove the listener.
        targetView = getTargetView();
        super.onAttachedToWindow();
        if(preDrawListener!=null&&targetView!=null){
            targetView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(preDrawListener!=null&&targetView!=null){
            targetView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the first blur exists, or while this view is inside its own
        // capture.
        if(blurredBitmap==null || capturing){
            return;
        }
        drawBlurred(canvas, blurredBitmap, overlayColor, cornerRadius);
    }

    private class BlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener{

        @Override
        public boolean onPreDraw() {
            if(canBlur() && prepareBuffers()){
                int[] location = new int[2];
                getLocationOnScreen(location);
                int[] targetLocation = new int[2];
                targetView.getLocationOnScreen(targetLocation);
                // This view's offset inside the decor view in screen pixels; translating by its
                // negative puts this view's top-left at the bitmap origin.
                int x = location[0] - targetLocation[0];
                int y = location[1] - targetLocation[1];
                // Cleared first, so no earlier frame shows where the window is transparent.
                sourceBitmap.eraseColor(overlayColor & 0xffffff);
                int top = sourceCanvas.save();
                try{
                    // Scale comes before translate, so the offset is in full-size pixels and the
                    // whole result is shrunk by downsampleFactor.
                    sourceCanvas.scale(1f/downsampleFactor, 1f/downsampleFactor);
                    sourceCanvas.translate(-x, -y);
                    capturing = true;
                    targetView.draw(sourceCanvas);
                }catch (RuntimeException e){
                    e.printStackTrace();
                }finally {
                    capturing = false;
                    sourceCanvas.restoreToCount(top);
                }
                // The blurred result replaces blurredBitmap, which onDraw draws on the next pass.
                blurredBitmap = FastBlur.blur(sourceBitmap, (int) blurRadius, true);
            }
            // Always returns true so the frame is never cancelled.
            return true;
        }
    }
}
