package settings;

/** 语音连麦（混音推 CDN）的设置 */
public class LiveSettings {
    /** 超过此音量算在说话 */
    public static float soundThreshold = 1.0f;
    /** 本端推流名 */
    public static String publishStreamId;
    public static final StreamOptions streamOptions = new StreamOptions();

    public static class StreamOptions {
        private String cdnTarget;

        public String getCdnTarget() {
            return cdnTarget;
        }
    }
}
