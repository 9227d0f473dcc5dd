package api;

import model.NetworkQuality;

/**
 * Stream reports of the streaming module (CameraLivingView.setQualityListener): a remote camera's
 * status and the network quality of a stream.
 */
public interface QualityListener {
    /** status 0: the remote camera is on; any other value: off. */
    void onRemoteCameraStatusUpdate(String streamId, int status);

    void onNetworkQuality(String streamId, NetworkQuality quality);
}
