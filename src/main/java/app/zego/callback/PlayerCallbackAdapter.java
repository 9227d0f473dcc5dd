/*
 * Forwards part of the SDK's player callbacks to app listeners. Each constructor sets only one of
 * the two listener fields. An instance therefore serves either playback events (state, first audio
 * frame, first rendered video frame, video size) through LivePlayerCallback, or remote camera
 * status through PublishCallback, and drops the other group. Callbacks with empty bodies are
 * ignored.
 */
package app.zego.callback;

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback2;
import com.zego.zegoliveroom.entity.ZegoPlayStats;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;

import q6.LivePlayerCallback;

import listener.PublishCallback;

public class PlayerCallbackAdapter implements IZegoLivePlayerCallback2 {
   public LivePlayerCallback listener;
   public PublishCallback cameraStatusListener;

   /**
    * Leaves cameraStatusListener null, so remote camera status is dropped.
    */
   public PlayerCallbackAdapter(LivePlayerCallback listener) {
      this.listener = listener;
   }

   /**
    * Leaves listener null, so all playback callbacks are dropped.
    */
   public PlayerCallbackAdapter(PublishCallback cameraStatusListener) {
      this.cameraStatusListener = cameraStatusListener;
   }

   @Override
   public void onInviteJoinLiveRequest(int seq, String userId, String userName, String roomId) {
   }

   @Override
   public void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality quality) {
   }

   @Override
   public void onPlayStateUpdate(int stateCode, String streamId) {
      // When listener is null, as after the PublishCallback constructor, the update is dropped.
      LivePlayerCallback listener = this.listener;
      if(listener != null) {
         listener.onPlayStateUpdate(stateCode, streamId);
      }

   }

   @Override
   public void onPlayStatsUpdate(ZegoPlayStats stats) {
   }

   @Override
   public void onPlayVideoSuperResolutionUpdate(String streamId, int state, int errorCode) {
   }

   @Override
   public void onRecvEndJoinLiveCommand(String userId, String userName, String roomId) {
   }

   @Override
   public void onRecvRemoteAudioFirstFrame(String streamId) {
      LivePlayerCallback listener = this.listener;
      if(listener != null) {
         listener.onRecvRemoteAudioFirstFrame(streamId);
      }

   }

   @Override
   public void onRecvRemoteVideoFirstFrame(String streamId) {
   }

   @Override
   public void onRemoteCameraStatusUpdate(String streamId, int status, int reason) {
      // Only the stream id and the status are passed on; reason is dropped.
      PublishCallback cameraStatusListener = this.cameraStatusListener;
      if(cameraStatusListener != null) {
         cameraStatusListener.onCameraStatus(streamId, status);
      }

   }

   @Override
   public void onRemoteMicStatusUpdate(String streamId, int status, int reason) {
   }

   @Override
   public void onRemoteSpeakerStatusUpdate(String streamId, int status, int reason) {
   }

   @Override
   public void onRenderRemoteVideoFirstFrame(String streamId) {
      LivePlayerCallback listener = this.listener;
      if(listener != null) {
         listener.onRenderRemoteVideoFirstFrame(streamId);
      }

   }

   @Override
   public void onVideoDecoderError(int codecId, int errorCode, String streamId) {
   }

   @Override
   public void onVideoSizeChangedTo(String streamId, int width, int height) {
      LivePlayerCallback listener = this.listener;
      if(listener != null) {
         listener.onVideoSizeChangedTo(streamId, width, height);
      }

   }
}
