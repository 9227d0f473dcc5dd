/*
 * Static helpers send the app's HTTP calls through two stacks. The multipart uploads and the PUT
 * build a fresh HttpClient with its own connection manager on each call and shut it down in
 * finally, while postBody and getText reuse one lazily built OkHttpClient. Most methods sign the
 * URL with UrlSigner, and most treat a reply with no JSON brace as DesHelper.decryptHex input,
 * using the key from Utils.getEncryptKey. The HttpClient paths turn every failure into a JSON
 * status string, while the OkHttp paths return null for a failed request. postSingleFile registers
 * its request in pendingPosts so that abortPendingPosts can cancel it from another thread.
 */
package app.response;

import android.content.Context;
import android.text.TextUtils;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.UserAgentInterceptor;
import com.alsania.domain.SessionConfig;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpPut;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.conn.ClientConnectionManager;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;
import cz.msebera.android.httpclient.conn.scheme.PlainSocketFactory;
import cz.msebera.android.httpclient.conn.scheme.Scheme;
import cz.msebera.android.httpclient.conn.scheme.SchemeRegistry;
import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.entity.mime.MultipartEntityBuilder;
import cz.msebera.android.httpclient.entity.mime.content.FileBody;
import cz.msebera.android.httpclient.entity.mime.content.StringBody;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.impl.conn.tsccm.ThreadSafeClientConnManager;
import cz.msebera.android.httpclient.params.HttpConnectionParams;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.OpenfireManager;
import app.util.UrlSigner;
import crypto.DesHelper;
import stats.ContextTracker;

/**
 * Declared abstract and holding only static members, so it cannot itself be instantiated, and its
 * two static fields are shared by every caller and thread.
 */
public abstract class HttpRequests {
    // posts started by postSingleFile, so that abortPendingPosts can cancel them
    public static ArrayList<HttpPost> pendingPosts = new ArrayList<HttpPost>();

    /**
     * Built on first use by initClient, from either postBody or getText, and then reused for every
     * OkHttp call; being public and static, it is one client shared by all threads.
     */
    public static OkHttpClient okHttpClient = null;

    /**
     * Uploads up to two files and the encrypted data as one multipart POST and returns the reply
     * as a string. A file that is null, missing or empty is left out, so with both absent only the
     * jsonstr part is sent. Failures return a status object with code -1000 instead of throwing,
     * and only a successful reply reaches ContextTracker.loadContext.
     */
    public static String postDualFile(String url, File file1, File file2,
                                      String data, String fileParam1, String fileParam2) {
        // Signing runs before the network check, and null is passed as the body even though a
        // jsonstr part is sent later.
        String newURL = UrlSigner.signUrlWithBody(url, null);
        // With no network the call returns the e6 status at once, without building a client; the
        // result has the shape {"status":{statusCodeKey:-1000, messageKey:text}}.
        if (!Utils.isNetworkConnected(ShowSelfApp.getInstance2().getApplicationContext())) {
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                // -1000 is the code for every locally built failure in this class. Only the
                // message resource (e6 here, and Y5, U5, X5, W5 or request_failed elsewhere) tells
                // the cases apart.
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.e6));
                response.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response.toString();
        }

        // Declared outside the try so that finally can reach the client's connection manager after
        // any exit.
        DefaultHttpClient client = null;
        String resultJson = null;
        ClientConnectionManager clientConnectionManager=null;
        try {
            // Each call builds its own scheme registry and connection manager, so no connection is
            // pooled across calls. https uses the default SSL socket factory on port 443, and http
            // uses the plain factory on port 80.
            SchemeRegistry sr = new SchemeRegistry();
            sr.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // A throwaway DefaultHttpClient only supplies default parameters, which are then
            // shared by the connection manager and the real client built below.
            HttpParams params = new DefaultHttpClient().getParams();
            // The agent is resourceName, OS release and device model joined by underscores;
            // resourceName x, release 13 and model M1 give x_13_M1, the same format initClient
            // uses for OkHttp.
            params.setParameter("http.useragent", OpenfireManager.resourceName + "_" + android.os.Build.VERSION.RELEASE + "_" + android.os.Build.MODEL);
            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, sr);
            client = new DefaultHttpClient(cm, params);
            // Both the connect timeout and the socket read timeout are
            // SessionConfig.getProtocolVersion() seconds turned into milliseconds. A value of 20
            // gives 20000 ms for each, and 0 would mean no timeout in HttpClient.
            HttpConnectionParams.setConnectionTimeout(client.getParams(), SessionConfig.getInstance().getProtocolVersion() * 1000);
            HttpConnectionParams.setSoTimeout(client.getParams(), SessionConfig.getInstance().getProtocolVersion() * 1000);
            // addCommonHeaders returns the same request object, so the cast back to HttpPost
            // always holds; the gzip header is appended after the common ones.
            HttpPost request = (HttpPost) addCommonHeaders(new HttpPost(newURL));
            request.addHeader("Accept-Encoding", "gzip, deflate");
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            if (file1 != null && file1.exists() && file1.length() > 0) {
                // The part name comes from the caller, so fileParam1 and fileParam2 must match the
                // names the server expects for the two files.
                builder.addPart(fileParam1, new FileBody(file1));
            }
            if (file2 != null && file2.exists() && file2.length() > 0) {
                builder.addPart(fileParam2, new FileBody(file2));
            }
            // The outgoing data is encrypted with DesHelper.encryptToHex and Utils.getEncryptKey()
            // before it is sent, so callers hand in plain JSON. An exception thrown here ends in
            // the U5 status.
            String sendStr = DesHelper.encryptToHex(data, Utils.getEncryptKey());
            // The encrypted text travels as a UTF-8 text part named jsonstr next to any file
            // parts.
            builder.addPart("jsonstr", new StringBody(sendStr, Charset.forName("UTF-8")));
            request.setEntity(builder.build());
            // execute blocks until a reply or a timeout, so these methods must not run on the
            // Android main thread, where the platform rejects network access.
            HttpResponse response = client.execute(request);
            String s=null;
            // Only status 200 counts as success. Any other code still reads the body, but only to
            // put it in an exception message, which the generic catch turns into the U5 status, so
            // the server's error text never reaches the caller.
            if (response != null && response.getStatusLine().getStatusCode() == 200) {

                HttpEntity entity = response.getEntity();
                // Only a gzip Content-Encoding is unwrapped through GzipHttpEntity; any other
                // value, deflate included, is read as plain UTF-8 text.
                NameValuePair contentEncoding = entity.getContentEncoding();
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    s = EntityUtils.toString(new GzipHttpEntity(entity));
                } else {
                    s = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
                // A reply with no "{" is taken as encrypted and opened with DesHelper.decryptHex,
                // and a reply with one is returned unchanged.
                if(s!=null&&!s.contains("{")){
                    resultJson= DesHelper.decryptHex(s,
                            Utils.getEncryptKey());
                }else{
                    resultJson=s;
                }
            } else {
                if (response != null) {
                    HttpEntity entity = response.getEntity();
                    NameValuePair contentEncoding = entity.getContentEncoding();
                    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                        s = EntityUtils.toString(new GzipHttpEntity(entity));
                    } else {
                        s = EntityUtils.toString(response.getEntity(), "UTF-8");
                    }
                    throw new Exception(response.getStatusLine().getStatusCode() + "  " + s);
                }
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.Y5));
                response.put("status", status);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return response.toString();
        } catch (Exception e) {
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.U5));
                response.put("status", status);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return response.toString();
        } finally {
            // Runs on every exit, including the returns inside the catch blocks, so each call's
            // private connection manager is closed before the method returns.
            clientConnectionManager = client.getConnectionManager();
            clientConnectionManager.shutdown();

        }
        // Reached only on success. resultJson is either the reply as received or its decrypted
        // form, and it goes to ContextTracker.loadContext before being returned.
        ContextTracker.loadContext(resultJson);
        return resultJson;
    }

    /**
     * Works like postDualFile, but the image file is required and the audio file optional. A
     * missing or empty imgFile returns the X5 status before anything is sent. The audio, when
     * present, always goes under the fixed part name audio.
     */
    public static String postFileAndAudio(String url, File imgFile, File audioFile, String jsonStr, String fileParam,Context context) {
        String newURL = UrlSigner.signUrlWithBody(url, null);
        if (!Utils.isNetworkConnected(ShowSelfApp.getInstance2().getApplicationContext())) {
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.e6));
                response.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response.toString();
        }

        DefaultHttpClient client = null;
        String resultJson = null;
        ClientConnectionManager clientConnectionManager=null;
        try {
            // Builds a private client exactly as postDualFile does: its own scheme registry and
            // connection manager, the same agent string and the protocol-version timeouts.
            SchemeRegistry sr = new SchemeRegistry();
            sr.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            HttpParams params = new DefaultHttpClient().getParams();
            params.setParameter("http.useragent", OpenfireManager.resourceName + "_" + android.os.Build.VERSION.RELEASE + "_" + android.os.Build.MODEL);
            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, sr);
            client = new DefaultHttpClient(cm, params);
            HttpConnectionParams.setConnectionTimeout(client.getParams(), SessionConfig.getInstance().getProtocolVersion() * 1000);
            HttpConnectionParams.setSoTimeout(client.getParams(), SessionConfig.getInstance().getProtocolVersion() * 1000);
            HttpPost request = (HttpPost) addCommonHeaders(new HttpPost(newURL));
            request.addHeader("Accept-Encoding", "gzip, deflate");
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            // This check runs after the client exists, so finally still shuts the connection
            // manager down when the X5 status is returned.
            if (imgFile != null && imgFile.exists() && imgFile.length() > 0) {
                builder.addPart(fileParam, new FileBody(imgFile));
            } else {
                JSONObject response = new JSONObject();
                JSONObject status = new JSONObject();
                try {
                    status.put(ApiConstants.statusCodeKey, -1000);
                    status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.X5));
                    response.put("status", status);
                    return response.toString();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            if (audioFile != null && audioFile.exists() && audioFile.length() > 0) {
                // The audio part name is fixed, unlike the image part, whose name comes from
                // fileParam.
                builder.addPart("audio", new FileBody(audioFile));
            }
            // As in postDualFile, jsonStr is encrypted before it is sent, so callers pass plain
            // JSON.
            String sendStr = DesHelper.encryptToHex(jsonStr, Utils.getEncryptKey());
            builder.addPart("jsonstr", new StringBody(sendStr, Charset.forName("UTF-8")));
            request.setEntity(builder.build());
            HttpResponse response = client.execute(request);
            String s=null;
            if (response != null && response.getStatusLine().getStatusCode() == 200) {

                HttpEntity entity = response.getEntity();
                NameValuePair contentEncoding = entity.getContentEncoding();
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    s = EntityUtils.toString(new GzipHttpEntity(entity));
                } else {
                    s = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
                // Same brace test as postDualFile: a reply containing { is returned unchanged, and
                // anything else goes through DesHelper.decryptHex, whose exception would end in
                // the U5 status.
                if(s!=null&&!s.contains("{")){
                    resultJson=DesHelper.decryptHex(s,Utils.getEncryptKey());
                }else{
                    resultJson=s;
                }
            } else {
                if (response != null) {
                    HttpEntity entity = response.getEntity();
                    NameValuePair contentEncoding = entity.getContentEncoding();
                    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                        s = EntityUtils.toString(new GzipHttpEntity(entity));
                    } else {
                        s = EntityUtils.toString(response.getEntity(), "UTF-8");
                    }
                    throw new Exception(response.getStatusLine().getStatusCode() + "  " + s);
                }
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.Y5));
                response.put("status", status);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.U5));
                response.put("status", status);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return response.toString();
        } finally {
            clientConnectionManager = client.getConnectionManager();
            clientConnectionManager.shutdown();
        }
        // Only the success path gets here; the catch blocks above return their status strings
        // without calling ContextTracker.loadContext.
        ContextTracker.loadContext(resultJson);
        return resultJson;
    }

    /**
     * Uploads one required file with an optional data part and returns the reply only if it parses
     * as a JSON object. Unlike the other multipart methods, the URL is used without UrlSigner, the
     * data is sent as given without encryption, and the reply is never decrypted.
     */
    public static String postFileWithData(String url, File imgFile, String fileParam, String jsonstr) {
        if (!Utils.isNetworkConnected(ShowSelfApp.getInstance2().getApplicationContext())) {
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.e6));
                response.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response.toString();
        }
        DefaultHttpClient client = null;
        String resultJson = null;
        ClientConnectionManager clientConnectionManager=null;
        try {
            SchemeRegistry sr = new SchemeRegistry();
            sr.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            HttpParams params = new DefaultHttpClient().getParams();
            params.setParameter("http.useragent", OpenfireManager.resourceName + "_" + android.os.Build.VERSION.RELEASE + "_" + android.os.Build.MODEL);
            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, sr);
            client = new DefaultHttpClient(cm, params);
            HttpConnectionParams.setConnectionTimeout(client.getParams(), SessionConfig.getInstance().getProtocolVersion() * 1000);
            HttpConnectionParams.setSoTimeout(client.getParams(), SessionConfig.getInstance().getProtocolVersion() * 1000);

            // Here the Accept-Encoding header is added before the common headers. addHeader
            // appends, so the request carries both either way.
            HttpPost request = new HttpPost(url);
            request.addHeader("Accept-Encoding", "gzip, deflate");
            request = (HttpPost) addCommonHeaders(request);
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            // A null, missing or empty file returns the X5 status without contacting the server.
            if (imgFile != null && imgFile.exists() && imgFile.length() > 0) {
                builder.addPart(fileParam, new FileBody(imgFile));
            } else {
                JSONObject response = new JSONObject();
                JSONObject status = new JSONObject();
                try {
                    status.put(ApiConstants.statusCodeKey, -1000);
                    status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.X5));
                    response.put("status", status);
                    return response.toString();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            // TextUtils.isEmpty is true for both null and "", so in either case the data part is
            // left out and the request may carry the file alone.
            if (!TextUtils.isEmpty(jsonstr)) {
                builder.addPart("data", new StringBody(jsonstr, Charset.forName("UTF-8")));
            }
            request.setEntity(builder.build());
            HttpResponse response = client.execute(request);
            String s=null;
            if (response != null && response.getStatusLine().getStatusCode() == 200) {

                HttpEntity entity = response.getEntity();
                NameValuePair contentEncoding = entity.getContentEncoding();
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    s = EntityUtils.toString(new GzipHttpEntity(entity));
                } else {
                    s = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
            } else {
                if (response != null) {
                    HttpEntity entity = response.getEntity();
                    NameValuePair contentEncoding = entity.getContentEncoding();
                    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                        s = EntityUtils.toString(new GzipHttpEntity(entity));
                    } else {
                        s = EntityUtils.toString(response.getEntity(), "UTF-8");
                    }
                    throw new Exception(response.getStatusLine().getStatusCode() + "  " + s);
                }
            }
            // a missing or non-JSON body is replaced by an error status
            try{
                // The parsed object is discarded; parsing only proves that s is a JSON object. A
                // reply of [1] or ok fails the check and becomes the request_failed status.
                JSONObject object=new JSONObject(s);
                resultJson=s;
            }catch (Exception e){
                JSONObject response1 = new JSONObject();
                JSONObject status = new JSONObject();
                try {
                    status.put(ApiConstants.statusCodeKey, -1000);
                    status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.request_failed));
                    response1.put("status", status);
                    resultJson=response1.toString();
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }

        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.Y5));
                response.put("status", status);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.U5));
                response.put("status", status);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return response.toString();
        } finally {
            clientConnectionManager = client.getConnectionManager();
            clientConnectionManager.shutdown();

        }
        // Both a valid reply and the request_failed replacement pass through
        // ContextTracker.loadContext before being returned.
        ContextTracker.loadContext(resultJson);
        return resultJson;
    }

    /**
     * Sends data as one form field: postBody URL-encodes it, puts jsonstr= in front and labels the
     * body application/x-www-form-urlencoded. Nothing is encrypted on this path, unlike putBody.
     */
    public static String postForm(String url, String formData) {
        return postBody(url, formData, "application/x-www-form-urlencoded", true);
    }

    /**
     * Posts a string body through the shared OkHttpClient. It returns the e6 status JSON when
     * offline, but null for a non-200 reply or any exception, so callers must handle both shapes.
     */
    public static String postBody(String url, String data, String contentType, boolean needAddJsonStrKey) {
        // The signature is computed from data as the caller passed it, before the jsonstr= prefix
        // and the URL encoding are applied.
        String newURL = UrlSigner.signUrlWithBody(url, data);
        if (!Utils.isNetworkConnected(ShowSelfApp.getInstance2().getApplicationContext())) {
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.e6));
                response.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response.toString();
        }
        // A form body is "jsonstr=" followed by the URL-encoded data; postForm sets the prefix and
        // postJson sends the data as given. MediaType.get throws for a malformed content type,
        // and this line is outside the try.
        RequestBody body = RequestBody.create(MediaType.get(contentType), needAddJsonStrKey ? "jsonstr=" + UrlSigner.urlEncode(data) : data);

        Request request = new Request.Builder().post(body).url(newURL).build();
        // The first OkHttp call builds the shared client, and later calls reuse it with its fixed
        // 10, 10 and 30 second timeouts rather than the protocol-version timeouts of the
        // HttpClient paths.
        if (okHttpClient == null) initClient();
        Call call = okHttpClient.newCall(request);
        try {
            // call.execute is synchronous. A timeout or connection failure throws IOException,
            // which the catch turns into null.
            Response response = call.execute();
            if (response.code() == 200) {
                // string() reads the whole body into memory and closes it, so the 200 path needs
                // no separate close.
                String s = response.body().string();
                // a body without JSON braces is decrypted with DesHelper before it is returned
                if (!s.contains("{")) {
                    s = DesHelper.decryptHex(s, Utils.getEncryptKey());
                }
                return s;
            }
            // A non-200 reply is closed unread here, and the method falls through to return null.
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Copies every entry from ContextTracker.collectParams onto the request. addHeader appends, so
     * a name already on the request ends up there twice. A null map adds nothing. The same object
     * is returned, which lets callers cast it back to HttpPost or HttpPut.
     */
    public static HttpRequestBase addCommonHeaders(HttpRequestBase post) {
        HashMap<String, String> headers = ContextTracker.collectParams();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                post.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return post;
    }

    /**
     * Sends data unchanged as an application/json body, with no jsonstr= prefix and no encryption;
     * see postBody for the null and status results.
     */
    public static String postJson(String url, String data) {
        return postBody(url, data, "application/json", false);
    }

    /**
     * Cancels every upload that postSingleFile has registered. Going from the last index down and
     * removing by index means no element still to visit shifts position. Each removed request is
     * aborted, which makes its pending or later execute call throw, and postSingleFile turns that
     * into the U5 status.
     */
    public static void abortPendingPosts() {
        synchronized (pendingPosts) {
            if (pendingPosts.size() == 0) return;
            for (int i = pendingPosts.size() - 1; i >= 0; i--) {
                pendingPosts.remove(i).abort();
            }
        }
    }

    /**
     * Uploads one file under the part name paraName with no other parts. The request stays in
     * pendingPosts for the whole call so that abortPendingPosts can cancel it. The URL is sent
     * without UrlSigner, and the result is returned without ContextTracker.loadContext.
     */
    public static String postSingleFile(String url, File icon, String paraName) {
        if (!Utils.isNetworkConnected(ShowSelfApp.getInstance2().getApplicationContext())) {
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.e6));
                response.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response.toString();
        }
        DefaultHttpClient client = null;
        HttpPost request = null;
        String resultJson = null;
        ClientConnectionManager clientConnectionManager = null;
        try {
            SchemeRegistry sr = new SchemeRegistry();
            sr.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            HttpParams params = new DefaultHttpClient().getParams();
            params.setParameter("http.useragent", OpenfireManager.resourceName + "_" + android.os.Build.VERSION.RELEASE + "_" + android.os.Build.MODEL);
            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, sr);
            client = new DefaultHttpClient(cm, params);
            HttpConnectionParams.setConnectionTimeout(client.getParams(), SessionConfig.getInstance().getProtocolVersion() * 1000);
            HttpConnectionParams.setSoTimeout(client.getParams(), SessionConfig.getInstance().getProtocolVersion() * 1000);

            // The request is registered before the file check, so even the W5 return below passes
            // through finally, which unregisters it.
            request = new HttpPost(url);
            synchronized (pendingPosts) {
                pendingPosts.add(request);
            }

            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            request.addHeader("Accept-Encoding", "gzip, deflate");
            request = (HttpPost) addCommonHeaders(request);
            // A null, missing or empty file returns the W5 status without sending anything.
            if (icon != null && icon.exists() && icon.length() > 0) {
                builder.addPart(paraName, new FileBody(icon));
            } else {
                JSONObject response = new JSONObject();
                JSONObject status = new JSONObject();
                try {
                    status.put(ApiConstants.statusCodeKey, -1000);
                    status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.W5));
                    response.put("status", status);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                return response.toString();
            }
            request.setEntity(builder.build());
            HttpResponse response = client.execute(request);
            String s=null;
            if (response != null && response.getStatusLine().getStatusCode() == 200) {

                HttpEntity entity = response.getEntity();
                NameValuePair contentEncoding = entity.getContentEncoding();
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    s = EntityUtils.toString(new GzipHttpEntity(entity));
                } else {
                    s = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
                // This method tests for the text "status" instead of "{". A JSON reply without
                // that word is therefore also passed through DesHelper.decryptHex.
                if(s!=null&&!s.contains("status")){
                    resultJson=DesHelper.decryptHex(s,Utils.getEncryptKey());

                }else{
                    resultJson=s;
                }
            } else {
                if (response != null) {
                    HttpEntity entity = response.getEntity();
                    NameValuePair contentEncoding = entity.getContentEncoding();
                    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                        s = EntityUtils.toString(new GzipHttpEntity(entity));
                    } else {
                        s = EntityUtils.toString(response.getEntity(), "UTF-8");
                    }
                    throw new Exception(response.getStatusLine().getStatusCode() + "  " + s);
                }
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.Y5));
                response.put("status", status);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.U5));
                response.put("status", status);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return response.toString();
        } finally {
            // request is null only if setting up the client failed before the request was created.
            // If abortPendingPosts has already taken the request out, remove finds nothing and
            // returns false.
            if (request != null) {
                synchronized (pendingPosts) {
                    pendingPosts.remove(request);
                }
            }
            clientConnectionManager = client.getConnectionManager();
            clientConnectionManager.shutdown();

        }
        return resultJson;
    }

    /**
     * Fetches a URL with GET through the shared OkHttpClient after UrlSigner.signUrl. The reply
     * follows postBody's rules: JSON text unchanged, a body without braces decrypted, null for a
     * non-200 reply or an exception. There is no network check, so an offline call fails inside
     * execute and returns null.
     */
    public static String getText(String url) {
        String newURL = UrlSigner.signUrl(url);
        // A signed URL that does not start with http, such as a relative path like /api/x, gives
        // null without any request.
        if (!newURL.startsWith("http")) return null;

        Request request = new Request.Builder().get().url(newURL).build();
        if (okHttpClient == null) initClient();
        Call call = okHttpClient.newCall(request);
        try {
            Response response = call.execute();
            if (response.code() == 200) {
                String s = response.body().string();
                if (!s.contains("{")) {
                    s = DesHelper.decryptHex(s, Utils.getEncryptKey());
                }
                return s;
            }
            response.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Builds the shared OkHttpClient with 10 seconds to connect, 10 to read and 30 to write, so
     * sending a body gets more time than reading a reply. The logging interceptor runs at BODY
     * level, passing full request and reply bodies to HttpRequestTask.HttpLogger. Because it is
     * added first, it sees each request before UserAgentInterceptor does. Each call replaces
     * okHttpClient outright.
     */
    public static void initClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor( new HttpRequestTask.HttpLogger());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        okHttpClient = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(new UserAgentInterceptor((OpenfireManager.resourceName + "_" + android.os.Build.VERSION.RELEASE + "_" + android.os.Build.MODEL)))
                .build();
    }

    /**
     * Delegates to putBody with the application/json type and the jsonstr= prefix; see there for
     * the encryption and the JSON check on the reply.
     */
    public static String putJson(String url, String data) {
        return putBody(url, data, "application/json", true);
    }

    /**
     * Sends data as a PUT through HttpClient. Unlike postBody, it encrypts the data with DesHelper
     * first and returns an error status instead of null on failure.
     */
    public static String putBody(String url, String data, String contentType, boolean needAddJsonStrKey) {

        // The signature covers the data exactly as the caller passed it, before
        // DesHelper.encryptToHex and the "jsonstr=" prefix change it.
        String newURL = UrlSigner.signUrlWithBody(url, data);
        // With no network the e6 status returns before signing has any effect and before any
        // client is built.
        if (!Utils.isNetworkConnected(ShowSelfApp.getInstance2().getApplicationContext())) {
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.e6));
                response.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response.toString();
        }
        // No separate connection manager variable here; finally checks client for null before
        // shutting its manager down.
        DefaultHttpClient client = null;
        String resultJson = null;
        try {
            SchemeRegistry sr = new SchemeRegistry();
            sr.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            HttpParams params = new DefaultHttpClient().getParams();
            params.setParameter("http.useragent", OpenfireManager.resourceName + "_" + android.os.Build.VERSION.RELEASE + "_" + android.os.Build.MODEL);
            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, sr);
            client = new DefaultHttpClient(cm, params);
            HttpConnectionParams.setConnectionTimeout(client.getParams(), SessionConfig.getInstance().getProtocolVersion() * 1000);
            HttpConnectionParams.setSoTimeout(client.getParams(), SessionConfig.getInstance().getProtocolVersion() * 1000);
            // Built like the POSTs: common headers from addCommonHeaders first, then the gzip
            // header.
            HttpPut request = (HttpPut) addCommonHeaders(new HttpPut(newURL));
            request.addHeader("Accept-Encoding", "gzip, deflate");
            String sendStr = DesHelper.encryptToHex(data, Utils.getEncryptKey());
            // The "jsonstr=" prefix is added after the DesHelper step, so the prefix itself is
            // never encrypted. putJson passes true, so a JSON PUT also starts with "jsonstr=" while
            // its content type is application/json.
            sendStr=(needAddJsonStrKey?"jsonstr=":"")+sendStr;
            // StringEntity encodes the text as UTF-8, and setContentType replaces the entity's
            // default type with contentType, so a putJson body is labelled application/json.
            StringEntity stringEntity = new StringEntity(sendStr, "UTF-8");
            stringEntity.setContentEncoding("UTF-8");
            stringEntity.setContentType(contentType);
            request.setEntity(stringEntity);
            HttpResponse response = client.execute(request);
            String s=null;
            if (response != null && response.getStatusLine().getStatusCode() == 200) {

                HttpEntity entity = response.getEntity();
                NameValuePair contentEncoding = entity.getContentEncoding();
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    s = EntityUtils.toString(new GzipHttpEntity(entity));
                } else {
                    s = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
                // Same brace test as the POST paths. Whatever comes out must still pass the JSON
                // check after the finally block.
                if(s!=null&&!s.contains("{")){
                    resultJson=DesHelper.decryptHex(s,Utils.getEncryptKey());
                }else{
                    resultJson=s;
                }

            } else {
                if (response != null) {
                    HttpEntity entity = response.getEntity();
                    NameValuePair contentEncoding = entity.getContentEncoding();
                    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                        s = EntityUtils.toString(new GzipHttpEntity(entity));
                    } else {
                        s = EntityUtils.toString(response.getEntity(), "UTF-8");
                    }
                    throw new Exception(response.getStatusLine().getStatusCode() + "  " + s);
                }
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.Y5));
                response.put("status", status);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.U5));
                response.put("status", status);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return response.toString();
        } finally {
            if(client!=null){
                client.getConnectionManager().shutdown();
            }
        }
        // a missing or non-JSON body is replaced by an error status
        try{
            // This check runs after the DesHelper.decryptHex step above. That step's output is kept
            // only if it parses as a JSON object. A null result from a missing response also ends
            // here and becomes the request_failed status.
            JSONObject object=new JSONObject(resultJson);
        }catch (Exception e){
            // resultJson is cleared first, so if building the replacement status throws, null is
            // returned rather than the rejected text.
            resultJson = null;
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.request_failed));
                response.put("status", status);
                resultJson=response.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        // Both a valid reply and the request_failed replacement reach ContextTracker.loadContext;
        // the catch blocks above return without it.
        ContextTracker.loadContext(resultJson);
        return resultJson;
    }

    /**
     * Works like postFileAndAudio without the audio part: the file is required, the json text is
     * encrypted into the jsonstr part, and a reply without braces is decrypted. A missing or empty
     * file gives the W5 status rather than X5.
     */
    public static String postFileAndJson(String url, File imgFile, String json, String fileParam) {
        String newURL = UrlSigner.signUrlWithBody(url, null);
        if (!Utils.isNetworkConnected(ShowSelfApp.getInstance2().getApplicationContext())) {
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.e6));
                response.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response.toString();
        }
        DefaultHttpClient client = null;
        String resultJson = null;
        ClientConnectionManager clientConnectionManager=null;
        try {
            SchemeRegistry sr = new SchemeRegistry();
            sr.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            sr.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            HttpParams params = new DefaultHttpClient().getParams();
            params.setParameter("http.useragent", OpenfireManager.resourceName + "_" + android.os.Build.VERSION.RELEASE + "_" + android.os.Build.MODEL);
            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(params, sr);
            client = new DefaultHttpClient(cm, params);

            HttpConnectionParams.setConnectionTimeout(client.getParams(), SessionConfig.getInstance().getProtocolVersion() * 1000);
            HttpConnectionParams.setSoTimeout(client.getParams(), SessionConfig.getInstance().getProtocolVersion() * 1000);

            HttpPost request = (HttpPost) addCommonHeaders(new HttpPost(newURL));
            request.addHeader("Accept-Encoding", "gzip, deflate");
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            if (imgFile != null && imgFile.exists() && imgFile.length() > 0) {
                builder.addPart(fileParam, new FileBody(imgFile));
            } else {
                JSONObject response = new JSONObject();
                JSONObject status = new JSONObject();
                try {
                    status.put(ApiConstants.statusCodeKey, -1000);
                    status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.W5));
                    response.put("status", status);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                return response.toString();
            }

            // Encrypting here means callers pass plain JSON. An exception from DesHelper ends in
            // the U5 status, and finally still closes the connection manager.
            String sendStr = DesHelper.encryptToHex(json, Utils.getEncryptKey());
            builder.addPart("jsonstr", new StringBody(sendStr, Charset.forName("UTF-8")));
            request.setEntity(builder.build());
            HttpResponse response = client.execute(request);
            String s=null;
            if (response != null && response.getStatusLine().getStatusCode() == 200) {

                HttpEntity entity = response.getEntity();
                NameValuePair contentEncoding = entity.getContentEncoding();
                if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                    s = EntityUtils.toString(new GzipHttpEntity(entity));
                } else {
                    s = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
                if(s!=null&&!s.contains("{")){
                    resultJson=DesHelper.decryptHex(s,Utils.getEncryptKey());

                }else{
                    resultJson=s;
                }

            } else {
                if (response != null) {
                    HttpEntity entity = response.getEntity();
                    NameValuePair contentEncoding = entity.getContentEncoding();
                    if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                        s = EntityUtils.toString(new GzipHttpEntity(entity));
                    } else {
                        s = EntityUtils.toString(response.getEntity(), "UTF-8");
                    }
                    throw new Exception(response.getStatusLine().getStatusCode() + "  " + s);
                }
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.Y5));
                response.put("status", status);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return response.toString();
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject response = new JSONObject();
            JSONObject status = new JSONObject();
            try {
                status.put(ApiConstants.statusCodeKey, -1000);
                status.put(ApiConstants.messageKey, ShowSelfApp.getInstance2().getResources().getString(R.string.U5));
                response.put("status", status);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return response.toString();
        } finally {
            clientConnectionManager = client.getConnectionManager();
            clientConnectionManager.shutdown();

        }
        // Only a successful reply is recorded with ContextTracker.loadContext; every status built
        // in the catch blocks returns before this line.
        ContextTracker.loadContext(resultJson);
        return resultJson;
    }

    /** Asks the given address whether a newer version than appver exists; the reply as a result map. */
    public static HashMap<String, Object> checkAppVersion(String url, String appver) {
        // postJson may return null for a failed request, and that value goes straight to
        // ApiClient.parseReply. This method returns null only when building the request body
        // throws JSONException.
        try {
            JSONObject data = new JSONObject();
            data.put("appver", appver);
            // The body is a JSON object with one field: appver 2.1 gives {"appver":"2.1"}, sent
            // unencrypted and without the jsonstr= prefix through the shared OkHttpClient.
            return ApiClient.parseReply(postJson(url, data.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
