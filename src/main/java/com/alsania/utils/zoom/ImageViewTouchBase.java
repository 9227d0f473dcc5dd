package com.alsania.utils.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alsania.utils.zoom.graphics.FastBitmapDrawable;

/**
 * An image view that shows its drawable through a base matrix (fitting the view as the display
 * type says) and a user matrix (zoom and pan, kept within 1x to 4x and inside the view).
 */
public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        /** The image at its own size, centred. */
        NONE,
        /** The image scaled to fit the view. */
        FIT_TO_SCREEN,
        /** Scaled down to fit only when it is bigger than the view. */
        FIT_IF_BIGGER
    }

    protected static final float MAX_SCALE = 4f;

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix userMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private DisplayType displayType = DisplayType.FIT_TO_SCREEN;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        displayType = type;
        userMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setImageDrawable(bitmap != null ? new FastBitmapDrawable(bitmap) : null);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (userMatrix == null) {
            // set by ImageView's constructor, before this view's matrices exist
            return;
        }
        userMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && baseMatrix != null) {
            updateBaseMatrix();
        }
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        baseMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float width = drawable.getIntrinsicWidth();
            float height = drawable.getIntrinsicHeight();
            float fit = Math.min(viewWidth / width, viewHeight / height);
            float scale = displayType == DisplayType.FIT_TO_SCREEN ? fit
                    : displayType == DisplayType.FIT_IF_BIGGER ? Math.min(1f, fit) : 1f;
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
        }
        applyMatrix();
    }

    public float getScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Scales the user matrix by factor around (x, y), keeping the zoom between 1x and 4x. */
    protected void zoomBy(float factor, float x, float y) {
        float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        factor = target / getScale();
        userMatrix.postScale(factor, factor, x, y);
        applyMatrix();
    }

    protected void scrollBy(float dx, float dy) {
        userMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    /** Shows base then user matrix, moved back so that the image covers the view where it can. */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            displayMatrix.set(baseMatrix);
            displayMatrix.postConcat(userMatrix);
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            displayMatrix.mapRect(rect);
            float dx = center(rect.left, rect.right, getWidth());
            float dy = center(rect.top, rect.bottom, getHeight());
            if (dx != 0 || dy != 0) {
                userMatrix.postTranslate(dx, dy);
                displayMatrix.postTranslate(dx, dy);
            }
            setImageMatrix(displayMatrix);
        }
    }

    private static float center(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
