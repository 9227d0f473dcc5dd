/*
 * Holds two memory-only Glide options, so they never affect the disk cache key. StreamGifDecoder
 * reads disableAnimation.
 */
package gif;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;

public abstract class GifOptions {

    public static final Option<DecodeFormat> decodeFormat =
            Option.memory(
                    "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.DEFAULT);

    /**
     * Defaults to false. When true, StreamGifDecoder.isGifStream rejects every stream.
     */
    public static final Option<Boolean> disableAnimation =
            Option.memory(
                    "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", false);
}
