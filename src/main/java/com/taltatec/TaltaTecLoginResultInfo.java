package com.taltatec;

/**
 * The engine's saved login: the access token sent with each request.
 */
public class TaltaTecLoginResultInfo {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
