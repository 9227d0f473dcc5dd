package gif;

import a5.v_2;

import x4.k;

public final class GifFrameDecoder implements k {
    public final b5.d_2 bitmapPool;

    public GifFrameDecoder(b5.d_2 bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    /**
     * Width, height and options are ignored; only source.a() and the bitmap pool reach i5.f_2.c.
     */
    public v_2 decodeFrame(w4.a_2 source, int width, int height, x4.i_2 options) {
        return i5.f_2.c(source.a(), bitmapPool);
    }

    public boolean canDecode(w4.a_2 source, x4.i_2 options) {
        // Accepts every source without inspecting it.
        return true;
    }

    @Override
    public v_2 a(Object object, int width, int height, x4.i_2 options) {
        return decodeFrame((w4.a_2) object, width, height, options);
    }

    @Override
    public boolean b(Object object, x4.i_2 options) {
        return canDecode((w4.a_2) object, options);
    }
}
