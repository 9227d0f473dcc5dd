/*
 * Holds an optional shared OkHttpClient that callers may assign. getClient falls back to a freshly
 * built client when it is null.
 */
package net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public abstract class HttpClientHolder {

    /**
     * Public and non-final, so any code can assign it. getClient reads it without synchronization.
     */
    public static OkHttpClient client;

    /**
     * 供基础网络框架使用的 OkHttpClient。
     * 未设置静态实例时，新建一个连接超时为 10 秒的 OkHttpClient（不会缓存）。
     *
     * @return 返回 OkHttpClient。
     */
    public static OkHttpClient getClient() {
        return client == null ? new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build() : client;
    }

}
