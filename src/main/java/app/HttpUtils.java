package app;

import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

import network.HttpRequestBuilder;

public abstract class HttpUtils
{

    /**
     * A synchronous request that blocks the calling thread. The same timeout applies to connect,
     * read and write.
     */
    public static Response requestResponse(String url, int timeout) {

        HttpRequestBuilder httpRequestBuilder = new HttpRequestBuilder();
        return httpRequestBuilder.async(false).connectTimeout(timeout).readTimeout(timeout).writeTimeout(timeout)
                .url(url).execute();
    }

    /**
     * Returns null when there is no response, the status is not successful, or there is no body.
     * The caller must close the returned stream.
     */
    public static InputStream requestStream(String url, int timeout) {

        HttpRequestBuilder httpRequestBuilder = new HttpRequestBuilder();
        Response response = httpRequestBuilder.async(false).connectTimeout(timeout).readTimeout(timeout).writeTimeout(timeout)
                .url(url).execute();
        InputStream stream = null;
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

        return stream;
    }
}
