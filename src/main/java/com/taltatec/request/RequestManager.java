/*
 * Public entry points that turn a path and params into Retrofit calls returning
 * Observable<BaseResp>. The private helpers go through getBuilder, which copies params into a
 * RequestBuilder.Builder and builds it, then pass its signed URL and, for posts, its body to
 * RetrofitService. The public send* overloads wrap those results with RxAdapter.transFormRequest
 * and an optional LifecycleProvider, which the short overloads pass as null. The sendSimple*
 * methods skip the builder, signing and device fields. getJsonStr and syncDownloadAnim make
 * blocking OkHttp GETs with a new client on every call.
 */
package com.taltatec.request;

import com.taltatec.okhttp.JavaPostRequestBody;
import com.taltatec.resp.BaseResp;
import com.taltatec.retrofit.RetrofitManager;
import com.taltatec.retrofit.RetrofitService;
import com.taltatec.rx.RxAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.trello.rxlifecycle2.LifecycleProvider;

public class RequestManager {

    /**
     * Param key whose JSONObject value is used as the request JSON in place of one built from the
     * other entries. RequestBuilder removes this key during build.
     */
    public final static String ORIGIN_JSON_STR = "ORIGIN_JSON_STR";

    /**
     * 统一处理添加session,location等参数
     *
     * @param params
     * @return
     */
    private static Observable<BaseResp> getData(RequestBuilder.RequestType requestType,String subUrl, Map<String, Object> params) {

        // Used for both JAVA_GET and PHP_GET, where the params go into the query of the built URL.
        RequestBuilder.Builder builder =getBuilder(requestType,subUrl, params);

        Observable<BaseResp> ret = RetrofitManager.getInstance()
                .getService(RetrofitService.class)
                .getData(builder.getFinalRequestUrl());
        return ret;

    }

    private static Observable<BaseResp> postJavaRequest(String subUrl, Map<String, Object> params){

        RequestBuilder.Builder builder =getBuilder(RequestBuilder.RequestType.JAVA_POST,subUrl, params);


        JavaPostRequestBody javaPostRequestBody=new JavaPostRequestBody();

        // getOrgDataString returns jsonStr, so the body is the encrypted JSON unless JAVA_NO_SIGN
        // was among the params.
        javaPostRequestBody.createBody(MediaType.parse("application/json;charset=UTF-8"),builder.getOrgDataString());

        Observable<BaseResp> ret = RetrofitManager.getInstance()
                .getService(RetrofitService.class)
                .postDataJava(builder.getFinalRequestUrl(),javaPostRequestBody);
        return ret;
    }

    private static Observable<BaseResp> putJavaRequest(String subUrl, Map<String, Object> params){

        RequestBuilder.Builder builder =getBuilder(RequestBuilder.RequestType.JAVA_PUT,subUrl, params);

        JavaPostRequestBody javaPostRequestBody=new JavaPostRequestBody();

        // Same body construction as postJavaRequest; only the Retrofit method differs.
        javaPostRequestBody.createBody(MediaType.parse("application/json;charset=UTF-8"),builder.getOrgDataString());

        Observable<BaseResp> ret = RetrofitManager.getInstance()
                .getService(RetrofitService.class)
                .putDataJava(builder.getFinalRequestUrl(),javaPostRequestBody);
        return ret;
    }


    private static Observable<BaseResp> deleteJavaRequest(String subUrl, Map<String, Object> params){

        // Built as JAVA_DELETE, so the params sit in the signed query string and no body is sent.
        RequestBuilder.Builder builder =getBuilder(RequestBuilder.RequestType.JAVA_DELETE,subUrl, params);

        Observable<BaseResp> ret = RetrofitManager.getInstance()
                .getService(RetrofitService.class)
                .deleteDataJava(builder.getFinalRequestUrl());
        return ret;
    }




    /**
     * 统一处理添加session,location等参数
     * <p>
     * 这里需要上传json串
     *
     * @param params
     * @return
     */
    private static Observable<BaseResp> postPHPData(String subUrl, Map<String, Object> params) {


        // The body is getJsonStr's encrypted data-wrapped string, passed to postData as a String.
        RequestBuilder.Builder builder =getBuilder(RequestBuilder.RequestType.PHP_POST, subUrl, params);

        Observable<BaseResp> ret = RetrofitManager.getInstance()
                .getService(RetrofitService.class)
                .postData(builder.getFinalRequestUrl(), builder.getJsonStr());
        return ret;
    }


    /**
     * No signing or device fields. Params are appended unencoded, and the separator is chosen by
     * checking the whole buffer each time. For example, X?a=1 with {b=2} gives X?a=1&b=2, and X
     * with {b=2,c=3} gives X?b=2&c=3 in map order. The headers map goes to getDataNormal
     * unchanged.
     */
    public static Observable<BaseResp> sendSimpleGetRequest(String baseUrl,Map<String, Object> params,Map<String, Object> headers,LifecycleProvider provider) {

        StringBuffer stringBuffer=new StringBuffer( baseUrl);

        for(Map.Entry<String, Object> entry : params.entrySet()){

            stringBuffer.append(stringBuffer.toString().contains("?")  ? "&" :"?").append(entry.getKey()).append("=").append(entry.getValue());

        }

        Observable<BaseResp> ret = RetrofitManager.getInstance()
                .getService(RetrofitService.class)
                .getDataNormal(headers,stringBuffer.toString());
        return RxAdapter.transFormRequest(ret,provider);

    }


    public static Observable<BaseResp> sendSimplePostBytes(String baseUrl,byte[] data,Map<String, Object> params,LifecycleProvider provider) {

            // A null array becomes a zero-length octet-stream body.
            if(data==null) data=new byte[0];

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"),data);

        Observable<BaseResp> ret = RetrofitManager.getInstance()
                .getService(RetrofitService.class)
                .postDataNormal(params,baseUrl,requestBody);
        return RxAdapter.transFormRequest(ret,provider);

    }


    public static Observable<BaseResp> sendSimplePostJson(String baseUrl,String jsonStr,Map<String, Object> params,LifecycleProvider provider) {

        // A null string becomes an empty JSON body.
        if(jsonStr==null) jsonStr="";

        RequestBody  requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        Observable<BaseResp> ret = RetrofitManager.getInstance()
                .getService(RetrofitService.class)
                .postDataNormal(params, baseUrl, requestBody);
        return RxAdapter.transFormRequest(ret,provider);

    }








    /**
     * The short overloads pass a null provider. What that means is decided inside
     * RxAdapter.transFormRequest.
     */
    public static Observable<BaseResp> sendJavaGetRequest(String subUrl, Map<String, Object> params) {

        return  sendJavaGetRequest( subUrl,  params,  null);

    }


    public static Observable<BaseResp> sendJavaGetRequest(String subUrl, Map<String, Object> params,LifecycleProvider provider) {

        return RxAdapter.transFormRequest(getData(RequestBuilder.RequestType.JAVA_GET,subUrl, params),provider);

    }


    public static Observable<BaseResp> sendJavaPostRequest(String subUrl, Map<String, Object> params) {

      return sendJavaPostRequest(  subUrl,   params,  null);

    }



    public static Observable<BaseResp> sendJavaPostRequest(String subUrl, Map<String, Object> params,LifecycleProvider provider) {

        return RxAdapter.transFormRequest(postJavaRequest( subUrl, params),provider);

    }


    public static Observable<BaseResp> sendJavaPutRequest(String subUrl, Map<String, Object> params) {

        return  sendJavaPutRequest( subUrl,  params,  null);

    }


    public static Observable<BaseResp> sendJavaPutRequest(String subUrl, Map<String, Object> params,LifecycleProvider provider) {

        return RxAdapter.transFormRequest(putJavaRequest( subUrl, params),provider);

    }


    public static Observable<BaseResp> sendJavaDeleteRequest(String subUrl, Map<String, Object> params) {

        return sendJavaDeleteRequest( subUrl,  params,  null);
    }

    public static Observable<BaseResp> sendJavaDeleteRequest(String subUrl, Map<String, Object> params,LifecycleProvider provider) {

        return RxAdapter.transFormRequest(deleteJavaRequest( subUrl, params) ,provider);
    }



    public static Observable<BaseResp> sendPHPGetRequest(String subUrl, Map<String, Object> params) {

        return  sendPHPGetRequest( subUrl,  params,  null);
    }




    /**
     * Blocks the calling thread. The timeout, in seconds, applies separately to connect, read and
     * write: 10 allows up to 10 s for each. Returns the body text only for a 2xx response, and
     * null on I/O failure, a non-2xx status or a read error.
     */
    public static String getJsonStr(String url, int timeout){

        String jsonStr = null;

        try {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(timeout,TimeUnit.SECONDS);//连接超时（秒）
            builder.readTimeout(timeout,TimeUnit.SECONDS);//读取超时（秒）
            builder.writeTimeout(timeout,TimeUnit.SECONDS);//写入超时（秒）

            OkHttpClient mOkHttpClient = builder.build();



            Request.Builder requestBuilder = new Request.Builder().url(url).get(); // 请求方法为Get

            Request request = requestBuilder.build();

            Call call = mOkHttpClient.newCall(request);

            Response response = null;

            try {
                // An IOException is printed and leaves response null, so the method falls through
                // to return null.
                response = call.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (response != null && response.isSuccessful()) {
                ResponseBody responseBody = response.body();

                try {
                    // OkHttp's string() reads the whole body and closes it, so this path needs no
                    // separate close.
                    jsonStr = responseBody.string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (response != null) {
                // A non-2xx body is discarded, and closing the response releases its connection.
                response.close();
            }

        }catch (Exception e)
        {
            e.printStackTrace();

        }


        return jsonStr;
    }




    /**
     * Observable.create is lazy: nothing is fetched until subscription, and each subscription
     * makes its own request.
     */
    public static Observable<String> getJsonStrAsync(String url, int timeout){


        // Runs the blocking getJsonStr inside the observable, with schedulersTransformer deciding
        // the threads. It emits one value, an empty string in place of null, then completes.
        Observable<String> ret=Observable.create((ObservableEmitter<String> e) ->{

            String res=null;

            res=getJsonStr (url,  timeout) ;

            e.onNext(res != null ? res : "");
            // 手动调用完成
            e.onComplete();
        }).compose(RxAdapter.schedulersTransformer());

        return ret;

    }


    /**
     * Same request setup as getJsonStr, but returns the live body stream. The response stays open,
     * so the caller owns the stream and must close it to release the connection. Returns null on
     * failure or a non-2xx status.
     */
    public static InputStream    syncDownloadAnim(String url, int timeout){

        InputStream inputStream = null;

        try {

            OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.connectTimeout(timeout,TimeUnit.SECONDS);//连接超时（秒）
            builder.readTimeout(timeout,TimeUnit.SECONDS);//读取超时（秒）
            builder.writeTimeout(timeout,TimeUnit.SECONDS);//写入超时（秒）

            OkHttpClient mOkHttpClient = builder.build();



            Request.Builder requestBuilder = new Request.Builder().url(url).get(); // 请求方法为Get

            Request request = requestBuilder.build();

            Call call = mOkHttpClient.newCall(request);

            Response response = null;

            try {
                response = call.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (response != null && response.isSuccessful()) {
                ResponseBody responseBody = response.body();

                if(responseBody != null ) {
                    try {
                        // byteStream is not read here; the data is downloaded as the caller reads
                        // the stream.
                        inputStream = responseBody.byteStream();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (response != null) {
                response.close();
            }

        }catch (Exception e)
        {
            e.printStackTrace();

        }


        return inputStream;
    }


    public static Observable<BaseResp> sendPHPGetRequest(String subUrl, Map<String, Object> params,LifecycleProvider provider) {

        return RxAdapter.transFormRequest(getData(RequestBuilder.RequestType.PHP_GET,subUrl, params),provider);

    }

    public static Observable<BaseResp> sendPHPPostRequest(String subUrl, Map<String, Object> params) {

        return sendPHPPostRequest( subUrl,  params,  null);
    }



    public static Observable<BaseResp> sendPHPPostRequest(String subUrl, Map<String, Object> params,LifecycleProvider provider) {

        return RxAdapter.transFormRequest(postPHPData(subUrl, params),provider);

    }









    /**
     * 上传单个文件
     *
     * @param subUrl 相对路径
     * @param params 额外的参数
     * @param file   上传的文件
     * @return
     */
    public static Observable<BaseResp> uploadFile(String subUrl, Map<String, Object> params, File file, String uploadFileName) {


        // Built as JAVA_POST, so the params are serialized into the JSON body and the URL is
        // signed over them.
        RequestBuilder.Builder builder =getBuilder(RequestBuilder.RequestType.JAVA_POST, subUrl, params);

        MultipartBody.Builder multiBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

        // The media type is fixed whatever the file is. OkHttp reads the file when the request is
        // written, not here.
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);
        multiBuilder.addFormDataPart(uploadFileName, file.getName(),requestBody);


        Set<String> keys = params.keySet();

        for (String key : keys) {

            // String concatenation turns a null value into the text "null".
            multiBuilder.addFormDataPart(key,    params.get(key)+"");

        }

       List<MultipartBody.Part>   multipartBodyParts=  multiBuilder.build().parts();


        JavaPostRequestBody javaPostRequestBody=new JavaPostRequestBody();

        javaPostRequestBody.createBody(MediaType.parse("application/json;charset=UTF-8"),builder.getOrgDataString());


        MultipartBody.Part  part=null;

        // Parts keep their insertion order, so index 0 is the file part added above.
        if (multipartBodyParts.size()!=0) {

            part=multipartBodyParts.get(0);
        }

        Observable<BaseResp> ret = RetrofitManager.getInstance()
                .getService(RetrofitService.class)
                .uploadFile(builder.getFinalRequestUrl(), javaPostRequestBody  ,part);

       return ret;
    }

    /**
     * 上传多个文件
     *
     * @param subUrl     相对路径
     * @param params     额外的参数
     * @param uploadFileName 文件表单字段名
     * @return
     */
    public static Observable<BaseResp> uploadMultyFile(String subUrl, Map<String, Object> params,String uploadFileName,ArrayList<File>  files) {

        // Same JSON body and signed URL as uploadFile; only the multipart parts differ.
        RequestBuilder.Builder builder =getBuilder(RequestBuilder.RequestType.JAVA_POST, subUrl, params);

        MultipartBody.Builder multiBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // An empty list leaves only the JSON body and the param parts.
        for(File file:files) {

            final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

            RequestBody requestBody = RequestBody.create(MEDIA_TYPE_MARKDOWN, file);

            multiBuilder.addFormDataPart(uploadFileName, file.getName(), requestBody);

        }

        Set<String> keys = params.keySet();

        // After the file loop, so each param part is sent once whatever the number of files.
        for (String key : keys) {

            multiBuilder.addFormDataPart(key, params.get(key) + "");

        }

        List<MultipartBody.Part> multipartBodyParts = multiBuilder.build().parts();

        JavaPostRequestBody javaPostRequestBody=new JavaPostRequestBody();

        javaPostRequestBody.createBody(MediaType.parse("application/json;charset=UTF-8"),builder.getOrgDataString());

     Observable<BaseResp> ret = RetrofitManager.getInstance()
                .getService(RetrofitService.class)
                .uploadMultiFiles(builder.getFinalRequestUrl(), javaPostRequestBody  ,multipartBodyParts);

       return ret;
    }

    /**
     * 上传单个文件
     *
     * @param subUrl 相对路径
     * @param params 额外的参数
     * @param file   上传的文件
     * @param uploadFileName 文件表单字段名
     * @return
     */
    public static Observable<BaseResp> uploadFile(String subUrl, Map<String, Object> params, File file, String uploadFileName, LifecycleProvider provider) {

        // Same request as the four-argument uploadFile, wrapped for the given lifecycle.
        return RxAdapter.transFormRequest(uploadFile(subUrl, params, file, uploadFileName),provider);

    }


    /**
     * Copies the params into the builder's own map, so build() removing control keys leaves the
     * caller's map unchanged. A JSONObject under ORIGIN_JSON_STR is still shared and gains the
     * device fields. build() runs before returning, so the getters never throw for callers of this
     * method.
     */
    private static RequestBuilder.Builder getBuilder(RequestBuilder.RequestType requestType,String subUrl, Map<String, Object> params) {

        RequestBuilder.Builder builder = new RequestBuilder.Builder(requestType, subUrl);

        Set<Map.Entry<String, Object>> entries = params.entrySet();

        for (Map.Entry<String, Object> entry : entries) {

            builder.setParams(entry.getKey(), entry.getValue());

        }

        builder.build();

        return builder;

    }
}
