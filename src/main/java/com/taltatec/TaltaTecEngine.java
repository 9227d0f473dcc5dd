package com.taltatec;

import com.taltatec.utils.SJSharedPreferencesUtil;

/**
 * The network engine of the Retrofit layer: holds the engine info the app starts it with, the access
 * token, and the app's callback for the current screen, the tokens and session expiry.
 */
public class TaltaTecEngine {

    /** What the app tells the engine; ShowSelfApp registers it at start. */
    public interface TaltaTecCallBack {
        String getCurrentActName();

        void sessionExpire();

        void onReceiveAccessToken(String accessToken);

        String getAccessToken();

        String getLoginToken();
    }

    private static TaltaTecEngine instance;

    public boolean isShowLog;
    private TaltaTecEngineInfo netEngineInfo;
    private TaltaTecCallBack callBack;
    private String accessToken;

    public static synchronized TaltaTecEngine getInstance() {
        if (instance == null) {
            instance = new TaltaTecEngine();
        }
        return instance;
    }

    public void init(TaltaTecEngineInfo info) {
        netEngineInfo = info;
        isShowLog = info.isShowLog;
        TaltaTecConstant.BASE_JAVA_URL = info.apiUrl;
        TaltaTecConstant.BASE_PHP_URL = info.apiUrl;
    }

    public TaltaTecEngineInfo getNetEngineInfo() {
        return netEngineInfo;
    }

    public void setCallBack(TaltaTecCallBack callBack) {
        this.callBack = callBack;
    }

    public String getAesKey() {
        return netEngineInfo != null ? netEngineInfo.aesKey : null;
    }

    public String getChannelId() {
        return netEngineInfo != null ? netEngineInfo.channelId : null;
    }

    public String getIdfa() {
        return netEngineInfo != null ? netEngineInfo.idfa : null;
    }

    public String getSignAppId() {
        return netEngineInfo != null ? netEngineInfo.signAppId : null;
    }

    public String getSignWord() {
        return netEngineInfo != null ? netEngineInfo.signWord : null;
    }

    /** No Baidu push in this build: both ids are sent empty. */
    public String getBaidu_userid() {
        return "";
    }

    public String getBaidu_channelid() {
        return "";
    }

    public String getNetErrorStr() {
        return "网络异常，请稍后重试";
    }

    public String getCurrentActName() {
        return callBack != null ? callBack.getCurrentActName() : null;
    }

    /** The app's token first, then the one the engine received or saved at login. */
    public String getAccessToken() {
        String token = callBack != null ? callBack.getAccessToken() : null;
        return token != null && !token.isEmpty() ? token : accessToken;
    }

    public String getLoginToken() {
        return callBack != null ? callBack.getLoginToken() : null;
    }

    /** A refreshed token (status -998): kept here and handed to the app. */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        TaltaTecLoginResultInfo info = SJSharedPreferencesUtil.getLoginInfo();
        info.setAccessToken(accessToken);
        SJSharedPreferencesUtil.saveLoginInfo(info);
        if (callBack != null) {
            callBack.onReceiveAccessToken(accessToken);
        }
    }

    /** At login: the session id of the login reply is the engine's token. */
    public void saveTaltaTecLoginInfo(String sessionId) {
        this.accessToken = sessionId;
        TaltaTecLoginResultInfo info = new TaltaTecLoginResultInfo();
        info.setAccessToken(sessionId);
        SJSharedPreferencesUtil.saveLoginInfo(info);
    }

    public void sessionExpire() {
        if (callBack != null) {
            callBack.sessionExpire();
        }
    }
}
