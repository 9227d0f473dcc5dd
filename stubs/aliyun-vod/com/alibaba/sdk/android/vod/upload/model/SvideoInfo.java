/* Stand-in for the Aliyun VOD short-video upload SDK (com.alibaba.sdk.android.vod.upload.model.SvideoInfo): the video's title, description, category and user data. */
package com.alibaba.sdk.android.vod.upload.model;

public class SvideoInfo {
    public String title;
    public String desc;
    public Integer cateId;
    public String userData;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }
}
