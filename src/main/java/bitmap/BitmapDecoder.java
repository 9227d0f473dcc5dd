/*
 * Decodes a bitmap in RGB_565, downsampled toward a requested size when both dimensions are
 * positive: it first reads only the bounds, picks a power-of-two sample size and decodes again.
 * With either dimension zero or less, it decodes once at full size. Subclasses supply decode for
 * their source type.
 */
package bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class BitmapDecoder {

    public final Bitmap decodeSampled(Object source, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = reqWidth > 0 && reqHeight > 0;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = decode(source, options);
        if (options.inJustDecodeBounds) {
            options.inSampleSize = SampleSizeCalculator.instance.calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            bitmap = decode(source, options);
        }
        return bitmap;
    }

    public abstract Bitmap decode(Object source, BitmapFactory.Options options);

}
