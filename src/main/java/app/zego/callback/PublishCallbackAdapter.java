/*
 * Passes publish quality and publish state from the SDK on to a PublishCallback, logging each raw
 * state code.
 */
package app.zego.callback;

import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

import listener.PublishCallback;

import app.util.Logger2;

import java.util.HashMap;

public class PublishCallbackAdapter implements IZegoLivePublisherCallback {
   public PublishCallback listener;

   public PublishCallbackAdapter(PublishCallback listener) {
      this.listener = listener;
   }

   @Override
   public void onCaptureAudioFirstFrame() {
   }

   @Override
   public void onCaptureVideoFirstFrame() {
   }

   @Override
   public void onCaptureVideoSizeChangedTo(int width, int height) {
   }

   @Override
   public void onJoinLiveRequest(int seq, String userId, String userName, String roomId) {
   }

   @Override
   public void onPublishQualityUpdate(String streamId, ZegoPublishStreamQuality quality) {
      PublishCallback listener = this.listener;
      if(listener != null) {
         // Only the numeric quality field of the stats object is forwarded.
         listener.onQualityUpdate(streamId, quality.quality);
      }

   }

   @Override
   public void onPublishStateUpdate(int stateCode, String streamId, HashMap streamInfo) {
      boolean success;
      // The raw code is reduced to two outcomes: 0 stays 0 and every other code becomes -105, so
      // 1000, for example, is reported as -105. The raw value appears only in the log written
      // below.
      if(stateCode == 0) {
         success = true;
      } else {
         success = false;
      }

      StringBuilder message = new StringBuilder();
      message.append("onPublishStateUpdate,stateCode:");
      message.append(stateCode);
      Logger2.log(message.toString());
      PublishCallback listener = this.listener;
      if(listener != null) {
         if(success) {
            stateCode = 0;
         } else {
            stateCode = -105;
         }

         listener.onPublishState(stateCode, streamId);
      }

   }
}
