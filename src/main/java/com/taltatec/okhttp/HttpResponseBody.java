package com.taltatec.okhttp;

import java.io.InputStream;

/**
 * The outcome of an HttpBuilder request: the body as text or as a stream with its length, or a
 * failure code and message.
 */
public interface HttpResponseBody {
    void onResponseSuccess(String body);

    void onResponseSuccess(long contentLength, InputStream stream);

    void onResponseFail(int code, String message);
}
