// Stand-in for Tencent TIMPush (not served), a push service: a plain stand-in with only the members the app calls. No push channel exists here.
package com.tencent.qcloud.tim.push.utils;

public class TIMPushBrandUtil {
    /** 0: a device without a vendor push channel. */
    public static int getDeviceBrandId() {
        return 0;
    }
}
