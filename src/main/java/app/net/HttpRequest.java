/*
 * Holds request settings set through chainable setters, and runs a blocking GET with OkHttp in
 * execute2. Each call builds a fresh OkHttpClient and applies only the timeouts that are non-zero.
 * It returns the Response, or null if building or running the call throws.
 */
package app.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    public boolean shouldRetry = true;
    /**
     * Timeouts are in seconds; zero means the OkHttpClient builder keeps its own default.
     */
    public int connectTimeout = 5;
    public int readTimeout = 5;
    public int writeTimeout = 5;
    public String url = "";
    public String returnType = "RETURN_TYPE_STRING";
    public String requestType = "REQUEST_TYPE_GET";
    public Map params = new HashMap();
    public String bodyType = "REQUEST_BODY_JSON";
    public boolean debug = false;

    public HttpRequest setShouldRetry(boolean shouldRetry) {
        this.shouldRetry = shouldRetry;
        return this;
    }

    public HttpRequest setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpRequest setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }

    /**
     * Blocks the calling thread until the response arrives, so it must not run on the Android main
     * thread.
     */
    public Response execute2() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (connectTimeout != 0) {
                builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
            }
            if (readTimeout != 0) {
                builder.readTimeout(readTimeout, TimeUnit.SECONDS);
            }
            if (writeTimeout != 0) {
                builder.writeTimeout(writeTimeout, TimeUnit.SECONDS);
            }
            return builder.build().newCall(
                    new Request.Builder().url(url).get()
                            .build()
            ).execute();
        } catch (Exception e) {
            // Failures are only printed, so callers must check for a null result.
            e.printStackTrace();
        }
        return null;
    }
}
