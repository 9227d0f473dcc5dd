package gif;

import a5.v_2;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import x4.k;

/**
 * Buffers a whole stream into memory, then hands it to byteBufferDecoder as a ByteBuffer.
 */
public class StreamGifDecoder implements k {
    public final List<ImageHeaderParser> parsers;

    public final k byteBufferDecoder;

    public final b5.b_2 arrayPool;

    public StreamGifDecoder(
            List<ImageHeaderParser> parsers, k byteBufferDecoder, b5.b_2 arrayPool) {
        this.parsers = parsers;
        this.byteBufferDecoder = byteBufferDecoder;
        this.arrayPool = arrayPool;
    }

    public v_2 decodeStream(InputStream source, int width, int height, x4.i_2 options) throws IOException {
        byte[] data = readStreamBytes(source);
        // A failed read yields null, which is returned as is instead of being decoded.
        if (data == null) {
            return null;
        }
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        return byteBufferDecoder.a(byteBuffer, width, height, options);
    }

    public boolean isGifStream(
            InputStream source, x4.i_2 options) throws IOException {
        // Short-circuit: when animation is disabled, the header is never read from source.
        return !(Boolean) options.c(GifOptions.disableAnimation)
                && ImageHeaderParserUtils.getType(parsers, source, arrayPool)
                == ImageHeaderParser.ImageType.GIF;
    }

    /**
     * Reads to end of stream in 16384-byte chunks; an empty stream gives an empty array, not null.
     * The stream is left open.
     */
    public static byte[] readStreamBytes(InputStream inputStream) {
        ByteArrayOutputStream os = new ByteArrayOutputStream(16384);
        try {
            byte[] buffer = new byte[16384];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            os.flush();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
            // Any bytes already read are discarded on failure.
            return null;
        }

        return os.toByteArray();
    }

    @Override
    public v_2 a(Object object, int width, int height, x4.i_2 options) throws IOException {
        return decodeStream((InputStream) object, width, height, options);
    }

    @Override
    public boolean b(Object object, x4.i_2 options) throws IOException {
        return isGifStream((InputStream) object, options);
    }
}
