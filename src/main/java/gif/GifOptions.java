package gif;

public abstract class GifOptions {

    public static final x4.h_2 decodeFormat =
            x4.h_2.f(
                    "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", x4.b_2.c);

    /**
     * Defaults to false; when true, StreamGifDecoder.isGifStream rejects every stream.
     */
    public static final x4.h_2 disableAnimation =
            x4.h_2.f(
                    "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false);
}
