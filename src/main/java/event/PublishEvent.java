package event;

/** 推流事件 */
public enum PublishEvent {
    Publish_BeginRetry,
    Publish_RetrySuccess,
    Publish_TempDisconnected
}
