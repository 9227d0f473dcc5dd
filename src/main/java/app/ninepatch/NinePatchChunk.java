package app.ninepatch;

import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The padding of a compiled nine-patch image, read from the chunk that Bitmap.getNinePatchChunk
 * returns (Android's Res_png_9patch layout: four count bytes, two offsets, then the left, right,
 * top and bottom padding).
 */
public final class NinePatchChunk {

    public final Rect padding = new Rect();

    public static NinePatchChunk parse(byte[] data) {
        NinePatchChunk chunk = new NinePatchChunk();
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
        // wasDeserialized, numXDivs, numYDivs, numColors, xDivsOffset, yDivsOffset
        buffer.position(4 + 4 + 4);
        chunk.padding.left = buffer.getInt();
        chunk.padding.right = buffer.getInt();
        chunk.padding.top = buffer.getInt();
        chunk.padding.bottom = buffer.getInt();
        return chunk;
    }
}
