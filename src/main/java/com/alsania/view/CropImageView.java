package com.alsania.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a picture under a fixed crop frame in the middle; the picture is dragged and pinched under
 * the frame, which it always covers. getCropImage returns the part of the picture inside the frame.
 */
public class CropImageView extends View {
	public Bitmap bitmap;
	public final Matrix matrix = new Matrix();
	public final RectF frame = new RectF();
	public int cropWidth, cropHeight;
	public float lastX, lastY;
	public final Paint shadePaint = new Paint();
	public final Paint framePaint = new Paint();
	public final ScaleGestureDetector scaleDetector;

	public CropImageView(Context context) {
		this(context, null);
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shadePaint.setColor(0x99000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				keepFrameCovered();
				return true;
			}
		});
	}

	/** Sets the picture and the crop frame's size in dp. */
	public void setBitmap(Bitmap bitmap, int cropWidth, int cropHeight) {
		this.bitmap = bitmap;
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
		requestLayout();
		placeImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		placeImage();
	}

	/** Fits the picture into the view and centres the frame. */
	public void placeImage() {
		int w = getWidth(), h = getHeight();
		if (bitmap == null || w == 0 || h == 0) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		float fw = Math.min(cropWidth * density, w), fh = Math.min(cropHeight * density, h);
		frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
		float scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
		keepFrameCovered();
	}

	/** Scales the picture up and moves it so that no part of the frame stays empty. */
	public void keepFrameCovered() {
		RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(shown);
		if (shown.width() < frame.width() || shown.height() < frame.height()) {
			float grow = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
			matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
			shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
			matrix.mapRect(shown);
		}
		float dx = shown.left > frame.left ? frame.left - shown.left : shown.right < frame.right ? frame.right - shown.right : 0;
		float dy = shown.top > frame.top ? frame.top - shown.top : shown.bottom < frame.bottom ? frame.bottom - shown.bottom : 0;
		matrix.postTranslate(dx, dy);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
			keepFrameCovered();
		}
		int keep = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		lastX = event.getX(keep);
		lastY = event.getY(keep);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		canvas.drawBitmap(bitmap, matrix, null);
		canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
		canvas.drawRect(frame, framePaint);
	}

	/** The part of the picture inside the frame, at the picture's own resolution. */
	public Bitmap getCropImage() {
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		RectF src = new RectF(frame);
		inverse.mapRect(src);
		int left = Math.max(0, Math.round(src.left)), top = Math.max(0, Math.round(src.top));
		int width = Math.min(bitmap.getWidth() - left, Math.round(src.width()));
		int height = Math.min(bitmap.getHeight() - top, Math.round(src.height()));
		return Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
	}
}
