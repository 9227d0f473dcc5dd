/*
 * Implements the second publisher callback interface, acting only on video encoder errors; all
 * other callbacks are ignored.
 */
package app.zego.callback;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback2;

import listener.PublishCallback;

import app.util.Logger2;

public class PublisherCallbackAdapter implements IZegoLivePublisherCallback2 {
   public ZegoLiveRoom liveRoom;
   public PublishCallback listener;

   public PublisherCallbackAdapter(ZegoLiveRoom liveRoom, PublishCallback listener) {
      this.liveRoom = liveRoom;
      this.listener = listener;
   }

   @Override
   public void onCaptureVideoFirstFrame(int channelIndex) {
   }

   @Override
   public void onCaptureVideoSizeChangedTo(int width, int height, int channelIndex) {
   }

   @Override
   public void onPreviewVideoFirstFrame(int channelIndex) {
   }

   @Override
   public void onSendLocalAudioFirstFrame(int channelIndex) {
   }

   @Override
   public void onSendLocalVideoFirstFrame(int channelIndex) {
   }

   @Override
   public void onVideoEncoderChanged(int fromCodecId, int toCodecId, int channelIndex) {
   }

   @Override
   public void onVideoEncoderError(int codecId, int errorCode, int channelIndex) {
      StringBuilder message = new StringBuilder();
      message.append("onVideoEncoderError,stateCode:");
      message.append(errorCode);
      Logger2.log(message.toString());
      // With a listener set, the codec id on the live room is reset through setVideoCodecId(0, 0)
      // before the error is forwarded, so the listener sees the error after that change. Without a
      // listener, the error is only logged.
      if(this.listener != null) {
         this.liveRoom.setVideoCodecId(0, 0);
         this.listener.onVideoEncoderError(codecId, errorCode, channelIndex);
      }

   }

   @Override
   public void onVideoObjectSegmentationStateChanged(int state, int channelIndex, int errorCode) {
   }
}
