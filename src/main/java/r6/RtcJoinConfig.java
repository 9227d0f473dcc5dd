package r6;

/** 进入直播服务的用户信息 */
public class RtcJoinConfig {
    private boolean testMode;
    private String userId;
    private String token;

    public boolean isTestMode() {
        return testMode;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
