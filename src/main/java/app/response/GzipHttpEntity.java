/*
 * Decompresses gzip content and reports no encoding and an unknown length (-1), since the wrapped
 * values describe compressed bytes.
 */
package app.response;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GzipHttpEntity extends DecompressingHttpEntity {
    public GzipHttpEntity(HttpEntity decompressEntity) {
        super(decompressEntity);
    }

    @Override
    public InputStream decompress(InputStream inputStream) throws IOException {
        // GZIPInputStream reads the gzip header here, so a body without one throws IOException,
        // and the raw stream is then closed.
        return new GZIPInputStream(inputStream);
    }

    @Override
    public Header getContentEncoding() {
        return null;
    }

    @Override
    public long getContentLength() {
        return -1L;
    }
}
