// Stand-in for the Zego LiveRoom SDK (legacy, not served): only the members the app calls.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoPlayStats;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;

public interface IZegoLivePlayerCallback2 {
    void onPlayStateUpdate(int stateCode, String streamId);

    void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality quality);

    void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId);

    void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId);

    void onVideoSizeChangedTo(String streamId, int width, int height);

    void onRecvRemoteAudioFirstFrame(String streamId);

    void onRecvRemoteVideoFirstFrame(String streamId);

    void onRenderRemoteVideoFirstFrame(String streamId);

    void onRemoteCameraStatusUpdate(String streamId, int status, int reason);

    void onRemoteMicStatusUpdate(String streamId, int status, int reason);

    void onRemoteSpeakerStatusUpdate(String streamId, int status, int reason);

    void onVideoDecoderError(int codecId, int errorCode, String streamId);

    void onPlayVideoSuperResolutionUpdate(String streamId, int state, int errorCode);

    void onPlayStatsUpdate(ZegoPlayStats stats);
}
