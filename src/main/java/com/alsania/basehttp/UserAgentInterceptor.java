package com.alsania.basehttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request with the given User-Agent ("talrivan_A_<version>_<release>_<model>").
 */
public class UserAgentInterceptor implements Interceptor {
    private final String userAgent;

    public UserAgentInterceptor(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .removeHeader("User-Agent")
                .header("User-Agent", userAgent)
                .build();
        return chain.proceed(request);
    }
}
