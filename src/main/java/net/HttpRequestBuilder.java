package net;

import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A blocking GET of an url with the given timeouts (seconds), optionally bypassing the HTTP cache;
 * the callback gets the body stream while the response is open.
 */
public class HttpRequestBuilder {
    private String url;
    private boolean useCache = true;
    private int connectTimeout = 10;
    private int readTimeout = 10;
    private int writeTimeout = 10;

    public HttpRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequestBuilder setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public HttpRequestBuilder setConnectTimeout(int seconds) {
        this.connectTimeout = seconds;
        return this;
    }

    public HttpRequestBuilder setReadTimeout(int seconds) {
        this.readTimeout = seconds;
        return this;
    }

    public HttpRequestBuilder setWriteTimeout(int seconds) {
        this.writeTimeout = seconds;
        return this;
    }

    public void execute(DownloadCallback callback) {
        OkHttpClient client = HttpClientHolder.getClient().newBuilder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .build();
        Request.Builder request = new Request.Builder().url(url).get();
        if (!useCache) {
            request.cacheControl(CacheControl.FORCE_NETWORK);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                callback.onResult(true, body.contentLength(), body.byteStream());
            } else {
                callback.onResult(false, 0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(false, 0, null);
        }
    }
}
