package bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes a source of the subclass's type, shrinking it toward a requested size.
 */
public abstract class BitmapDecoder {

    public final Bitmap decodeSampled(Object obj, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass only runs when both sizes are positive. Otherwise the first decode
        // already returns the full bitmap.
        options.inJustDecodeBounds = reqWidth > 0 && reqHeight > 0;
        // RGB_565 uses 2 bytes per pixel and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // In bounds mode this returns no bitmap; it only fills outWidth and outHeight.
        Bitmap decode = decode(obj, options);
        if (options.inJustDecodeBounds) {
            options.inSampleSize = SampleSizeCalculator.instance.calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            decode = decode(obj, options);
        }
        return decode;
    }

    public abstract Bitmap decode(Object obj, BitmapFactory.Options options);

}
