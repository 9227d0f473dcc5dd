package model;

import java.util.ArrayList;

import config.PushSchemeType;
import t6.AudioConfig;
import t6.LayoutItem;

/** 一场直播的推流配置：房间、主播、流名、混流目标与背景 */
public class MixApiConfig {
    private String roomId;
    private String anchorId;
    private String userId;
    private String token;
    private String streamId;
    private String mixTarget;
    private String pushMediaUrl;
    private String backgroundImage;
    private String[] backgroundImages = new String[3];
    private ArrayList<LayoutItem> layoutRegions = new ArrayList<>();
    private boolean mixDisabled;
    private boolean audioHouse;
    private int retryLimit = 3;
    private PushSchemeType scheme = PushSchemeType.SJPushSchemeType_CDN;
    private AudioConfig audioConfig = new AudioConfig();

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getMixTarget() {
        return mixTarget;
    }

    public String getPushMediaUrl() {
        return pushMediaUrl;
    }

    public void setPushMediaUrl(String pushMediaUrl) {
        this.pushMediaUrl = pushMediaUrl;
        // The push address names the stream last: rtmp://host/app/{streamId}.
        this.streamId = pushMediaUrl == null ? null : pushMediaUrl.substring(pushMediaUrl.lastIndexOf('/') + 1);
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    /** 2、3、4 人 PK 的混流背景 */
    public String[] getBackgroundImages() {
        return backgroundImages;
    }

    public ArrayList<LayoutItem> getLayoutRegions() {
        return layoutRegions;
    }

    public boolean isMixDisabled() {
        return mixDisabled;
    }

    public boolean isAudioHouse() {
        return audioHouse;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public PushSchemeType getScheme() {
        return scheme;
    }

    public void setScheme(PushSchemeType scheme) {
        this.scheme = scheme;
    }

    public AudioConfig getAudioConfig() {
        return audioConfig;
    }
}
