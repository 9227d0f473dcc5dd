package app.util;

import android.graphics.Bitmap;

//Bitmap tools
public abstract class BitmapUtils {
    //bitmap scaling, recycles the original when a new bitmap is created
    public static Bitmap resizeBitmap(Bitmap originBitmap, int newWidth, int newHeight) {
        if (originBitmap.getWidth() == newWidth && originBitmap.getHeight() == newHeight) {
            return originBitmap;
        }
        Bitmap result = Bitmap.createScaledBitmap(originBitmap, newWidth, newHeight, true);
        originBitmap.recycle();
        return result;
    }
}
