/*
 * Wraps every OkHttp call: it sets a fixed User-Agent and the context headers, reads the response
 * body, decrypts it when needed and reacts to its status code. On -998 it posts the login token to
 * get a new access token, stores it, then replays the original GET or POST with parameters rebuilt
 * from the old request and returns the replay's response. On -100 or -10001 it tells the engine
 * the session expired. The isRequestToken flag, guarded by the instance monitor, lets one refresh
 * run at a time. Because the body is read once, each return wraps the read text in a new
 * ResponseBody.
 */
package com.taltatec.interceptor;

import android.os.Build;

import com.taltatec.TaltaTecConstant;
import com.taltatec.TaltaTecEngine;
import com.taltatec.SystemInfo;
import com.taltatec.okhttp.JavaPostRequestBody;
import com.taltatec.okhttp.OKHttpManager;
import com.taltatec.request.RequestBuilder;
import com.taltatec.request.RequestParams;
import com.taltatec.request.header.contextdata.TaltaTecContextUtil;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.Status;
import com.taltatec.utils.CipherUtil;
import com.taltatec.utils.TaltaTecLog;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class SessionExpireInterceptor implements Interceptor {

    /**
     * True while a token refresh is in flight; read and written only under this instance's
     * monitor.
     */
    private boolean isRequestToken = false;

    /**
    * 重新获取登录状态
    *
    */
    @Override
    public Response intercept(Chain chain) throws IOException {

        HashMap<String, String> headMap = TaltaTecContextUtil.getHeadMap();

        // Removing before adding leaves exactly one User-Agent, built from the app version,
        // Android release and device model.
        Request.Builder request = chain.request().
                newBuilder().removeHeader("User-Agent")
                .addHeader("User-Agent", "showself_A_" +
                        SystemInfo.getInstance().getAppVersion() + "_" +
                        Build.VERSION.RELEASE + "_" + Build.MODEL);

        // Context headers are added after the User-Agent, so any entry with the same name sits
        // beside it.
        if(headMap.size() > 0) {
            for (Map.Entry<String, String> entry : headMap.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request newRequest = request.build();

        Response response = chain.proceed(newRequest);

        // If the response has no body, the text stays empty and the JSON parse below throws. The
        // catch then returns an empty body with this default JSON type.
        String requestResponse = "";
        int statusCode = 0;

        MediaType type = MediaType.parse("application/json;charset=UTF-8");

        try {
            if (response.body() != null) {

                requestResponse = response.body().string();
                type = response.body().contentType();
            }

            // Text containing "status" is taken as plain JSON. Any other text is decrypted with
            // the engine's AES key, and the decrypted text is what the caller finally receives.
            if(requestResponse != null && !requestResponse.contains("status")) {

                requestResponse = CipherUtil.decryptData(requestResponse, TaltaTecEngine.getInstance().getAesKey());
            }

            if (TaltaTecEngine.getInstance().isShowLog)
                TaltaTecLog.log("   response  " + requestResponse);

            JSONObject respObj = new JSONObject(requestResponse);

            // Two shapes are accepted: a nested "status" object or a top-level "statuscode". A
            // missing code reads as 0.
            if(respObj.optJSONObject("status") == null) {
                statusCode = respObj.optInt("statuscode");
            } else {
                statusCode = respObj.getJSONObject("status").optInt("statuscode");
            }

            // The && means the flag is only claimed on -998. A thread that finds a refresh already
            // running falls through and gets the original response without a retry.
            if (statusCode == -998 && tryStartTokenRequest()) {

                TaltaTecLog.log("出现-998,url="+newRequest.url().toString());

                //重新获取token
                RequestParams requestParams = new RequestParams();
                requestParams.addParam("loginToken", TaltaTecEngine.getInstance().getLoginToken());

                RequestBuilder.RequestType requestType = RequestBuilder.RequestType.JAVA_POST;
                RequestBuilder.Builder builder = getRequestBuilder(requestType,
                        TaltaTecEngine.getInstance().getNetEngineInfo().getGetAccessTokenUrl(),
                        requestParams.getParams());

                Response tokenResp;
                // The finally clears the flag even when the token post throws, so a later -998 can
                // refresh again. It is cleared before the replay, so another refresh may start
                // while this one replays.
                try {
                    tokenResp = OKHttpManager.sendSyncJavaPostRequest(
                            builder.getFinalRequestUrl(), builder.getOrgDataString());
                } finally {
                    synchronized (this) {
                        isRequestToken = false;
                    }
                }

                // A non-2xx token reply is closed, and the original response is returned at the
                // end.
                if(tokenResp.isSuccessful()) {
                    //可以拿到token就重试
                    String resultStr = tokenResp.body().string();

                    BaseResp baseResp = getRespInfo(resultStr);
                    // A code of 0 with null data, or a replay that never ran, also ends at the
                    // final return with the original response.
                    if(baseResp.getStatus().statuscode == 0) {
                        if(baseResp.getData() != null) {
                            JSONObject resultObj = new JSONObject(baseResp.data);
                            if(resultObj.isNull("accessToken")) {
                                // If the refresh succeeds but carries no accessToken, the caller
                                // gets the original response text.
                                return response.newBuilder()
                                        .body(ResponseBody.create(type,requestResponse)).build();
                            }

                            TaltaTecLog.log("重新登录成功");

                            String accessToken = resultObj.optString("accessToken");
                            // The new token is stored on the engine before the replay request is
                            // built.
                            TaltaTecEngine.getInstance().setAccessToken(accessToken);

                            //请求接口重定向
                            HttpUrl httpUrl = newRequest.url();

                            String method = newRequest.method();

                            Response requestTokenResp = null;

                            // For a GET, the path is the URL with the Java base and query removed.
                            // The parameters come from the query starting at "skeyver=".
                            if(method.equals("GET")) {
                                String finalUrl =
                                        getSubUrls(true, httpUrl.url().toString());

                                builder = getRequestBuilder(RequestBuilder.RequestType.JAVA_GET,
                                        finalUrl, getParams(true, httpUrl.url().toString(),
                                                null));

                                requestTokenResp =
                                        OKHttpManager.sendSyncGetRequest(
                                                builder.getFinalRequestUrl());
                            } else if(method.equals("POST")) {
                                // A form body is a PHP request and is replayed as a PHP form;
                                // other POSTs are replayed as Java JSON posts. The parameters
                                // come from the original body without "sign" (and, in a form,
                                // without the old "sessionid", so the new token takes its place).
                                boolean isJava = !(newRequest.body() instanceof FormBody);
                                builder = getRequestBuilder(isJava ? requestType
                                                : RequestBuilder.RequestType.PHP_POST,
                                        getSubUrls(isJava,
                                                httpUrl.url().toString()),
                                        getParams(false, httpUrl.url().toString(),
                                                newRequest.body()));

                                // Java posts send the builder's org data string, while PHP form
                                // posts send its JSON string.
                                requestTokenResp = isJava ? OKHttpManager.sendSyncJavaPostRequest(
                                        builder.getFinalRequestUrl(), builder.getOrgDataString())
                                        : OKHttpManager.sendSyncPhpPostRequest(
                                        builder.getFinalRequestUrl(), builder.getJsonStr());
                            }

                            // Stays null for methods other than GET and POST, which then get the
                            // original response.
                            if(requestTokenResp != null) {
                                String respStr = requestTokenResp.body().string();

                                TaltaTecLog.log("接口重定向成功；requestResponse ="+respStr);

                                return requestTokenResp.newBuilder()
                                        .body(ResponseBody.create(type,respStr)).build();
                            }
                        }
                    }else{
                        TaltaTecLog.log("重新登录失败,resp="+baseResp.originalResp);
                        return response.newBuilder()
                                .body(ResponseBody.create(type,resultStr)).build();
                    }
                } else {
                    tokenResp.close();
                }
            } else if(statusCode == -100 || statusCode == -10001) {
                //需要登录
                TaltaTecEngine.getInstance().sessionExpire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response.newBuilder()
                .body(ResponseBody.create(type,requestResponse)).build();
    }

    /**
     * Atomic check-and-set: it returns true only to the caller that moves the flag from false to
     * true.
     */
    private synchronized boolean tryStartTokenRequest() {
        if (isRequestToken) {
            return false;
        }
        isRequestToken = true;
        return true;
    }

    /**
     * 获取参数
     */
    private HashMap<String, Object> getParams(boolean isGet, String url,
                                              RequestBody requestBody) throws Exception {

        HashMap<String, Object> hashMap = new HashMap<>();

        if(isGet) {
            // Example: "…?x=1&skeyver=2&sign=ab&uid=5" yields {skeyver=2, uid=5}. "sign" is
            // dropped, and x=1, which comes before skeyver, is never collected. Values are taken
            // as written in the URL text, not decoded.
            int paramIndex = url.indexOf("skeyver=");
            String[] paramArray = url.substring(paramIndex).split("&");
            for(String p : paramArray) {
                // A pair without "=" makes index 1 throw, and intercept's catch then returns the
                // original response.
                String[] paramStrArray = p.split("=");
                if(!paramStrArray[0].equals("sign")) {
                    hashMap.put(paramStrArray[0], paramStrArray[1]);
                }
            }

        } else {
            // Java POST bodies hold encrypted JSON whose top-level keys are the parameters. Form
            // POSTs (PHP) hold encrypted JSON with the parameters under "data" in their first
            // field. Both bases are the same host, so the body tells them apart.
            if(!(requestBody instanceof FormBody)) {
                // A non-form body must be a JavaPostRequestBody; its content is the encrypted JSON
                // whose top-level keys become the parameters.
                String dataStr = CipherUtil.decryptData(((JavaPostRequestBody) requestBody).getContent(),
                        TaltaTecEngine.getInstance().getAesKey());

                JSONObject data = new JSONObject(dataStr);

                Iterator keys = data.keys();
                String key;
                String value;

                while(keys.hasNext()) {
                    key = (String) keys.next();
                    value = data.getString(key);
                    if(!key.equals("sign")) {
                        hashMap.put(key, value);
                    }
                }
            } else {
                FormBody formBody = (FormBody) requestBody;
                // An empty form yields an empty map. Otherwise only the first field is read, still
                // URL-encoded, and decrypted.
                if(formBody.size() > 0) {
                    String dataStr = CipherUtil.decryptData(formBody.encodedValue(0),
                            TaltaTecEngine.getInstance().getAesKey());

                    JSONObject data = new JSONObject(dataStr).getJSONObject("data");
                    Iterator keys = data.keys();

                    String key;
                    String value;

                    while(keys.hasNext()) {
                        key = (String) keys.next();
                        value = data.getString(key);
                        // "sessionid" is dropped along with "sign", so the old session value is
                        // not replayed.
                        if(!key.equals("sign") && !key.equals("sessionid")) {
                            hashMap.put(key, value);
                        }
                    }
                }
            }
        }

        return hashMap;
    }

    /**
     * 获取builder
     */
    private RequestBuilder.Builder getRequestBuilder(RequestBuilder.RequestType requestType, String requestPath,
                                      Map<String, Object> params) {

        // Copies each parameter into a fresh builder of the given type and path; the built result
        // supplies the final URL and body strings used by the callers.
        RequestBuilder.Builder builder = new RequestBuilder.Builder(requestType, requestPath);

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.setParams(entry.getKey(), entry.getValue());
        }

        return builder.build();
    }

    //获取信息
    private BaseResp getRespInfo(String originalResp) throws Exception {

        // Uses the same test as intercept: text without "status" is decrypted first.
        if(originalResp != null && !originalResp.contains("status")) {
            originalResp = CipherUtil.decryptData(originalResp,
                    TaltaTecEngine.getInstance().getAesKey());
        }

        JSONObject respObj = new JSONObject(originalResp);

        BaseResp baseResp = new BaseResp();

        Status status = new Status();

        JSONObject statusJson = respObj.optJSONObject("status");

        if(statusJson == null) {
            status.statuscode = respObj.optInt("statuscode");
            status.message = respObj.optString("message");
        } else {
            status.statuscode = statusJson.optInt("statuscode");
            status.message = statusJson.optString("message");
        }

        baseResp.setStatus(status);

        baseResp.setStatus(status);

        // Holds the decrypted text, which intercept logs when the refresh fails.
        baseResp.originalResp = originalResp;

        // "data" must be a JSON object. A JSON null or a string there throws, and intercept
        // returns the original response.
        if(respObj.has("data")) {
            baseResp.setData(respObj.getJSONObject("data").toString());
        }

        return baseResp;

    }

    /**
     * Example: "<base>user/info?skeyver=2&uid=5" becomes "user/info?skeyver=2&uid=5". Cutting one
     * character before "skeyver=" removes the "?" and gives "user/info".
     */
    private String getSubUrls(boolean isJava, String finalUrl) {

        String subPathStr = "";

        if(isJava) {
            // replace removes every occurrence of the base, not only a leading one.
            subPathStr = finalUrl.replace(TaltaTecConstant.BASE_JAVA_URL, "");
        } else {
            subPathStr = finalUrl.replace(TaltaTecConstant.BASE_PHP_URL, "");
        }

        int praramIndex = subPathStr.indexOf("skeyver=");

        // If "skeyver=" is absent, the index is -1 and substring(0, -2) throws. intercept catches
        // this and returns the original response.
        return subPathStr.substring(0, praramIndex - 1);
    }
}
