package com.taltatec;

/**
 * What the app hands the network engine at start: the platform, the API and web base URLs (each
 * ending in "/"), the DES key, the channel, the device id and the URL-signing id and word.
 */
public class TaltaTecEngineInfo {
    public enum PlatForm {
        HaiXiu
    }

    public PlatForm platForm;
    public String apiUrl;
    public String webUrl;
    public boolean isShowLog;
    public String aesKey;
    public String channelId;
    public String idfa;
    public String signAppId;
    public String signWord;

    public TaltaTecEngineInfo(PlatForm platForm, String apiUrl, String webUrl, boolean isShowLog) {
        this.platForm = platForm;
        this.apiUrl = apiUrl;
        this.webUrl = webUrl;
        this.isShowLog = isShowLog;
    }

    /** Where SessionExpireInterceptor trades the login token for a new access token (status -998). */
    public String getGetAccessTokenUrl() {
        return apiUrl + "v2/users/accessToken";
    }
}
