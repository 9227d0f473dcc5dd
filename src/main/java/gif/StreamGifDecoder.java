/*
 * Turns an InputStream of GIF data into a GifDrawable by reading the whole stream into a byte
 * array, wrapping it as a ByteBuffer and passing it to the injected byte-buffer decoder. handles
 * first checks the disableAnimation option and only then sniffs the header with the parsers and
 * array pool. Decoding itself never checks the image type, so it relies on handles having accepted
 * the stream.
 */
package gif;


import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {
    public final List<ImageHeaderParser> parsers;

    public final ResourceDecoder<ByteBuffer, GifDrawable> byteBufferDecoder;

    public final ArrayPool arrayPool;

    public StreamGifDecoder(
            List<ImageHeaderParser> parsers, ResourceDecoder<ByteBuffer, GifDrawable> byteBufferDecoder, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.byteBufferDecoder = byteBufferDecoder;
        this.arrayPool = arrayPool;
    }

    public Resource<GifDrawable> decodeStream(InputStream source, int width, int height, Options options) throws IOException {
        // Reads to end of stream, so the entire GIF is held in memory before any decoding starts.
        byte[] data = readStreamBytes(source);
        // Null means the read threw an IOException. A null resource is returned instead of
        // rethrowing.
        if (data == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        return byteBufferDecoder.decode(byteBuffer, width, height, options);
    }

    public boolean isGifStream(
            InputStream source, Options options) throws IOException {
        // The && short-circuits, so when animation is disabled the header is never read from the
        // stream.
        return !options.get(GifOptions.disableAnimation)
                && ImageHeaderParserUtils.getType(parsers, source, arrayPool)
                == ImageHeaderParser.ImageType.GIF;
    }

    public static byte[] readStreamBytes(InputStream inputStream) {
        // 16384 is only the starting capacity; the output stream grows to fit larger inputs.
        ByteArrayOutputStream os = new ByteArrayOutputStream(16384);
        try {
            byte[] buffer = new byte[16384];
            int bytesRead;
            // read returns -1 only at end of stream. A 40000-byte stream, for example, arrives as
            // chunks of at most 16384, such as 16384, 16384 and 7232, before -1.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.flush();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            return null;
        }

        // An empty stream yields a zero-length array rather than null, so decodeStream still
        // passes an empty buffer to the byte-buffer decoder.
        return os.toByteArray();
    }

    @Override
    public Resource<GifDrawable> decode(InputStream object, int width, int height, Options options) throws IOException {
        return decodeStream(object, width, height, options);
    }

    @Override
    public boolean handles(InputStream object, Options options) throws IOException {
        return isGifStream(object, options);
    }
}
