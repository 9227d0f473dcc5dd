package app.auth;

/**
 * The result of a third-party sign-in. platform uses the login-type numbers of LoginPrefs: 1 Weibo,
 * 2 QQ, 5 WeChat, 7 one-key (phone number). The account fields hold the platform's id of the user;
 * for WeChat the authorisation code stands in guestAccount. uid is the token's expiry time in ms.
 */
public class AuthResult {
    private final int platform;
    private String openId;
    private String accountId;
    private String guestAccount;
    private String token;
    private long uid;
    private String accountType;

    public AuthResult(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getGuestAccount() {
        return guestAccount;
    }

    public void setGuestAccount(String guestAccount) {
        this.guestAccount = guestAccount;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    @Override
    public String toString() {
        return "AuthResult{platform=" + platform + ", openId=" + openId + ", accountId=" + accountId
                + ", accountType=" + accountType + ", uid=" + uid + "}";
    }
}
