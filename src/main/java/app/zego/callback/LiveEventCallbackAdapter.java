/*
 * Turns live-room event codes into PublishEvent values for a PublishCallback, logging every code
 * it receives.
 */
package app.zego.callback;

import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;

import java.util.HashMap;

import listener.PublishCallback;

import event.PublishEvent;

import app.util.Logger2;

public class LiveEventCallbackAdapter implements IZegoLiveEventCallback {
   public PublishCallback listener;

   public LiveEventCallbackAdapter(PublishCallback listener) {
      this.listener = listener;
   }

   @Override
   public void onLiveEvent(int event, HashMap info) {
      StringBuilder message = new StringBuilder();
      message.append("SJZgLiveRoomEventCallback,onLiveEvent,event=");
      message.append(event);
      Logger2.log(message.toString());
      PublishEvent publishEvent = null;
      // Code 3 maps to Publish_BeginRetry, 4 to Publish_RetrySuccess and 6 to
      // Publish_TempDisconnected. Any other code leaves publishEvent null, so the listener is not
      // called. The info map is passed through unchanged.
      if(event != 3) {
         if(event != 4) {
            if(event == 6) {
               publishEvent = PublishEvent.Publish_TempDisconnected;
            }
         } else {
            publishEvent = PublishEvent.Publish_RetrySuccess;
         }
      } else {
         publishEvent = PublishEvent.Publish_BeginRetry;
      }

      if(publishEvent != null) {
         this.listener.onPublishEvent(publishEvent, info);
      }

   }

   @Override
   public void onStreamEvent(int event, String streamId, HashMap info) {
   }
}
