/* Stand-in for the Aliyun VOD short-video upload SDK (com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient): uploads a video with its cover. */
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

public interface VODSVideoUploadClient {
    void init();

    void setRegion(String region);

    void setRecordUploadProgressEnabled(boolean enabled);

    void uploadWithVideoAndImg(VodSessionCreateInfo info, VODSVideoUploadCallback callback);

    void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expriedTime);

    void pause();

    void resume();

    void release();
}
