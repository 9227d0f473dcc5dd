/*
 * Glide bitmap transformation that shrinks an image by a sampling factor and then blurs it with
 * FastBlur. equals, hashCode and the disk cache key all depend only on radius and sampling, so
 * identical settings share cache entries.
 */
package app.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import jp.wasabeef.glide.transformations.internal.FastBlur;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.alsania.view.BlurTransformation.1";
    public static int DEFAULT_SAMPLING = 1;

    public int radius;
    public int sampling;

    public BlurTransformation(int radius) {
        this(radius, DEFAULT_SAMPLING);
    }

    /**
     * Sampling must be at least 1; 0 makes the integer division in transform throw ArithmeticException.
     */
    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    /**
     * The output size comes from the source bitmap, not from outWidth or outHeight. Example: a
     * 1080x720 source with sampling 4 gets a 270x180 pooled bitmap, and the canvas scale of 0.25
     * draws the whole source into it with bitmap filtering.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int scaledWidth = toTransform.getWidth() / sampling;
        int scaledHeight = toTransform.getHeight() / sampling;

        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        bitmap.setDensity(toTransform.getDensity());
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        // Passing true lets FastBlur blur the pooled bitmap itself instead of a copy.
        return FastBlur.blur(bitmap, radius, true);
    }


    @Override
    public boolean equals(Object object) {
        if (object instanceof BlurTransformation) {
            BlurTransformation other = (BlurTransformation) object;
            return other.radius == radius && other.sampling == sampling;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example: radius 25 and sampling 1 give 1501091460 + 25000 + 10. Equal objects always get
        // equal codes.
        return 1501091460 + radius * 1000 + sampling * 10;
    }

    @Override
    public String toString() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Radius and sampling are appended to ID with a comma between them, so radius 25 with
        // sampling 1 adds "25,1" and differently configured blurs get distinct keys.
        messageDigest.update((ID + radius + "," + sampling).getBytes(Key.CHARSET));
    }
}
