/*
 * A request body whose bytes are set after construction by createBody: it encodes a string once
 * and then writes the same bytes on every writeTo call. contentType and writeTo only read the
 * fields that createBody fills. If createBody has not run, both see null and nothing is written.
 */
package com.taltatec.okhttp;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;

public class JavaPostRequestBody extends RequestBody {

    @Override
    public MediaType contentType() {
        return this.contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        if (this.content != null) {
            sink.write(this.content, 0, (int)this.byteCount);
        }
    }

    private byte[] content;
    private MediaType contentType;
    private long byteCount;

    public void createBody(MediaType contentType, String content) {
        Charset charset = StandardCharsets.UTF_8;
        // A media type without a charset gets UTF-8 appended, e.g. text/plain becomes text/plain;
        // charset=utf-8; a null type keeps UTF-8 for encoding and stays null.
        if (contentType != null) {
            charset = contentType.charset();
            if (charset == null) {
                charset = StandardCharsets.UTF_8;
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            }
        }

        if (content == null) {
            this.contentType = contentType;
            this.byteCount = 0;
            this.content = null;
        }else{
            byte[] bytes = content.getBytes(charset);
            Util.checkOffsetAndCount((long) bytes.length, 0L, (long) bytes.length);
            this.contentType = contentType;
            this.byteCount = bytes.length;
            this.content = bytes;
        }
    }

    /**
     * Decodes with the platform default charset, not the one used to encode, and throws
     * NullPointerException when content is null.
     */
    public String getContent(){
        return new String(content);
    }
}
