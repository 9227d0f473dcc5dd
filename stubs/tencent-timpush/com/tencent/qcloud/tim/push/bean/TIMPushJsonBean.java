// Stand-in for Tencent TIMPush (not served), a push service: a plain stand-in with only the members the app calls. No push channel exists here.
package com.tencent.qcloud.tim.push.bean;

public class TIMPushJsonBean {
    private String fcmPushChannelId;
    private String fcmPushChannelSoundName;

    public void setFcmPushChannelId(String id) {
        this.fcmPushChannelId = id;
    }

    public void setFcmPushChannelSoundName(String name) {
        this.fcmPushChannelSoundName = name;
    }
}
