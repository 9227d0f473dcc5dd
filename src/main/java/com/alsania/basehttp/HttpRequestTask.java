/*
 * Sends HTTP requests through one shared OkHttpClient and delivers each parsed reply to an
 * HttpCallback on a Handler. Every send method checks connectivity, signs the url with UrlSigner,
 * builds a GET, JSON, form or multipart request and enqueues it. On reply, the body is
 * hex-decrypted with DesHelper when it is non-empty and contains no '{', then goes through
 * processResponse: ContextTracker, the ResponseParser, the onResponseParsed hook and notifyStatus.
 * postResult then posts the result to the callback. A missing network or a transport error becomes
 * a synthetic status JSON that follows the same path, so the callback receives whatever the parser
 * makes of it.
 */
package com.alsania.basehttp;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.talrivan.live.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import crypto.DesHelper;
import app.response.ApiClient;
import app.response.ApiConstants;
import stats.ContextTracker;
import app.util.OpenfireManager;
import app.util.UrlSigner;

/**
 * http请求对象
 */

public class HttpRequestTask {
    /**
     * Each send method replaces this with its signed form before building the request.
     */
    public String url = "";    //请求url
    public RequestParams2 params = null;    //请求参数
    public ResponseParser parser = null;    //返回数据解析器
    public HttpCallback listener = null;    //回调接口
    /**
     * postResult posts nothing while this is null; sendGet falls back to mainHandler, and the POST
     * methods always overwrite it with mainHandler.
     */
    public Handler handler = null;    //执行回调的handler，可以从子线程post到UI
    public Context context = null;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared by every task and created lazily by initClient on the first send, so all requests
     * share the timeouts, logging and User-Agent set there.
     */
    public static OkHttpClient client;

    /**
     * Collects the log lines of one HTTP exchange and writes them to logcat as a single entry. It
     * is synchronized because OkHttp may log from several call threads through the one instance
     * held by the client.
     */
    public static class HttpLogger implements HttpLoggingInterceptor.Logger {
        public StringBuilder buffer = new StringBuilder();

        @Override
        public synchronized void log(String message) {
            // A request start line such as "--> GET ..." opens a new exchange, so the buffer is
            // cleared; "--> END" closes the request part and must not clear it.
            if (message.startsWith("--> ") && !message.startsWith("--> END")) {
                buffer.setLength(0);
            }
            // Only whole lines that look like a JSON object or array are pretty-printed through
            // JsonFormatter; other lines are appended unchanged.
            if ((message.startsWith("{") && message.endsWith("}"))
                    || (message.startsWith("[") && message.endsWith("]"))) {
                message = JsonFormatter.format(message);
            }
            buffer.append(message.concat("\n"));
            // The response end line completes the exchange, so the request and response lines
            // collected since the last clear are logged together.
            if (message.startsWith("<-- END HTTP")) { // 打印接口信息
                Log.d("HttpLogger", buffer.toString());
            }
        }

    }

    /**
     * Type 1 builds a signed url that carries the token; any other value gives the plain api url.
     */
    public static String lookupValue(String api, int type) {
        if (type == 1) {
            return ApiClient.getInstance().buildSignedUrlWithToken(api);
        } else {
            return ApiClient.getInstance().buildApiUrl(api);
        }
    }

    public HttpRequestTask(String url, RequestParams2 params, ResponseParser parser, Context context) {
        this.url = url;
        this.params = params;
        this.parser = parser;
        this.context = context;
    }

    public final boolean isReady(HttpCallback cb) {
        return true;
    }

    public final void onStart() {
    }

    /**
     * Records the handler that delivers the result and sends a GET. It returns true even when
     * sendGet stops early without a request.
     */
    public final boolean sendOn(HttpCallback cb, Handler h) {
        handler = h;
        sendGet(cb);
        return true;
    }

    /**
     * If the network is down, the error JSON is parsed and posted at once without a request. If
     * the url does not start with "http", the method returns and the callback is never called.
     */
    public void sendGet(HttpCallback cb) {
        // The handler is not reset when it is already set, so a handler from sendOn is kept.
        if (handler == null) {
            handler = mainHandler;
        }
        String error = checkNetwork();
        if (error != null) {
            Object danObj = processResponse(error);
            postResult(danObj, cb);
            return;
        }
        if (!url.startsWith("http")) {
            return;
        }
        // Signing happens after the scheme check, so only absolute http(s) urls are signed.
        url = UrlSigner.signUrl(url);
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        // The client is created here on first use and reused by every later call.
        if (client == null) {
            initClient();
        }
        Call call = client.newCall(request);
        // OkHttp runs these callbacks on its own thread; postResult moves the result onto the
        // handler's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call1, IOException e) {
                e.printStackTrace();
                Object result = failureResponse(e.getMessage());
                postResult(result, cb);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String responseStr = response.body().string();
                    String responses;
                    // A body with no '{' is treated as hex ciphertext. For example,
                    // "{\"status\":...}" passes through as it is, a hex string is decrypted with
                    // the app key, and an empty body goes to the parser unchanged.
                    if (!responseStr.isEmpty() && !responseStr.contains("{")) {
                        responses = DesHelper.decryptHex(responseStr, Utils.getEncryptKey());
                    } else {
                        responses = responseStr;
                    }
                    Object result = processResponse(responses);
                    postResult(result, cb);
                } catch (Exception e) {
                    Object result = failureResponse(e.getMessage());
                    postResult(result, cb);
                }
            }
        });
    }

    public final boolean sendOnMainThread(HttpCallback cb) {
        return sendOn(cb, mainHandler);
    }

    public final void sendJson(HttpCallback cb) {
        postJson(cb);
    }

    public void postJson(HttpCallback cb) {
        // Unlike sendGet, results always go to the main thread here, whatever handler was set
        // before.
        handler = mainHandler;
        String error = checkNetwork();
        if (error != null) {
            Object danObj = processResponse(error);
            postResult(danObj, cb);
            return;
        }
        // The body is the JSON from buildJson: the params JSON, common params and map entries
        // merged. It is computed before the url check and then used both for signing and as the
        // request body.
        String encryptStr = buildJson(params);
        if (!url.startsWith("http")) {
            return;
        }
        url = UrlSigner.signUrlWithBody(url, encryptStr);
        // Sent as plain JSON text with the application/json type, without the DES step that
        // postForm applies.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), encryptStr);
        Request request = new Request.Builder()
                .post(requestBody)
                .url(url)
                .build();
        if (client == null) {
            initClient();
        }
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call1, IOException e) {
                e.printStackTrace();
                Object result = failureResponse(e.getMessage());
                postResult(result, cb);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String responseStr = response.body().string();
                    String responses;
                    if (!responseStr.isEmpty() && !responseStr.contains("{")) {
                        responses = DesHelper.decryptHex(responseStr, Utils.getEncryptKey());
                    } else {
                        responses = responseStr;
                    }
                    Object result = processResponse(responses);
                    postResult(result, cb);
                } catch (Exception e) {
                    e.printStackTrace();
                    Object result = failureResponse(e.getMessage());
                    postResult(result, cb);
                }
            }
        });
    }

    public final void sendForm(HttpCallback cb) {
        postForm(cb);
    }

    /**
     * Signs the url over the plain merged JSON but sends that data as an encrypted multipart form
     * built by buildMultipartBody. A null form, from a JSON or encryption error, is reported to
     * the callback as the generic failure.
     */
    public void postForm(HttpCallback cb) {
        handler = mainHandler;
        String error = checkNetwork();
        if (error != null) {
            Object danObj = processResponse(error);
            postResult(danObj, cb);
            return;
        }
        String encryptStr = buildJson(params);
        if (!url.startsWith("http")) {
            return;
        }
        url = UrlSigner.signUrlWithBody(url, encryptStr);
        MultipartBody multipartBody = buildMultipartBody(url, params);
        if (multipartBody == null) {
            postResult(failureResponse(null), cb);
            return;
        }
        Request request = new Request.Builder()
                .post(multipartBody)
                .url(url)
                .build();
        if (client == null) {
            initClient();
        }
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call1, IOException e) {
                e.printStackTrace();
                Object result = failureResponse(e.getMessage());
                postResult(result, cb);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String responseStr = response.body().string();
                    String responses;
                    if (!responseStr.isEmpty() && !responseStr.contains("{")) {
                        responses = DesHelper.decryptHex(responseStr, Utils.getEncryptKey());
                    } else {
                        responses = responseStr;
                    }
                    Object result = processResponse(responses);
                    postResult(result, cb);
                } catch (Exception e) {
                    e.printStackTrace();
                    Object result = failureResponse(e.getMessage());
                    postResult(result, cb);
                }
            }
        });
    }

    /**
     * Sends each map entry as a text/plain form field and each file entry as a binary part named
     * by its key. It returns false when the network check fails (after posting the error) or the
     * url is not http, and true once the call is enqueued.
     */
    public final boolean postMultipart(HttpCallback cb) {
        listener = cb;
        handler = mainHandler;
        String error = checkNetwork();
        if (error != null) {
            Object danObj = processResponse(error);
            postResult(danObj, cb);
            return false;
        }
        buildJson(params);

        if (!url.startsWith("http")) {
            return false;
        }
        // The signature is computed with no body, since the fields travel as separate form parts.
        url = UrlSigner.signUrlWithBody(url, null);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Null keys or values are skipped; other values are sent as their toString() text.
        for (Map.Entry entry : (Set<Map.Entry>) this.params.getParams().entrySet()) {
            String name = (String) entry.getKey();
            Object value = entry.getValue();
            if (name == null || value == null)
                continue;
            RequestBody rb = RequestBody.create(MediaType.parse("text/plain"), value.toString());
            Headers partHeaders = new Headers.Builder().
                    add("Content-Disposition", "form-data;name=\"" + name + "\"").build();
            builder.addPart(partHeaders, rb);
        }
        // Each file is streamed from its path with the file's own name as filename; the entry's
        // name and type are not sent.
        for (RequestParams2.FileEntry item : (List<RequestParams2.FileEntry>) this.params.getFiles()) {
            File file = new File(item.path);
            RequestBody rb = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            Headers partHeaders = new Headers.Builder().
                    add("Content-Disposition", "form-data;name=\"" + item.key + "\";filename=\"" + file.getName() + "\"")
                    .add("Content-Transfer-Encoding", "binary").build();
            builder.addPart(partHeaders, rb);
        }
        Request request = new Request.Builder()
                .post(builder.build())
                .url(url)
                .build();
        if (client == null) {
            initClient();
        }
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call1, IOException e) {
                e.printStackTrace();
                Object result = failureResponse(e.getMessage());
                postResult(result, cb);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String responseStr = response.body().string();
                    String responses;
                    if (!responseStr.isEmpty() && !responseStr.contains("{")) {
                        responses = DesHelper.decryptHex(responseStr, Utils.getEncryptKey());
                    } else {
                        responses = responseStr;
                    }
                    Object result = processResponse(responses);
                    postResult(result, cb);
                } catch (Exception e) {
                    e.printStackTrace();
                    Object result = failureResponse(e.getMessage());
                    postResult(result, cb);
                }
            }
        });
        return true;
    }

    /**
     * Works the same way as postMultipart, except that every file part uses the field name "log"
     * instead of the entry's key.
     */
    public final boolean postMultipartLog(HttpCallback cb) {
        listener = cb;
        handler = mainHandler;
        String error = checkNetwork();
        if (error != null) {
            Object danObj = processResponse(error);
            postResult(danObj, cb);
            return false;
        }
        buildJson(params);

        if (!url.startsWith("http")) {
            return false;
        }
        url = UrlSigner.signUrlWithBody(url, null);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry entry : (Set<Map.Entry>) this.params.getParams().entrySet()) {
            String name = (String) entry.getKey();
            Object value = entry.getValue();
            if (name == null || value == null)
                continue;
            RequestBody rb = RequestBody.create(MediaType.parse("text/plain"), value.toString());
            Headers partHeaders = new Headers.Builder().
                    add("Content-Disposition", "form-data;name=\"" + name + "\"").build();
            builder.addPart(partHeaders, rb);
        }
        for (RequestParams2.FileEntry item : (List<RequestParams2.FileEntry>) this.params.getFiles()) {
            File file = new File(item.path);
            RequestBody rb = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            Headers partHeaders = new Headers.Builder().
                    add("Content-Disposition", "form-data;name=\"log\";filename=\"" + file.getName() + "\"")
                    .add("Content-Transfer-Encoding", "binary").build();
            builder.addPart(partHeaders, rb);
        }
        Request request = new Request.Builder()
                .post(builder.build())
                .url(url)
                .build();
        if (client == null) {
            initClient();
        }
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call1, IOException e) {
                e.printStackTrace();
                Object result = failureResponse(e.getMessage());
                postResult(result, cb);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String responseStr = response.body().string();
                    String responses;
                    if (!responseStr.isEmpty() && !responseStr.contains("{")) {
                        responses = DesHelper.decryptHex(responseStr, Utils.getEncryptKey());
                    } else {
                        responses = responseStr;
                    }
                    Object result = processResponse(responses);
                    postResult(result, cb);
                } catch (Exception e) {
                    e.printStackTrace();
                    Object result = failureResponse(e.getMessage());
                    postResult(result, cb);
                }
            }
        });
        return true;
    }

    public RequestParams2 getParams() {
        return params;
    }

    /**
     * Merges the request data into one JSON string. It starts from params.getJson() or an empty
     * object, adds the common params from ApiClient, and then puts each non-null map entry, so a
     * map entry replaces a JSON or common value with the same name. For example, json {"a":1} with
     * putInt("a",2) gives "a":2. It returns null on a JSON error.
     */
    public final String buildJson(RequestParams2 params) {
        JSONObject root = new JSONObject();
        JSONObject jsonObj = null;
        String jsonString = null;
        try {
            if (params.getJson() != null)
                jsonObj = new JSONObject(params.getJson());
            else
                jsonObj = new JSONObject();
            // This runs before the map loop, so explicit params win over same-named common params.
            ApiClient.getInstance().addCommonParams(jsonObj, true, true, true, context);
            for (Map.Entry entry : (Set<Map.Entry>) params.getParams().entrySet()) {
                String name = (String) entry.getKey();
                Object value = entry.getValue();
                if (name == null || value == null)
                    continue;
                jsonObj.put(name, value);
            }
            jsonString = jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    /**
     * Builds the same merged object as buildJson but wraps it as {"data":{...}}. The wrapped JSON
     * is DES-encrypted to hex and sent as the single "jsonstr" field. It returns null if JSON
     * building or encryption fails. The url argument is not read.
     */
    public final MultipartBody buildMultipartBody(String url, RequestParams2 params) {
        JSONObject root = new JSONObject();
        JSONObject jsonObj = null;
        String jsonString = null;
        try {
            if (params.getJson() != null)
                jsonObj = new JSONObject(params.getJson());
            else
                jsonObj = new JSONObject();
            ApiClient.getInstance().addCommonParams(jsonObj, true, true, true, context);
            for (Map.Entry entry : (Set<Map.Entry>) params.getParams().entrySet()) {
                String name = (String) entry.getKey();
                Object value = entry.getValue();
                if (name == null || value == null)
                    continue;
                jsonObj.put(name, value);
            }
            root.put("data", jsonObj);
            jsonString = root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonString == null) return null;
        String encryptStr;
        try {
            encryptStr = DesHelper.encryptToHex(jsonString, Utils.getEncryptKey());
        } catch (Exception e) {
            return null;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody rb = RequestBody.create(MediaType.parse("text/plain;charset=UTF-8"), encryptStr);
        Headers partHeaders = new Headers.Builder().add("Content-Disposition", "form-data;name=\"jsonstr\"")
                .add("Content-Transfer-Encoding", "8bit").build();
        builder.addPart(partHeaders, rb);
        // Files are read from this task's params field, not the params argument. Each file is
        // added as a part named by the entry's name, followed by a text field whose name is the
        // entry's key and whose value is that name.
        for (RequestParams2.FileEntry item : (List<RequestParams2.FileEntry>) this.params.getFiles()) {
            File file = new File(item.path);
            RequestBody fileBody = RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), file);
            builder.addFormDataPart(item.name, file.getName(), fileBody);
            builder.addFormDataPart(item.key, item.name);
        }
        return builder.build();
    }

    /** Set by cancel: the reply of a cancelled request is not handed to its callback. */
    public volatile boolean cancelled;

    /**
     * Only stops delivery: the OkHttp call still runs, and processResponse and notifyStatus still
     * execute for its reply.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Delivers the result on the handler thread. It does nothing when the callback or handler is
     * null or the task is already cancelled.
     */
    public final void postResult(final Object result, final HttpCallback cb) {
        if (cb != null && handler != null && !cancelled) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because cancel may run between posting and execution on the
                    // handler thread.
                    if (!cancelled) {
                        cb.onRequestFinish(HttpRequestTask.this, result);
                    }
                }
            });
        }
    }

    /**
     * Produces {"status":{statusCode:-1000, message:request_failed}} using the application's
     * resources, the same shape a server status reply has. It returns null on a JSON error.
     */
    public final JSONObject buildErrorJson() {
        JSONObject rootObj = new JSONObject();
        JSONObject stateObj = new JSONObject();
        try {
            stateObj.put(ApiConstants.statusCodeKey, -1000);
            stateObj.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.request_failed));
            rootObj.put(ResponseParser.STATUS_KEY, stateObj);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return rootObj;
    }

    public final String buildErrorString() {
        JSONObject root = buildErrorJson();
        if (root == null) return null;
        return root.toString();
    }

    /**
     * Returns null when the network is connected. Otherwise it returns a status JSON with code
     * -1000 and the network_unavailable text from context's resources, so context must be non-null
     * here.
     */
    public final String checkNetwork() {
        if (!Utils.isNetworkConnected(context)) {
            JSONObject rootObj = new JSONObject();
            JSONObject stateObj = new JSONObject();
            try {
                stateObj.put(ApiConstants.statusCodeKey, -1000);
                stateObj.put(ApiConstants.messageKey, context.getResources().getString(R.string.network_unavailable));
                rootObj.put(ResponseParser.STATUS_KEY, stateObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return rootObj.toString();
        } else {
            return null;
        }
    }

    /**
     * Every path into the callback passes through here: success bodies, network errors and
     * failures. It runs on OkHttp's thread for replies and on the caller's thread for the offline
     * case.
     */
    public final Object processResponse(String s) {
        // The raw string is handed to ContextTracker before parsing, so it sees error JSON too.
        ContextTracker.loadContext(s);
        Object result = parser.parseResponse(s);
        onResponseParsed(result);
        notifyStatus(result);
        return result;
    }

    public void onResponseParsed(Object result) {

    }

    /**
     * The message argument does not change the result; every failure yields the same generic
     * status JSON, parsed by this task's parser.
     */
    public final Object failureResponse(String msg) {
        String res = buildErrorString();
        return processResponse(res);
    }

    /**
     * Reduces the parsed result to a status map for ApiClient.handleSessionExpired. A null result
     * is replaced by buildErrorJson(); a HashMap result is passed through as it is; a String
     * result, or a JSONObject without top-level "statuscode" and "message" such as the
     * buildErrorJson shape, leaves the map null.
     */
    public final void notifyStatus(Object result) {
        if (result == null) {
            result = buildErrorJson();
        }

        HashMap parm = null;
        if (result instanceof JSONObject) {
            JSONObject resDic = (JSONObject) result;
            HashMap statusMap = new HashMap();
            try {
                // Reads the top-level keys "statuscode" and "message"; a missing key throws
                // JSONException and leaves parm null.
                int stateCode = Integer.parseInt(resDic.getString("statuscode"));
                String msg = resDic.getString("message");
                statusMap.put(ApiConstants.statusCodeKey, stateCode);
                statusMap.put(ApiConstants.messageKey, msg);
                parm = statusMap;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (result instanceof HashMap) {
            parm = (HashMap) result;
        }

        ApiClient.getInstance().handleSessionExpired(parm, context);
    }

    /**
     * Builds the shared client with 10 s connect and read timeouts, a 30 s write timeout and full
     * body logging through HttpLogger. Its User-Agent value is OpenfireManager.resourceName, the
     * Android release and the device model joined by underscores.
     */
    public final void initClient() {
        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor(new HttpLogger())
                        .setLevel(HttpLoggingInterceptor.Level.BODY);
        client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(10, TimeUnit.SECONDS) //设置读取超时时间
                .writeTimeout(30, TimeUnit.SECONDS)//设置写的超时时间
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new UserAgentInterceptor(OpenfireManager.resourceName + "_" + Build.VERSION.RELEASE + "_" + Build.MODEL))
                .build();
    }
}
