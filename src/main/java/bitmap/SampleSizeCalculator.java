/*
 * Picks a power-of-two sample size from the bounds already read into options; it returns 1 when
 * either requested dimension is zero or less, or when the image already fits.
 */
package bitmap;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.BitmapFactory;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class SampleSizeCalculator {
    public static final SampleSizeCalculator instance = new SampleSizeCalculator();

    public final int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        Intrinsics.checkNotNullParameter(options, "options");
        Pair<Integer, Integer> size = TuplesKt.to(options.outHeight, options.outWidth);
        int height = size.component1().intValue();
        int width = size.component2().intValue();
        int sampleSize = 1;
        if (reqHeight > 0 && reqWidth > 0) {
            if (height > reqHeight || width > reqWidth) {
                int halfHeight = height / 2;
                int halfWidth = width / 2;
                // Doubles while both half dimensions divided by the size still meet the request.
                // An image 4000 wide and 3000 high, requested at 1000 by 750, halves to 2000 by
                // 1500; sizes 1 and 2 pass, 4 fails, so 4 is returned.
                while (halfHeight / sampleSize >= reqHeight && halfWidth / sampleSize >= reqWidth) {
                    sampleSize *= 2;
                }
            }
        }
        return sampleSize;
    }
}
