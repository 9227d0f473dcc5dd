package watermark;

import android.graphics.Bitmap;

/**
 * One picture laid over the pushed video: the bitmap and the two numbers the caller places it by
 * (a size in px for the logo and the time stamp, the record's mode and start index for a
 * subtitle).
 */
public class WaterMark {
    public final Bitmap bitmap;
    public final int width;
    public final int height;

    public WaterMark(Bitmap bitmap, int width, int height) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }
}
