package config;

import model.MixApiConfig;

/** 直播 SDK 的全局状态：当前直播配置与推拉流开关 */
public class AppConfig {
    public static final AppConfig instance = new AppConfig();

    /** 当前直播配置，开播时设置 */
    public static MixApiConfig current;
    public static final PublishSettings publishSettings = new PublishSettings();
    public static final PlaySettings playSettings = new PlaySettings();
    /** 直接拉即构流，不走 CDN 地址 */
    public static boolean directPlay;
    /** 连麦时对方全屏 */
    public static boolean linkFullScreen;
    /** 按服务端下发的区域混流 */
    public static boolean customLayout;
    public static boolean debugEnabled;
    public static boolean isLiving;
    public static boolean isAudioLink;

    private boolean landscape;
    private boolean inRoom;

    public String getUserId() {
        return current == null ? null : current.getUserId();
    }

    /** 推流的 CDN 地址 */
    public String getPublishCdnTarget() {
        return current == null ? null : current.getPushMediaUrl();
    }

    /** 转推目标 */
    public String getServerUrl() {
        return publishSettings.getPublishTarget();
    }

    public boolean isLandscape() {
        return landscape;
    }

    public boolean isInRoom() {
        return inRoom;
    }

    public static class PublishSettings {
        private boolean customTarget;
        private String publishTarget;

        public boolean isCustomTarget() {
            return customTarget;
        }

        public String getPublishTarget() {
            return publishTarget;
        }
    }

    public static class PlaySettings {
        private boolean cdnPlayMode;

        public boolean isCdnPlayMode() {
            return cdnPlayMode;
        }
    }
}
