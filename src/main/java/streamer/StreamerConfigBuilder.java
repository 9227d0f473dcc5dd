package streamer;

import model.MixApiConfig;

/**
 * The push configuration a room host fills in before CameraLivingView.startLive: push URL, room,
 * anchor and quality on top of the defaults of MixApiConfig.
 */
public class StreamerConfigBuilder extends MixApiConfig {
    private String anchorUid;
    private String anchorNickname;
    private String quality;
    private boolean enabled;

    public void setPushUrl(String pushUrl) {
        setPushMediaUrl(pushUrl);
    }

    public void setAnchorUid(String anchorUid) {
        this.anchorUid = anchorUid;
    }

    public void setAnchorNickname(String anchorNickname) {
        this.anchorNickname = anchorNickname;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String getAnchorId() {
        return anchorUid;
    }

    public String getAnchorNickname() {
        return anchorNickname;
    }

    public String getQuality() {
        return quality;
    }

    /** Mixing runs only for an enabled configuration. */
    @Override
    public boolean isMixDisabled() {
        return !enabled;
    }
}
