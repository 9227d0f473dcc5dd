/* Stand-in for the Aliyun VOD short-video upload SDK (com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig): retries and timeouts of the upload. */
package com.alibaba.sdk.android.vod.upload.session;

public class VodHttpClientConfig {
    public int maxRetryCount;
    public int connectionTimeout;
    public int socketTimeout;

    public static class Builder {
        private final VodHttpClientConfig config = new VodHttpClientConfig();

        public Builder setMaxRetryCount(int count) {
            config.maxRetryCount = count;
            return this;
        }

        public Builder setConnectionTimeout(int timeout) {
            config.connectionTimeout = timeout;
            return this;
        }

        public Builder setSocketTimeout(int timeout) {
            config.socketTimeout = timeout;
            return this;
        }

        public VodHttpClientConfig build() {
            return config;
        }
    }
}
