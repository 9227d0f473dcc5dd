package com.alsania.domain;

import java.io.Serializable;

/**
 * The logged-in user: the "loginresult" of the login reply, saved and loaded by AppPrefs
 * (saveLoginInfo / loadCurrentUser). Members read under several names share one field.
 */
public class UserInfo2 implements Serializable {
    public int discoverIndex;
    public int homepageIndex;
    public int liveshowIndex;
    public int messageboxIndex;
    private String sessionId;
    private String userName;
    private int gender;
    private int userId;
    private int showId;
    private String email;
    private int emailStatus;
    private String avatar;
    private int photoNum;
    private String mobile;
    private String accountString;
    private int mobileStatus;
    private int notificationInterval;
    private int skyVersion;
    private String skey;
    private String appVersion;
    private int alterPwd;
    private String appUrl;
    private int xmppPort;
    private String xmppServer;
    private int clientTimeout;
    private int clientRetryTimes;
    private String sinaWeiboId;
    private String qqOpenId;
    private String renrenId;
    private int loginType;
    private String accessToken;
    private int partner;
    private String intro;
    private String shallInputDefault;
    private String shallInputSecret;
    private String shallInputLoudspeak;
    private String shallInputAlsavan;
    private int roomPosterDisplay;
    private long crHours;
    private int wealthCredit;
    private int spvSwitch;
    private int creditLevel;
    private int viewStatus;
    private int rowAnchorNum;
    private boolean whiteUser;
    private int roomId;
    private String account;
    private int accountType;
    private int appType;
    private String encryptKey;
    private int versionCode;
    private int protocolVersion;
    private String unionId;
    private int homeType;
    private int juvenileState;
    private int ageGroup;
    private int userLevel;
    private int userType;
    private boolean privileged;
    private int idCheckStatus;
    private String aliToken;
    private boolean whiteListOpen;
    public String checkPrompt;
    public boolean md5Check;
    public String redirectUrl;
    private String rankText;
    private String rtcToken;

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionToken() {
        return sessionId;
    }

    public String getSessionKey() {
        return sessionId;
    }

    public String getToken() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return userName;
    }

    public String getNickName() {
        return userName;
    }

    public String getName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNickname(String userName) {
        this.userName = userName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getUserId() {
        return userId;
    }

    public int getPropUrl() {
        return userId;
    }

    public int getUid() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getShowId() {
        return showId;
    }

    public int getAccountId() {
        return showId;
    }

    public int getLoginAccountId() {
        return showId;
    }

    /** The id that the user's share links carry ("shareId"): the public show id. */
    public int getShareId() {
        return showId;
    }

    public void setShowId(int showId) {
        this.showId = showId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getEmailStatus() {
        return emailStatus;
    }

    public void setEmailStatus(int emailStatus) {
        this.emailStatus = emailStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String mobile) {
        this.mobile = mobile;
    }

    public void setPhoneNumber(String mobile) {
        this.mobile = mobile;
    }

    public String getAccountString() {
        return accountString;
    }

    public String getLoginName() {
        return accountString;
    }

    public void setAccountString(String accountString) {
        this.accountString = accountString;
    }

    public int getMobileStatus() {
        return mobileStatus;
    }

    public int getBindMobileStatus() {
        return mobileStatus;
    }

    public int getBindStatus() {
        return mobileStatus;
    }

    public int getPhoneBindState() {
        return mobileStatus;
    }

    public void setMobileStatus(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public void setBindStatus(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public void setBindPhone(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public void setPhoneBind(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public void setPhoneBound(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public void setMobileBound(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public void setPhoneBindState(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public void setBindType(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public int getNotificationInterval() {
        return notificationInterval;
    }

    public int getClientRefreshTime() {
        return notificationInterval;
    }

    public void setNotificationInterval(int notificationInterval) {
        this.notificationInterval = notificationInterval;
    }

    public int getSkyVersion() {
        return skyVersion;
    }

    public void setSkyVersion(int skyVersion) {
        this.skyVersion = skyVersion;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getAlterPwd() {
        return alterPwd;
    }

    public void setAlterPwd(int alterPwd) {
        this.alterPwd = alterPwd;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public int getXmppPort() {
        return xmppPort;
    }

    public int getOpenfirePort() {
        return xmppPort;
    }

    public void setXmppPort(int xmppPort) {
        this.xmppPort = xmppPort;
    }

    public String getXmppServer() {
        return xmppServer;
    }

    public String getOpenfireIp() {
        return xmppServer;
    }

    public void setXmppServer(String xmppServer) {
        this.xmppServer = xmppServer;
    }

    public int getClientTimeout() {
        return clientTimeout;
    }

    public void setClientTimeout(int clientTimeout) {
        this.clientTimeout = clientTimeout;
    }

    public int getClientRetryTimes() {
        return clientRetryTimes;
    }

    public void setClientRetryTimes(int clientRetryTimes) {
        this.clientRetryTimes = clientRetryTimes;
    }

    public String getSinaWeiboId() {
        return sinaWeiboId;
    }

    public void setSinaWeiboId(String sinaWeiboId) {
        this.sinaWeiboId = sinaWeiboId;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public String getRenrenId() {
        return renrenId;
    }

    public void setRenrenId(String renrenId) {
        this.renrenId = renrenId;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getPartner() {
        return partner;
    }

    public void setPartner(int partner) {
        this.partner = partner;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getShallInputDefault() {
        return shallInputDefault;
    }

    public void setShallInputDefault(String shallInputDefault) {
        this.shallInputDefault = shallInputDefault;
    }

    public String getShallInputSecret() {
        return shallInputSecret;
    }

    public void setShallInputSecret(String shallInputSecret) {
        this.shallInputSecret = shallInputSecret;
    }

    public String getShallInputLoudspeak() {
        return shallInputLoudspeak;
    }

    public void setShallInputLoudspeak(String shallInputLoudspeak) {
        this.shallInputLoudspeak = shallInputLoudspeak;
    }

    public String getShallInputAlsavan() {
        return shallInputAlsavan;
    }

    public void setShallInputAlsavan(String shallInputAlsavan) {
        this.shallInputAlsavan = shallInputAlsavan;
    }

    public int getRoomPosterDisplay() {
        return roomPosterDisplay;
    }

    public void setRoomPosterDisplay(int roomPosterDisplay) {
        this.roomPosterDisplay = roomPosterDisplay;
    }

    public long getRegisterHours() {
        return crHours;
    }

    public void setCrHours(long crHours) {
        this.crHours = crHours;
    }

    public int getWealthCredit() {
        return wealthCredit;
    }

    public int getWealth() {
        return wealthCredit;
    }

    public void setWealthCredit(int wealthCredit) {
        this.wealthCredit = wealthCredit;
    }

    public int getSpvSwitch() {
        return spvSwitch;
    }

    public void setSpvSwitch(int spvSwitch) {
        this.spvSwitch = spvSwitch;
    }

    public int getCreditLevel() {
        return creditLevel;
    }

    public void setCreditLevel(int creditLevel) {
        this.creditLevel = creditLevel;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public int getRowAnchorNum() {
        return rowAnchorNum;
    }

    // Video-call and system-match switches of the settings page, as the login result carries them
    // under the keys the page writes back (v2/users/{uid}/detailinfo).
    private boolean callSettingsVisible;
    private int videoCallStatus;
    private int recommendPoolStatus;
    private int accountStatus;

    public boolean isCallSettingsVisible() {
        return callSettingsVisible;
    }

    public void setCallSettingsVisible(boolean callSettingsVisible) {
        this.callSettingsVisible = callSettingsVisible;
    }

    public int getVideoCallStatus() {
        return videoCallStatus;
    }

    public void setVideoCallStatus(int videoCallStatus) {
        this.videoCallStatus = videoCallStatus;
    }

    public int getRecommendPoolStatus() {
        return recommendPoolStatus;
    }

    public void setRecommendPoolStatus(int recommendPoolStatus) {
        this.recommendPoolStatus = recommendPoolStatus;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setRowAnchorNum(int rowAnchorNum) {
        this.rowAnchorNum = rowAnchorNum;
    }

    public boolean isWhiteUser() {
        return whiteUser;
    }

    public void setWhiteUser(boolean whiteUser) {
        this.whiteUser = whiteUser;
    }

    public int getRoomId() {
        return roomId;
    }

    /** Only an anchor has a room of their own. */
    public boolean isAnchor() {
        return roomId > 0;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public int getHomeType() {
        return homeType;
    }

    public int getAppMode() {
        return homeType;
    }

    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    public int getJuvenileState() {
        return juvenileState;
    }

    public int getModeState() {
        return juvenileState;
    }

    public void setJuvenileState(int juvenileState) {
        this.juvenileState = juvenileState;
    }

    public int getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(int ageGroup) {
        this.ageGroup = ageGroup;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int getLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public boolean getPrivileged() {
        return privileged;
    }

    public boolean isPrivileged() {
        return privileged;
    }

    public boolean hasRankPrivilege() {
        return privileged;
    }

    public void setPrivileged(boolean privileged) {
        this.privileged = privileged;
    }

    public int getIdCheckStatus() {
        return idCheckStatus;
    }

    public void setIdCheckStatus(int idCheckStatus) {
        this.idCheckStatus = idCheckStatus;
    }

    public void setIdCheckState(int idCheckStatus) {
        this.idCheckStatus = idCheckStatus;
    }

    public void setIdCheckType(int idCheckStatus) {
        this.idCheckStatus = idCheckStatus;
    }

    public String getAliToken() {
        return aliToken;
    }

    public void setAliToken(String aliToken) {
        this.aliToken = aliToken;
    }

    public boolean isWhiteListOpen() {
        return whiteListOpen;
    }

    public void setWhiteListOpen(boolean whiteListOpen) {
        this.whiteListOpen = whiteListOpen;
    }

    public void setCheckPrompt(String checkPrompt) {
        this.checkPrompt = checkPrompt;
    }

    public void setMd5Check(boolean md5Check) {
        this.md5Check = md5Check;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public boolean isPhoneBound() {
        return mobileStatus == 1;
    }

    /** Visitor logins are saved with login type 4 (LoginPrefs.isVisitorLogin). */
    public boolean isVisitor() {
        return loginType == 4;
    }

    /** 1 for a visitor login, else 0. */
    public int getVisitorFlag() {
        return isVisitor() ? 1 : 0;
    }

    /** 1 when the user has written a sign (intro), else 0. */
    public int getSignType() {
        return intro == null || intro.isEmpty() ? 0 : 1;
    }

    /** When the account was created, in ms, from the hours since registration. */
    public long getCreateTime() {
        return System.currentTimeMillis() - crHours * 3600000L;
    }

    private int realPersonStatus; // 真人头像认证状态, 1 certified

    public int getRealPersonStatus() {
        return realPersonStatus;
    }

    public void setRealPersonStatus(int realPersonStatus) {
        this.realPersonStatus = realPersonStatus;
    }

    public String getAccountIdText() {
        return String.valueOf(showId);
    }

    public String getRankText() {
        return rankText;
    }

    public String getRtcToken() {
        return rtcToken;
    }

    /** The splash ad of the login reply ("loadingAd"): image, link and seconds shown. */
    public LoadingAd loadingAd;

    public static class LoadingAd implements Serializable {
        public String image;
        public String ref_html;
        public int interv;
    }
}
