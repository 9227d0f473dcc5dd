package listener;

import java.util.HashMap;

import event.PublishEvent;

/** 推流回调 */
public interface PublishCallback {
    /** stateCode 0 表示推流成功，其余为 -105 */
    void onPublishState(int stateCode, String streamId);

    void onPublishEvent(PublishEvent event, HashMap info);

    void onQualityUpdate(String streamId, int quality);

    void onCameraStatus(String streamId, int status);

    void onVideoEncoderError(int codecId, int errorCode, int channelIndex);
}
