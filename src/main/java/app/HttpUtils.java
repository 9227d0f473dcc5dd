/*
 * Runs a request through HttpRequest with one timeout value used for connect, read and write.
 * requestResponse returns the raw response, which the caller must close. requestStream returns the
 * body stream only for a successful response with a body, and closes the response in every other
 * case.
 */
package app;

import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

import app.net.HttpRequest;

public abstract class HttpUtils
{

    public static Response requestResponse(String url, int timeout) {

        HttpRequest httpRequestBuilder = new HttpRequest();
        return httpRequestBuilder.setConnectTimeout(timeout).setReadTimeout(timeout).setWriteTimeout(timeout)
                .setUrl(url).execute2();
    }

    public static InputStream requestStream(String url, int timeout) {

        HttpRequest httpRequestBuilder = new HttpRequest();
        Response response = httpRequestBuilder.setConnectTimeout(timeout).setReadTimeout(timeout).setWriteTimeout(timeout)
                .setUrl(url).execute2();
        InputStream stream = null;
        // A null response, a non-2xx status, a missing body or an exception from byteStream all
        // leave stream null.
        if (response != null && response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                try {
                    stream = body.byteStream();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // The response is closed only when no stream is handed out; when a stream is returned, the
        // caller must close it to release the connection.
        if (stream == null && response != null) response.close();

        return stream;
    }
}
