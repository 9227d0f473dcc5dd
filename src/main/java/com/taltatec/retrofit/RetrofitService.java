/*
 * Declares the HTTP endpoints. Every method takes its URL at call time through @Url, so one
 * interface serves any path. Each returns an RxJava Observable of BaseResp produced by the custom
 * converter.
 */
package com.taltatec.retrofit;

import com.taltatec.resp.BaseResp;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface RetrofitService {

    /**
     * Sends the whole payload as a single url-encoded form field named jsonstr.
     */
    @POST
    @FormUrlEncoded
    Observable<BaseResp> postData(@Url String url, @Field("jsonstr") String body);

    @GET
    Observable<BaseResp> getData(@Url String url);

    /**
     * Headers are supplied per call; Retrofit converts each value to a string.
     */
    @POST
    Observable<BaseResp> postDataNormal(@HeaderMap Map<String, Object> headers, @Url String url, @Body RequestBody body);

    @GET
    Observable<BaseResp> getDataNormal(@HeaderMap Map<String, Object> headers, @Url String url);

    /**
     * The caller builds the RequestBody, so the caller also chooses its content type.
     */
    @POST
    Observable<BaseResp> postDataJava(@Url String url, @Body RequestBody baseReq);

    @PUT
    Observable<BaseResp> putDataJava(@Url String url, @Body RequestBody baseReq);

    @DELETE
    Observable<BaseResp> deleteDataJava(@Url String url);

    //使用Multipart必须为POST请求
    @Multipart
    @POST
    Observable<BaseResp> uploadFile(@Url String url, @Part("data") RequestBody description, @Part MultipartBody.Part file);

    /**
     * Each part in the list is sent as its own part, next to the "data" part.
     */
    @Multipart
    @POST
    Observable<BaseResp> uploadMultiFiles(@Url String url, @Part("data") RequestBody description, @Part List<MultipartBody.Part> files);
}
