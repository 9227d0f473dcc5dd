package app.model;

/** 直播事件 */
public enum LiveEventType {
    PLAY_START(0),
    RETRY_PLAY_START(1),
    RETRY_PLAY_SUCCESS(2),
    RETRY_PUBLISH_START(3),
    RETRY_PUBLISH_SUCCESS(4),
    RETRY_PUBLISH_FAIL(6);

    private final int code;

    LiveEventType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
