/*
 * Turns a relative path and a parameter map into a signed request URL and, for posts, a body
 * string, in either a Java style or a PHP style. Builder collects the params. build() resolves the
 * token, strips the control keys NEW_BASE_URL and JAVA_NO_SIGN, and asks the shared RequestBuilder
 * instance to serialize the params with the device and session fields from addLocationAndSession.
 * It then picks the URL and body by RequestType. The static URL methods append fixed query fields
 * and hand the URL to SignUtil, and the Builder getters throw until build() has been called.
 */
package com.taltatec.request;

import android.content.Context;

import com.taltatec.TaltaTecConstant;
import com.taltatec.TaltaTecEngine;
import com.taltatec.TaltaTecLoginResultInfo;
import com.taltatec.SystemInfo;
import com.taltatec.sign.SignUtil;
import com.taltatec.utils.CipherUtil;
import com.taltatec.utils.TaltaTecLog;
import com.taltatec.utils.TaltaTecUtil;
import com.taltatec.utils.SJSharedPreferencesUtil;
import com.taltatec.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app2.App;

public  class RequestBuilder {
    /**
     * volatile is what makes the double-checked locking in newInstance work, so another thread
     * never sees a half-constructed instance.
     */
    private static volatile RequestBuilder INSTANCE;


    /**
     * Shared mutable map that addLocationAndSession copies into every request body after the fixed
     * device fields. An entry here replaces a fixed field with the same key, and a caller param
     * with that key later replaces it again.
     */
    public static Map<String, Object> commonReqParamExt=  new HashMap<>();


    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static RequestBuilder newInstance() {

        if (INSTANCE == null) {

            synchronized (RequestBuilder.class) {

                if (INSTANCE == null)

                    INSTANCE = new RequestBuilder();

            }

        }

        return INSTANCE;

    }

    /**
     * JAVA_* types put accessToken in the URL. PHP_POST sends the token only inside the body, as
     * sessionid. PHP_GET has no URL builder.
     */
    static public enum RequestType { 	JAVA_GET,JAVA_POST,JAVA_PUT,JAVA_DELETE,PHP_GET,PHP_POST}

    /**
     * Each instance describes one request. All setParams calls must come before build(), because
     * build() serializes the map and removes control keys from it.
     */
    public static class Builder {



        private final RequestType requestType;

        private final String subUrl;

        // 多个参数的拼接
        private final Map<String, Object> params = new HashMap<>();

        /**
         * Assigned only in build()'s switch, so it stays null when build() fails before that
         * point.
         */
        private String finalRequestUrl;

        /**
         * Holds the encrypted JSON for signed JAVA_POST/JAVA_PUT and for PHP_POST, the plain JSON
         * when JAVA_NO_SIGN is given, and null for JAVA_GET and JAVA_DELETE.
         */
        private String jsonStr;

        /**
         * Set at the start of build(), so the getters stop throwing even when build() fails
         * midway, and they return whatever was assigned by then.
         */
        private boolean ifBuild;

        private Context context;

        /**
         * When left null, build() fills it from the engine and falls back to the saved login info.
         */
        private String accessToken;

        public Builder(RequestType requestType,String subUrl) {
            super();
            this.requestType = requestType;
            this.subUrl = subUrl;
            this.ifBuild = false;
        }


        /**
         * A later call with the same key replaces the earlier value. A NEW_BASE_URL value must be
         * a String, because build() casts it.
         */
        public Builder setParams(String key, Object value) {

            params.put(key, value);

            return this;

        }


        public Builder build() {


            // Every step runs inside one catch-all, so any exception is printed and swallowed and
            // the builder is still returned. Callers only see the failure as a null URL or body.
            try {
                ifBuild = true;

                if (context == null) {

                    // Defaults to the application instance, whose simple class name then becomes
                    // activityName in GET URLs.
                    context = App.getInstance();
                }

                // 需要同步用户信息
                if (accessToken == null) {

                    // Read before the engine token is checked, but its token is used only when the
                    // engine token is null or empty.
                    TaltaTecLoginResultInfo loginInfo = SJSharedPreferencesUtil.getLoginInfo();

                    accessToken =TaltaTecEngine.getInstance().getAccessToken();

                    if (accessToken == null || accessToken.equals("")) {
                        accessToken = loginInfo.getAccessToken();
                    }

                }
                String newBaseUrl = null;

                // Removed so the override base URL is neither serialized into the body nor
                // appended to a GET query.
                if (params.containsKey("NEW_BASE_URL")) {

                    newBaseUrl = (String) params.get("NEW_BASE_URL");
                    params.remove("NEW_BASE_URL");

                }

                boolean bSign = true;

                // Only the key's presence counts; its value is ignored. Without signing,
                // JAVA_POST/JAVA_PUT send plain JSON, but the URL is still signed.
                if (params.containsKey("JAVA_NO_SIGN")) {

                    bSign = false;
                    params.remove("JAVA_NO_SIGN");


                }

                String dataStr = null;
                String orgDataStr = null;
                if (StringUtils.isEmpty(newBaseUrl)) {

                    // getDataString must run before getOrgDataString, which removes
                    // ORIGIN_JSON_STR from params. In the other order, getDataString would take
                    // its data-wrapping branch instead of using the supplied JSON.
                    dataStr = RequestBuilder.newInstance().getDataString(params, accessToken);
                    // orgDataStr is flat JSON: the supplied ORIGIN_JSON_STR object (or an empty
                    // one), then the device fields, then the remaining params. dataStr nests the
                    // same fields under "data" unless ORIGIN_JSON_STR was given.
                    orgDataStr = RequestBuilder.newInstance().getOrgDataString(params, accessToken);

                } else {

                    dataStr = RequestBuilder.newInstance().getDataString(params, accessToken);
                    orgDataStr = RequestBuilder.newInstance().getOrgDataString(params, accessToken);
                }


                switch (requestType) {

                    // JAVA_DELETE shares the GET path, so its params go into the query string and
                    // there is no body.
                    case JAVA_DELETE:
                    case JAVA_GET:{
                        // By now params no longer holds the control keys or ORIGIN_JSON_STR, so
                        // only ordinary entries reach the query.
                        finalRequestUrl=getJAVAGETFinalUrl( StringUtils.isEmpty(newBaseUrl)  ?TaltaTecConstant.BASE_JAVA_URL : newBaseUrl ,context,subUrl,params,accessToken);
                    }
                    break;

                    case JAVA_PUT:
                    case JAVA_POST:{



                        if (bSign) {
                            jsonStr = CipherUtil.encryptData(orgDataStr, TaltaTecEngine.getInstance().getAesKey());
                        } else {
                            jsonStr = orgDataStr;
                        }


                        // The URL signature is computed over the plain orgDataStr, not over the
                        // encrypted jsonStr that is sent as the body.
                        finalRequestUrl=getJAVAPostFinalUrl(StringUtils.isEmpty(newBaseUrl)  ? TaltaTecConstant.BASE_JAVA_URL : newBaseUrl,subUrl,orgDataStr,accessToken);


                    }
                    break;

                    case   PHP_POST:{

                        // The PHP body is the encrypted data-wrapped dataStr, and the URL is
                        // signed over that encrypted text.
                        jsonStr = CipherUtil.encryptData( dataStr, TaltaTecEngine.getInstance().getAesKey());
                        finalRequestUrl=getPHPPostFinalUrl(StringUtils.isEmpty(newBaseUrl)  ? TaltaTecConstant.BASE_PHP_URL : newBaseUrl,subUrl,jsonStr );

                    }
                    break;

                    case   PHP_GET:{
                        // Thrown inside the try, so the catch below prints it, and build() returns
                        // with finalRequestUrl unset.
                        throw new RuntimeException("PHP_GET method do not implement !");
                    }

                }

                // Logs orgDataStr, so the log shows the parameters before encryption.
                if (TaltaTecEngine.getInstance().isShowLog) {


                    TaltaTecLog.log("   requestType  "+requestType.name());
                    TaltaTecLog.log("   requestUrl  "+finalRequestUrl);
                    TaltaTecLog.log("   requestParams  "+orgDataStr);
                }


            }catch (Exception e)
            {
                e.printStackTrace();
            }

            return this;
        }



        /**
         * Throws until build() has run. After that, it returns null if build() did not reach the
         * URL step.
         */
        public String getFinalRequestUrl() {

            if (!ifBuild) {

                throw new RuntimeException("you  must call build() first!");

            }

            return finalRequestUrl;

        }

          public String getJsonStr() {

              if (!ifBuild) {

                  throw new RuntimeException("you  must call build() first!");

              }

              return jsonStr;

          }


          /**
           * Returns the same jsonStr field as getJsonStr. RequestManager sends this value as the
           * JSON body of Java posts, puts and uploads.
           */
          public String getOrgDataString() {

              if (!ifBuild) {

                  throw new RuntimeException("you  must call build() first!");

              }

              return jsonStr;


          }


          /**
           * Call before build() to choose the class whose simple name appears as activityName in
           * GET URLs.
           */
          public Builder setContext(Context context) {

              this.context = context;
              return this;

          }



    }



    /**
     * Writes device, app and session fields into the given object in place, replacing any
     * same-named keys. Only JSONException is caught here.
     */
    public void addLocationAndSession(JSONObject requestObject, String sessionId) {

        try {

            Context context = App.getInstance();

            SystemInfo systemInfo = SystemInfo.getInstance();



            // Fixed coordinates sent with every request; no location lookup happens here.
            double longitude = 116.419023;
            double latitude = 39.975317;

            requestObject.put("longitude", longitude);
            requestObject.put("latitude", latitude);

            // sessionid is omitted for null or empty input. build() passes the access token here.
            if (sessionId != null && !sessionId.equals("")) {
                requestObject.put("sessionid", sessionId);
            }

            // 获取channelid
            requestObject.put("channelid", TaltaTecEngine.getInstance().getChannelId());
            // devicetoken, imei, imsi and macaddr are always sent as empty strings, while
            // rawmacaddr carries the value from SystemInfo.
            requestObject.put("devicetoken", "");


            requestObject.put("terminal", systemInfo.getTerminal());
            requestObject.put("sysver", systemInfo.getSystemVersion());
            requestObject.put("appver", systemInfo.getAppVersion());
            requestObject.put("imei", "");
            requestObject.put("imsi", "");
            requestObject.put("idfa", systemInfo.getIdfa());
            requestObject.put("android_appver", systemInfo.getA_appver());
            // mainVersion repeats the same value as android_appver.
            requestObject.put("mainVersion", systemInfo.getA_appver());
            requestObject.put("macaddr", "");
            requestObject.put("rawmacaddr",systemInfo.getMacaddr());



            String baidu_userid = TaltaTecEngine.getInstance().getBaidu_userid();
            String baidu_channelid = TaltaTecEngine.getInstance().getBaidu_channelid();
            requestObject.put("baidu_userid", baidu_userid );
            requestObject.put("baidu_channelid", baidu_channelid );


            requestObject.put("skeyver", systemInfo.getsKeyVersion());

            // MD5值字段
            requestObject.put("md5", SJSharedPreferencesUtil.getLocalMd5(context));



            requestObject.put("gd", systemInfo.getSensor());

            // 当前网络类型
            requestObject.put("nt",  TaltaTecUtil.getNetWorkStateForServer(context));


            // 外部提供的参数
            if(commonReqParamExt!=null&&commonReqParamExt.size()>0){
                // Copied last among these fields, so an ext entry with key channelid replaces the
                // engine channel id put above.
                for(Map.Entry<String, Object> entry:commonReqParamExt.entrySet()){
                    if(entry!=null){
                        requestObject.put(entry.getKey(),entry.getValue());
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * With ORIGIN_JSON_STR, the supplied JSONObject itself gains the device fields and is returned
     * alone, with the other params left out. Otherwise the params, put after the device fields,
     * are nested under "data". For example, {page=1} gives {"data":{...device
     * fields...,"page":1}}. Returns null on JSONException.
     */
    public String getDataString(Map<String, Object> params, String sessionId) {

        String result = null;

        try {

            if (params.containsKey(RequestManager.ORIGIN_JSON_STR)) {

                // The value must be a JSONObject or the cast fails. Unlike getOrgDataString, this
                // method leaves the map unchanged.
                JSONObject paramsObject = (JSONObject) params
                        .get(RequestManager.ORIGIN_JSON_STR);

                if (paramsObject == null) {

                    paramsObject = new JSONObject();
                }

                addLocationAndSession(paramsObject, sessionId);

                result = paramsObject.toString();

            } else {

                JSONObject paramsObject = new JSONObject();

                addLocationAndSession(paramsObject,sessionId);

                Set<String> keys = params.keySet();

                for (String key : keys) {

                    paramsObject.put(key, params.get(key));

                }

                JSONObject requestObject = new JSONObject();

                requestObject.put("data", paramsObject);

                result = requestObject.toString();


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;

    }



    /**
     * Builds a flat object: the supplied ORIGIN_JSON_STR object or a new one, then the device
     * fields, then every remaining param. Params win over device fields, so a param "nt" replaces
     * the network type. For example, ORIGIN_JSON_STR {a:1} plus {page=2} gives {a:1,...device
     * fields...,page:2}.
     */
    public String getOrgDataString(Map<String, Object> params, String sessionId) {

        String result = null;

        JSONObject paramsObject=null;

        if (params.containsKey(RequestManager.ORIGIN_JSON_STR)) {

             paramsObject = (JSONObject) params
                    .get(RequestManager.ORIGIN_JSON_STR);
             // Removes the key from the caller's map, so neither the loop below nor later URL
             // building serializes the JSONObject as a param.
             params.remove(RequestManager.ORIGIN_JSON_STR);
        }else{

            paramsObject=new JSONObject();
        }



        try {


            // Covers ORIGIN_JSON_STR being present with a null value.
            if (paramsObject == null) {

                paramsObject = new JSONObject();
            }

            addLocationAndSession(paramsObject, sessionId);

            Set<String> keys = params.keySet();

            for (String key : keys) {

                paramsObject.put(key, params.get(key));

            }

            result = paramsObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;

    }


    /**
     * 供java端用的
     * @param context
     * @param subUrl
     * @param httpParams
     * @param accessToken
     * @return
     */
    public static String getJAVAGETFinalUrl(String baseUrl,Context context, String subUrl,
                                                  Map<String, Object> httpParams,String accessToken) {


        // Appends base, path, fixed fields and each param as key=value without URL encoding, then
        // signs the result. For example, base B, path /list, keyVer 3, token T, class Main and
        // {page=2} give
        // B/list?skeyver=3&is_android=1&accessToken=T&activityName=Main&ver=<appver>&page=2, which
        // is then passed to SignUtil.
        StringBuilder stringBuilder = new StringBuilder();

        int keyVer=  SystemInfo.getInstance().getsKeyVersion();


        String cls =context==null?"LoadingActivity":context.getClass().getSimpleName();

        // A subUrl that already contains the base URL is used as it is, so callers can pass a full
        // URL.
        if (!subUrl.contains(baseUrl)) {
            stringBuilder.append(baseUrl);
        }

        stringBuilder.append(subUrl);

        // Picks the separator so a path with its own query keeps it: /list?x=1 becomes
        // /list?x=1&skeyver=...
        if (subUrl.contains("?")) {
            stringBuilder.append("&skeyver=").append(keyVer).append("&is_android=1")
                    .append("&accessToken=").append(accessToken).append("&activityName=").append(cls).append("&ver=").append(SystemInfo.getInstance().getA_appver());
        } else {
            stringBuilder.append("?skeyver=").append(keyVer).append("&is_android=1")
                    .append("&accessToken=").append(accessToken).append("&activityName=").append(cls).append("&ver=").append(SystemInfo.getInstance().getA_appver());
        }

        if (httpParams != null) {
            Set<Map.Entry<String, Object>> entries = httpParams.entrySet();

            // HashMap iteration order sets the param order in the URL. Signing runs afterwards,
            // over the final string.
            for (Map.Entry<String, Object> entry : entries) {
                stringBuilder.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }

        String url = stringBuilder.toString();

        url = SignUtil.signGetRequestUrl(url);

        return url;
    }


    /**
     * 供java端用的post java请求
     * @param subUrl
     * @param accessToken
     * @return
     */
    public static String getJAVAPostFinalUrl(String baseUrl,String subUrl,
                                 String jsonString,String accessToken) {


        // Same shape as the GET URL but with no activityName and no params in the query, since the
        // params travel in the body. The signature covers both the URL and jsonString.
        StringBuilder stringBuilder = new StringBuilder();

        int keyVer=  SystemInfo.getInstance().getsKeyVersion();




        if (!subUrl.contains(baseUrl)) {
            stringBuilder.append(baseUrl);
        }

        stringBuilder.append(subUrl);

        if (subUrl.contains("?")) {
            stringBuilder.append("&skeyver=").append(keyVer).append("&is_android=1")
                    .append("&accessToken=").append(accessToken).append("&ver=").append(SystemInfo.getInstance().getA_appver());

        } else {
            stringBuilder.append("?skeyver=").append(keyVer).append("&is_android=1")
                    .append("&accessToken=").append(accessToken).append("&ver=").append(SystemInfo.getInstance().getA_appver());

        }


        String url = stringBuilder.toString();
        url =SignUtil.signPostRequestUrl(url,jsonString);

        return url;
    }


    /**
     * 供php获取最终的
     * @param subUrl
     * @return
     */
    public static String getPHPPostFinalUrl(String baseUrl,String subUrl,
                                             String jsonString) {


        // No accessToken in the query. The token reaches the server only as sessionid inside the
        // encrypted body.
        StringBuilder stringBuilder = new StringBuilder();

        int keyVer=  SystemInfo.getInstance().getsKeyVersion();



        if (!subUrl.contains(baseUrl)) {
            stringBuilder.append( baseUrl);
        }

        stringBuilder.append(subUrl);

        if (subUrl.contains("?")) {
            stringBuilder.append("&skeyver=").append(keyVer).append("&is_android=1")
                    .append("&ver=").append(SystemInfo.getInstance().getA_appver());

        } else {
            stringBuilder.append("?skeyver=").append(keyVer).append("&is_android=1")
                    .append("&ver=").append(SystemInfo.getInstance().getA_appver());

        }


        String url = stringBuilder.toString();
        // build() passes the encrypted body as jsonString, so the signature covers the exact text
        // that is sent.
        url =SignUtil.signPostRequestUrl(url,jsonString);

        return url;
    }






}
