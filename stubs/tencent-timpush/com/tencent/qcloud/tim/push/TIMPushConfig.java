// Stand-in for Tencent TIMPush (not served), a push service: a plain stand-in with only the members the app calls. No push channel exists here.
package com.tencent.qcloud.tim.push;

import android.content.Context;

import com.tencent.qcloud.tim.push.bean.TIMPushJsonBean;

public class TIMPushConfig {
    private static final TIMPushConfig INSTANCE = new TIMPushConfig();
    private Context context;
    private int brandId;
    private String readJsonVersion;
    private TIMPushJsonBean registerPushBean = new TIMPushJsonBean();
    private boolean enableFCMPrivateRing;

    public static TIMPushConfig getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setReadJsonVersion(String version) {
        this.readJsonVersion = version;
    }

    public TIMPushJsonBean getRegisterPushBean() {
        return registerPushBean;
    }

    public void setRegisterPushBean(TIMPushJsonBean bean) {
        this.registerPushBean = bean;
    }

    public void setEnableFCMPrivateRing(boolean enable) {
        this.enableFCMPrivateRing = enable;
    }

    public boolean getEnableNotificationListener() {
        return false;
    }
}
