/*
 * Static helpers that each send one blocking request: a GET, a raw JSON POST, or a form POST
 * carrying the JSON under one field. Each request goes through a freshly built client and a
 * request builder that carries a device-specific User-Agent. Every helper returns the open
 * Response, which the caller must close, and lets IOException propagate.
 */
package com.taltatec.okhttp;

import android.os.Build;

import com.taltatec.SystemInfo;
import com.taltatec.utils.TaltaTecUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHttpManager {

    /**
     * Builds a new client on every call with a 10 second connect timeout. The utility's SSL socket
     * factory is applied only when it returns a context, while its hostname verifier is always
     * set.
     */
    public static OkHttpClient getClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        SSLContext sslContext = TaltaTecUtil.getDefaultSLLContext();
        if(sslContext != null) {
            builder.sslSocketFactory(sslContext.getSocketFactory());
        }
        builder.hostnameVerifier(TaltaTecUtil.HOSTNAME_VERIFIER);
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        return builder.build();
    }

    private static Request.Builder getRequestBuilder(){
        Request.Builder requestBuilder = new Request.Builder();
        // The header joins a fixed prefix, the app version, the Android release and the device
        // model with underscores, e.g. version 2.1 on release 10 gives a value ending in _2.1_10_
        // followed by the model.
        requestBuilder.removeHeader("User-Agent")
                .addHeader("User-Agent",
                "showself_A_" + SystemInfo.getInstance().getAppVersion() + "_" + Build.VERSION.RELEASE + "_"
                + Build.MODEL);
        return requestBuilder;
    }

    public static Response sendSyncGetRequest(String url) throws IOException {
        //发送请求
        return getClient().newCall(getRequestBuilder()
                .url(url)
                .get()
                .build()).execute();
    }

    public static Response sendSyncJavaPostRequest(String url,String jsonStr) throws IOException {
        OkHttpClient client = getClient();
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        RequestBody requestBody = RequestBody.create(JSON, jsonStr);
        return client.newCall(getRequestBuilder()
                .url(url)
                .post(requestBody)
                .build()).execute();
    }

    public static Response sendSyncPhpPostRequest(String url,String jsonStr) throws IOException {
        OkHttpClient client = getClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // The whole string is sent URL-encoded as the single form field jsonstr instead of as a
        // JSON body.
        formBodyBuilder.add("jsonstr", jsonStr);
        RequestBody requestBody = formBodyBuilder.build();
        return client.newCall(getRequestBuilder()
                .url(url)
                .post(requestBody)
                .build()).execute();
    }

}
