/*
 * SVGA animation view that clips its drawing to a Material shape and can stroke the shape's edge.
 * The constructor reads the stroke color, stroke width and shape model from the ShapeableImageView
 * attributes under a Material theme overlay. onSizeChanged and setShapeAppearanceModel rebuild two
 * paths: shapePath is the shape inside the padding, and outlinePath is that shape plus the whole
 * view rectangle. onDraw draws the animation, fills outlinePath with an erasing paint and then
 * strokes shapePath. A hardware layer, held while the view is attached, gives the erase its own
 * buffer.
 */
package com.alsania.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapeAppearancePathProvider;
import com.google.android.material.shape.Shapeable;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;
import com.opensource.svgaplayer.SVGAImageView;

import androidx.appcompat.content.res.AppCompatResources;

@SuppressLint("RestrictedApi")
public class ShapeableSvgaImageView extends SVGAImageView implements Shapeable {

    /**
     * The same default style is used for the theme overlay, the attribute lookup and the shape
     * builder.
     */
    public static final int DEF_STYLE_RES = R.style.Widget_MaterialComponents_ShapeableImageView;

    public final ShapeAppearancePathProvider pathProvider = new ShapeAppearancePathProvider();
    public final Path shapePath = new Path();
    public final Paint clearPaint;

    public final RectF bounds;
    public final RectF viewRect;
    public Path outlinePath;

    public ColorStateList strokeColor;
    public float strokeWidth;
    public final Paint strokePaint;

    public ShapeAppearanceModel shapeAppearanceModel;

    public ShapeableSvgaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeableSvgaImageView(
            Context context, AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped before super, so getContext() returns the overlay context and all
        // attribute reads below go through it.
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, DEF_STYLE_RES), attrs, defStyleAttr);
        context = getContext();

        clearPaint = new Paint();

        clearPaint.setAntiAlias(true);
        clearPaint.setColor(0xFFFFFFFF);
        // DST_OUT removes destination alpha wherever this opaque paint draws, so the covered
        // pixels become fully transparent.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bounds = new RectF();
        viewRect = new RectF();
        outlinePath = new Path();
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ShapeableImageView, defStyleAttr, DEF_STYLE_RES);
        strokeColor =
                MaterialResources.getColorStateList(
                        context, a, R.styleable.ShapeableImageView_strokeColor);
        // The default of 0 means no stroke is drawn unless the attribute is set.
        strokeWidth = a.getDimensionPixelSize(R.styleable.ShapeableImageView_strokeWidth, 0);
        a.recycle();

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        shapeAppearanceModel =
                ShapeAppearanceModel.builder(context, attrs, defStyleAttr, DEF_STYLE_RES).build();
        setOutlineProvider(new ShapeOutlineProvider());
    }

    public final void updateShapePath(int width, int height) {
        bounds.set(
                getPaddingLeft(),
                getPaddingTop(),
                width - getPaddingRight(),
                height - getPaddingBottom());
        // bounds is shared with ShapeOutlineProvider, so the outline follows the same padded area.
        pathProvider.calculatePath(shapeAppearanceModel, 1f, bounds, shapePath);
        outlinePath.rewind();
        outlinePath.addPath(shapePath);
        viewRect.set(0, 0, width, height);
        // The counter-clockwise rectangle is combined with the shape, and onDraw fills the result
        // with clearPaint to erase the view area around the shape.
        outlinePath.addRect(viewRect, Path.Direction.CCW);
    }

    @Override
    public ShapeAppearanceModel getShapeAppearanceModel() {
        return shapeAppearanceModel;
    }

    /** @param color The outline stroke color. */
    public void setStrokeColor(ColorStateList color) {
        strokeColor = color;
        invalidate();
    }

    /** @param colorId A color resource id to represent the stroke color. */
    public void setStrokeColorResource(int colorId) {
        setStrokeColor(AppCompatResources.getColorStateList(getContext(), colorId));
    }

    /** Returns the stroke color applied to the outline stroke. */
    public ColorStateList getStrokeColor() {
        return strokeColor;
    }

    /** Sets the stroke outline width in pixels. */
    public void setStrokeWidth(float width) {
        // An unchanged width skips the redraw.
        if (strokeWidth != width) {
            strokeWidth = width;
            invalidate();
        }
    }

    /** Sets the stroke outline width using a dimension resource id. */
    public void setStrokeWidthResource(int dimenId) {
        setStrokeWidth(getResources().getDimensionPixelSize(dimenId));
    }

    /** Returns the stroke outline width in pixels. */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // While attached, drawing goes into the view's own hardware layer, so the erase clears
        // pixels only in that layer and not in the window behind it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public void onDetachedFromWindow() {
        setLayerType(LAYER_TYPE_NONE, null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: content first, then the erase, then the stroke, so the stroke is not
        // erased.
        canvas.drawPath(outlinePath, clearPaint);
        drawStroke(canvas);
    }

    public final void drawStroke(Canvas canvas) {
        if (strokeColor == null) {
            return;
        }

        strokePaint.setStrokeWidth(strokeWidth);
        // The color matches the current drawable state, or falls back to the default color.
        int strokeColorForState = strokeColor.getColorForState(getDrawableState(), strokeColor.getDefaultColor());

        // A zero width or a transparent color skips the stroke.
        if (strokeWidth > 0 && strokeColorForState != Color.TRANSPARENT) {
            strokePaint.setColor(strokeColorForState);
            canvas.drawPath(shapePath, strokePaint);
        }

    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The paths are built only here and in setShapeAppearanceModel, so they are empty before
        // the first size change.
        updateShapePath(w, h);
    }

    @Override
    public void setShapeAppearanceModel(ShapeAppearanceModel shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;
        // Before layout, width and height are 0; onSizeChanged rebuilds the paths once a real size
        // arrives.
        updateShapePath(getWidth(), getHeight());
        invalidate();
    }

    public class ShapeOutlineProvider extends ViewOutlineProvider {
        public Rect outlineRect = new Rect();

        @Override
        public void getOutline(View view, Outline outline) {

            // Only a round-rect shape gets an outline; any other shape returns without setting
            // one.
            if (shapeAppearanceModel == null || !shapeAppearanceModel.isRoundRect(bounds)) {
                return;
            }
            bounds.round(outlineRect);
            // A round rect has equal corners, so the bottom-left corner size stands for all four.
            float cornerSize =
                    shapeAppearanceModel.getBottomLeftCornerSize().getCornerSize(bounds);
            outline.setRoundRect(outlineRect, cornerSize);
        }
    }
}
