/*
 * Lazily builds one shared Retrofit instance with double-checked locking and hands out service
 * proxies from it. The OkHttp client adds the session-expiry interceptor and sets a hostname
 * verifier and a 10-second connect timeout. It also installs TaltaTecUtil's SSL socket factory and
 * trust managers when an SSL context is returned. Responses go through MyGsonConverterFactory, and
 * calls are adapted to RxJava 2 types. init only stores a context, and the constructor does not
 * read it.
 */
package com.taltatec.retrofit;

import android.content.Context;

import com.taltatec.TaltaTecConstant;
import com.taltatec.TaltaTecEngine;
import com.taltatec.interceptor.SessionExpireInterceptor;
import com.taltatec.resp.gson.MyGsonConverterFactory;
import com.taltatec.utils.TaltaTecUtil;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {
    private Retrofit mRetrofit;
    /**
     * Being volatile, a thread that sees a non-null reference also sees the fully built mRetrofit.
     */
    public static volatile RetrofitManager retrofitManager;
    public static Context mContext;

    private RetrofitManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        boolean isShowLog = TaltaTecEngine.getInstance().isShowLog;

        //添加session过期拦截器
        builder.addInterceptor(new SessionExpireInterceptor());

        SSLContext sslContext = TaltaTecUtil.getDefaultSLLContext();
        // With no SSL context, OkHttp's default socket factory stays in place.
        if (sslContext != null) {
            builder.sslSocketFactory(sslContext.getSocketFactory(), TaltaTecUtil.trustManagers);
        }
        builder.hostnameVerifier(TaltaTecUtil.HOSTNAME_VERIFIER);

        builder.connectTimeout(10L, TimeUnit.SECONDS);

        // Built once; each call's @Url in RetrofitService either replaces this base URL or is
        // resolved against it.
        mRetrofit = new Retrofit.Builder().client(builder.build())
                .addConverterFactory(MyGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(TaltaTecConstant.BASE_JAVA_URL)
                .build();
    }

    public static RetrofitManager getInstance() {
        if (retrofitManager == null) {
            synchronized (RetrofitManager.class) {
                if (retrofitManager == null) {
                    retrofitManager = new RetrofitManager();
                }
            }
        }
        return retrofitManager;
    }

    public static void init(Context context) {
        mContext = context;
    }

    public <T> T getService(Class<T> clz) {
        return mRetrofit.create(clz);
    }

}
