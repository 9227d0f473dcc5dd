/*
 * Decodes the image file at a given path for BitmapDecoder, through one shared instance with no
 * state. A null path or options fail the Kotlin null checks with an exception before
 * BitmapFactory.decodeFile runs.
 */
package bitmap;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class FileDecoder extends BitmapDecoder {
    public static final FileDecoder instance = new FileDecoder();

    @Override
    public Bitmap decode(Object source, BitmapFactory.Options options) {
        // source must be a String path; any other type throws ClassCastException.
        return decodeFile((String) source, options);
    }

    public Bitmap decodeFile(String data, BitmapFactory.Options ops) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(ops, "ops");
        return BitmapFactory.decodeFile(data, ops);
    }
}
