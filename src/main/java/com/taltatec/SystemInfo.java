package com.taltatec;

import android.os.Build;

import com.alsania.domain.SessionConfig;

/**
 * The device and app fields of every request (RequestBuilder.addLocationAndSession), read from the
 * app's SessionConfig.
 */
public class SystemInfo {
    private static SystemInfo instance;

    public static synchronized SystemInfo getInstance() {
        if (instance == null) {
            instance = new SystemInfo();
        }
        return instance;
    }

    /** The installed version name, sent as android_appver and ver. */
    public String getA_appver() {
        return SessionConfig.getInstance().getVersionName();
    }

    public String getAppVersion() {
        return SessionConfig.getInstance().getAppVersion();
    }

    /** The version of the DES key in use (skeyver). */
    public int getsKeyVersion() {
        return SessionConfig.getInstance().getVersionCode();
    }

    /** 2: Android. */
    public int getTerminal() {
        return SessionConfig.getInstance().platform;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getIdfa() {
        String idfa = TaltaTecEngine.getInstance().getIdfa();
        return idfa != null ? idfa : SessionConfig.getInstance().getDeviceId();
    }

    public String getMacaddr() {
        return SessionConfig.getInstance().getInstallId();
    }

    /** The device model, sent as gd. */
    public String getSensor() {
        return Build.MODEL;
    }
}
