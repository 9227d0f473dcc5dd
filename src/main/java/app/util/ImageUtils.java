/*
 * Shrinks a bitmap toward roughly 10 KB of JPEG data. It measures the encoded size at quality 100
 * and reduces the dimensions in proportion, and scaleBitmap does the matrix-based resize.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

//图片压缩
public abstract class ImageUtils {

    /**
     * 图片压缩：JPEG 大小超过 10KB 时按比例缩小宽高
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        int size = baos.toByteArray().length / 1024;
        if (size > 10) {
            // Scaling both sides by 1/sqrt(factor) divides the pixel count by factor. A 40 KB
            // encoding gives factor 4, so each side is halved and the area becomes a quarter.
            double factor = size / 10d;
            bitmap = scaleBitmap(bitmap, bitmap.getWidth() / Math.sqrt(factor), bitmap.getHeight() / Math.sqrt(factor));
        }
        baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        size = baos.toByteArray().length / 1024;
        return bitmap;
    }

    /**
     * 缩放到指定的宽和高
     */
    public static Bitmap scaleBitmap(Bitmap origin, double newWidth, double newHeight) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth / width), ((float) newHeight / height));// 长和宽放大缩小的比例
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }
}
