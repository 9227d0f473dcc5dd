/*
 * Adapts a Glide GifDecoder into a Bitmap decoder. Each decode call renders whichever frame the
 * GifDecoder currently points at and wraps it with the shared BitmapPool, so the resulting
 * resource can hand the bitmap back to that pool. The overridden decode and handles only delegate
 * to decodeFrame and canDecode.
 */
package gif;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import android.graphics.Bitmap;

public final class GifFrameDecoder implements ResourceDecoder<GifDecoder, Bitmap> {
    public final BitmapPool bitmapPool;

    public GifFrameDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    /**
     * Width, height and options are ignored; only the next frame and the bitmap pool reach BitmapResource.obtain.
     */
    public Resource<Bitmap> decodeFrame(GifDecoder source, int width, int height, Options options) {
        // Which frame comes back depends on where the caller has left the decoder.
        // BitmapResource.obtain yields null for a null bitmap, so a frame that fails to render
        // gives a null resource.
        return BitmapResource.obtain(source.getNextFrame(), bitmapPool);
    }

    public boolean canDecode(GifDecoder source, Options options) {
        // Accepts every source without inspecting it.
        return true;
    }

    @Override
    public Resource<Bitmap> decode(GifDecoder object, int width, int height, Options options) {
        return decodeFrame(object, width, height, options);
    }

    @Override
    public boolean handles(GifDecoder object, Options options) {
        return canDecode(object, options);
    }
}
