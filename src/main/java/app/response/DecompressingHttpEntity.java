/*
 * Wraps another HTTP entity so that reads return decompressed bytes, while a subclass's decompress
 * method does the decoding itself. getContent caches one decompressing stream for a streaming
 * entity and builds a fresh one each call for repeatable content. writeTo copies that stream into
 * the given output.
 */
package app.response;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.HttpEntityWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class DecompressingHttpEntity extends HttpEntityWrapper {
    /**
     * Set only for streaming entities, on the first getContent call. Once it has been read to the
     * end, later calls return the same exhausted stream.
     */
    public InputStream decompressedStream;

    public DecompressingHttpEntity(HttpEntity decompressEntity) {
        super(decompressEntity);
    }

    @Override
    public InputStream getContent() throws IOException {
        if (this.wrappedEntity.isStreaming()) {
            if (this.decompressedStream == null) {
                this.decompressedStream = this.getDecompressingStream();
            }

            return this.decompressedStream;
        } else {
            return this.getDecompressingStream();
        }
    }

    public final InputStream getDecompressingStream() throws IOException {
        InputStream in = this.wrappedEntity.getContent();

        InputStream decompressed;
        try {
            decompressed = this.decompress(in);
        } catch (IOException e) {
            // Closes the raw stream when the decompressor cannot be built, then rethrows the
            // original IOException unchanged.
            in.close();
            throw e;
        }

        return decompressed;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        if (outstream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        } else {
            InputStream instream = this.getContent();

            try {
                // Copies in 2048-byte chunks until read returns -1. The finally closes only the
                // input and leaves the output open for the caller.
                byte[] buffer = new byte[2048];

                int l;
                while ((l = instream.read(buffer)) != -1) {
                    outstream.write(buffer, 0, l);
                }
            } finally {
                instream.close();
            }

        }
    }

    public abstract InputStream decompress(InputStream inputStream) throws IOException;
}
