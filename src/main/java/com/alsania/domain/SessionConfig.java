/*
 * Holds the process-wide client session settings: device and channel ids, OS and app version data,
 * protocol version, push token, session id, install id and encryption key. getInstance lazily
 * builds one shared instance. Its constructor fills the fixed values, reads the OS release and the
 * package versionName, loads a saved token from LoginPrefs and takes installId from
 * Utils.getMacAddress. getQueryId and getDeviceLabel fetch their values through Main on first use
 * and keep them in fields.
 */
package com.alsania.domain;

import android.os.Build;
import android.text.TextUtils;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import app.util.LoginPrefs;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

public class SessionConfig {
    /**
     * 当前用户Id
     */
    public String deviceId;
    /**
     * 渠道号
     */
    public String channel;
    /**
     * 子渠道号
     */
    public String subChannel;
    /**
     * 手机系统版本
     */
    public String osVersion;
    /**
     * 平台
     */
    public int platform;
    /**
     * 版本编码
     */
    public String sdkVersion;
    /**
     * 协议版本
     */
    public int protocolVersion;
    /**
     * 应用类型
     */
    public int appType;
    /**
     * 软件版本
     */
    public String appVersion;
    public String versionName;
    /**
     * 软件版本代号
     */
    public int versionCode;
    /**
     * 推送token
     */
    public String deviceToken;
    /**
     * 会话ID
     */
    public String sessionId;
    /**
     * 设备号
     */
    public String installId;

    /**
     * 加密解密的秘钥
     */
    public String encryptKey;

    /**
     * Shared instance created by getInstance on its first call. The field is public, so it can
     * also be replaced directly.
     */
    public static SessionConfig instance;

    public String token;

    public String macAddress;

    public String queryId;
    public String deviceLabel = null;

    /**
     * Runs while every field is still unset, so the channel fallback copies deviceId as it stands
     * at that moment. Later setDeviceId calls do not update channel.
     */
    public SessionConfig() {
        if (TextUtils.isEmpty(channel)) {
            channel = deviceId;
        }
        if (TextUtils.isEmpty(subChannel)) {
            subChannel = "";
        }
        osVersion = Build.VERSION.RELEASE;
        platform = 2;
        sdkVersion = "1.5.0";
        protocolVersion = 15;
        appType = 1;
        appVersion = "7.4.0";
        // The application object from ShowSelfApp.getInstance2 must exist before the first
        // getInstance call, because the package info is read from its context.
        versionName = Utils.getPackageInfoOf(ShowSelfApp.getInstance2().getApplicationContext()).versionName;
        versionCode = 61;
        encryptKey = "aaaaaaaaaaaaaaaa";
        // The saved token is taken only when LoginPrefs returns non-null; otherwise token stays
        // null.
        String bel = LoginPrefs.getInstance().getBpi();
        if (bel != null) {
            token = bel;
        }
        // installId comes from Utils.getMacAddress, while the macAddress field itself is not set
        // here.
        installId = Utils.getMacAddress();
    }

    public static SessionConfig getInstance() {
        if (instance == null) {
            instance = new SessionConfig();
        }
        return instance;
    }

    public void setAppType(int type) {
        appType = type;
    }

    public void setQueryId(String id) {
        this.queryId = id;
    }

    public void setDeviceLabel(String deviceLabel) {
        this.deviceLabel = deviceLabel;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getToken() {
        return token;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }


    /**
     * 获取用户id-去掉DU_前缀
     */
    public String getDeviceIdWithoutPrefix() {
        // Example: "DU_123" gives "123". A value without the prefix, such as "123", or null comes
        // back unchanged.
        String uid = getDeviceId();
        if (!TextUtils.isEmpty(uid) && uid.startsWith("DU_"))
            uid = uid.substring("DU_".length());
        return uid;
    }


    public String getChannel() {
        return channel;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getInstallId() {
        return installId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getAppType() {
        return appType;
    }

    public String getQueryId() {
        // Fetched once and cached. If the call throws, the exception is printed, queryId stays
        // null and the next call tries again.
        if (queryId == null) {
            try {
                queryId = Main.getQueryID(ShowSelfApp.getAppContext(), null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return queryId;
    }

    public String getDeviceLabel() {
        if (deviceLabel == null) {
            // the label arrives asynchronously; until then null is returned
            Main.getDeviceLabel(0, new Listener() {
                @Override
                public void handler(String label) {
                    // The listener writes the field when the label arrives, so later calls return
                    // the stored label without asking again.
                    deviceLabel = label;
                }
            });
        }
        return deviceLabel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public int getPlatform() {
        return platform;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInstallId(String installId) {
        this.installId = installId;
    }


    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
