/*
 * Builds and sends one HTTP request per build call from settings held in fields that chainable
 * setters fill, then reports the outcome to an HttpResponseBody callback. build makes a fresh
 * OkHttpClient and turns the URL, method and parameters into a GET, a form POST or a JSON POST. It
 * then either queues the request on OkHttp's dispatcher or runs it on the calling thread.
 * syncbuild is a simpler path that always sends a GET and hands back the raw Response.
 */
package com.taltatec.okhttp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpBuilder {

    /**
     * String switches compare these with equals, so any equal string picks the branch. A null set
     * through a setter makes the switch throw NullPointerException, which build catches and
     * reports as a failure.
     */
    public static final String REQUEST_TYPE_GET = "REQUEST_TYPE_GET";
    public static final String REQUEST_TYPE_POST = "REQUEST_TYPE_POST";

    public static final String RETURN_TYPE_STREAM = "RETURN_TYPE_STREAM";
    public static final String RETURN_TYPE_STRING = "RETURN_TYPE_STRING";

    public static final String REQUEST_BODY_JSON = "REQUEST_BODY_JSON";
    public static final String REQUEST_BODY_FORM = "REQUEST_BODY_FORM";

    /**
     * When true, build returns at once and the callback runs later on an OkHttp thread. When
     * false, both the request and the callback run on the caller's thread.
     */
    private boolean isAsyncRequest = true;
    /**
     * Timeouts are in seconds; zero means the builder call is skipped, so the client keeps
     * OkHttp's own default for that phase rather than no limit.
     */
    private int connectTimeout = 5;
    private int readTimeout = 5;
    private int writeTimeout = 5;
    private String url = "";
    private String returnType = RETURN_TYPE_STRING;
    private String requestType = REQUEST_TYPE_GET;
    private String requestBodyType = REQUEST_BODY_JSON;
    /**
     * Keys must be Strings because build casts each one; values are sent through String.valueOf
     * for forms and as they are for JSON.
     */
    private Map<Object, Object> requestParams = new HashMap<>();

    /**
     * A null callback is allowed: the request still goes out and any response body is closed
     * unread.
     */
    public void build(final HttpResponseBody responseBody) {
        try {
            //初始化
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

            // A new client, with its own connection pool and dispatcher, is made on every call, so
            // settings changed between calls always take effect.
            OkHttpClient client = builder.build();
            //请求体
            Request request = null;

            FormBody.Builder formBuilder = null;
            // Both branches build the request the same way and differ only in whether it is queued
            // or executed in place.
            if (isAsyncRequest) {
                // A requestType other than the two constants leaves request null.
                switch (requestType) {
                    case REQUEST_TYPE_GET:
                        request = new Request.Builder().url(url).get().build();
                        break;
                    case REQUEST_TYPE_POST:
                        switch (requestBodyType) {
                            case REQUEST_BODY_FORM:
                                formBuilder = new FormBody.Builder();
                                // Casting a non-String key throws ClassCastException, which the
                                // catch below turns into onResponseFail; a null value is sent as
                                // the text null.
                                for (Map.Entry entry : requestParams.entrySet()) {
                                    formBuilder.add((String) entry.getKey(), String.valueOf(entry.getValue()));
                                }
                                request = new Request.Builder().url(url).post(formBuilder.build()).build();
                                break;
                            case REQUEST_BODY_JSON:
                                JSONObject jsonObject = new JSONObject();
                                // The whole map becomes one JSON object, e.g. {id=7, name=a} is
                                // sent as {"id":7,"name":"a"}, with no fixed field order.
                                for (Map.Entry entry : requestParams.entrySet()) {
                                    jsonObject.put((String) entry.getKey(), entry.getValue());
                                }
                                MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
                                RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
                                request = new Request.Builder().url(url).post(body).build();
                                break;
                        }
                        break;
                }

                // From here on, errors happen on OkHttp's thread and never reach the catch below;
                // they arrive through onFailure or onResponse instead.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (responseBody != null) {
                            // Every transport error maps to code -1 with one fixed message, so the
                            // callback cannot tell a timeout from a refused connection.
                            responseBody.onResponseFail(-1, "网络不可用");
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body must be closed because it holds the connection until it is read
                        // or closed.
                        if (responseBody == null) {
                            response.body().close();
                            return;
                        }
                        // Statuses outside 200 to 299 go to onResponseFail with the HTTP code and
                        // reason phrase, e.g. 404; the body is closed first since it is never
                        // read.
                        if (!response.isSuccessful()) {
                            response.body().close();
                            responseBody.onResponseFail(response.code(), response.message());
                            return;
                        }
                        switch (returnType) {
                            case RETURN_TYPE_STREAM:
                                if (responseBody != null) {
                                    // The stream is handed over open, so the callback owns it and
                                    // must read and close it to release the connection;
                                    // contentLength is -1 when the server sends no length.
                                    responseBody.onResponseSuccess(response.body().contentLength(), response.body().byteStream());
                                }
                                break;
                            case RETURN_TYPE_STRING:
                                if (responseBody != null) {
                                    // string() reads the whole body into memory and closes it.
                                    responseBody.onResponseSuccess(response.body().string());
                                }
                                break;
                            default:
                                // An unknown returnType closes the body and calls neither callback
                                // method.
                                response.body().close();
                                break;
                        }
                    }
                });
            } else {
                switch (requestType) {
                    case REQUEST_TYPE_GET:
                        request = new Request.Builder().url(url).get().build();
                        break;
                    case REQUEST_TYPE_POST:
                        switch (requestBodyType) {
                            case REQUEST_BODY_FORM:
                                formBuilder = new FormBody.Builder();
                                for (Map.Entry entry : requestParams.entrySet()) {
                                    formBuilder.add((String) entry.getKey(), String.valueOf(entry.getValue()));
                                }
                                request = new Request.Builder().url(url).post(formBuilder.build()).build();
                                break;
                            case REQUEST_BODY_JSON:
                                JSONObject jsonObject = new JSONObject();
                                for (Map.Entry entry : requestParams.entrySet()) {
                                    jsonObject.put((String) entry.getKey(), entry.getValue());
                                }
                                MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
                                RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, jsonObject.toString());
                                request = new Request.Builder().url(url).post(body).build();
                                break;
                        }
                        break;
                }

                // Blocks the calling thread; an IOException here is caught below and reported as
                // -1.
                Response response = client.newCall(request).execute();
                if (responseBody == null) {
                    response.body().close();
                    return;
                }
                if (!response.isSuccessful()) {
                    response.body().close();
                    responseBody.onResponseFail(response.code(), response.message());
                    return;
                }
                switch (returnType) {
                    case RETURN_TYPE_STREAM:
                        if (responseBody != null)
                            responseBody.onResponseSuccess(response.body().contentLength(), response.body().byteStream());
                        break;
                    case RETURN_TYPE_STRING:
                        if (responseBody != null)
                            responseBody.onResponseSuccess(response.body().string());
                        break;
                    default:
                        response.body().close();
                        break;
                }
            }
        } catch (Exception e) {
            // On the synchronous path this also catches exceptions thrown from onResponseSuccess,
            // so the callback can receive onResponseFail after onResponseSuccess has started.
            e.printStackTrace();
            if (responseBody != null)
                responseBody.onResponseFail(-1, "网络请求出错");
        }
    }

    /**
     * Each setter returns this so calls can be chained, e.g. new
     * HttpBuilder().setUrl(u).setRequestType(REQUEST_TYPE_POST).build(cb).
     */
    public HttpBuilder setAsyncRequest(boolean asyncRequest) {
        isAsyncRequest = asyncRequest;
        return this;
    }

    public HttpBuilder setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public HttpBuilder setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public HttpBuilder setRequestBodyType(String requestBodyType) {
        this.requestBodyType = requestBodyType;
        return this;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show up in the next build.
     */
    public HttpBuilder setRequestParams(Map<Object, Object> requestParams) {
        this.requestParams = requestParams;
        return this;
    }

    public HttpBuilder setRequestType(String requestType) {
        this.requestType = requestType;
        return this;
    }

    public HttpBuilder setReturnType(String returnType) {
        this.returnType = returnType;
        return this;
    }

    public HttpBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpBuilder setWriteTimeout(int writeTimeout) {
        this.writeTimeout = writeTimeout;
        return this;
    }


    /**
     * Always sends a GET to url with the timeouts above, ignoring requestType, requestParams and
     * returnType, and blocks until the response headers arrive. It returns null after printing the
     * stack trace if anything fails; otherwise the caller must close the returned Response.
     */
    public Response syncbuild(){
        Response response = null;
        try {
            // Initial Builder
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

            OkHttpClient client = builder.build();

            Request request = new Request.Builder().url(url).get().build();

            response = client.newCall(request).execute();
        } catch (Exception e){
            e.printStackTrace();
        }

        return response;
    }

}
