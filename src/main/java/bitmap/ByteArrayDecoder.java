/*
 * Decodes a whole byte array as an image for BitmapDecoder, through one shared instance with no
 * state. Null data or options fail the Kotlin null checks with an exception before BitmapFactory
 * is called.
 */
package bitmap;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ByteArrayDecoder extends BitmapDecoder {
    public static final ByteArrayDecoder instance = new ByteArrayDecoder();

    @Override
    public Bitmap decode(Object source, BitmapFactory.Options options) {
        // source must be a byte[]; any other type throws ClassCastException.
        return decodeBytes((byte[]) source, options);
    }

    public Bitmap decodeBytes(byte[] data, BitmapFactory.Options ops) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(ops, "ops");
        return BitmapFactory.decodeByteArray(data, 0, data.length, ops);
    }
}
