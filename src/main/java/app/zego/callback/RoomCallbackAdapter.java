/*
 * Relays room kick-outs and stream list changes from the SDK to a RoomCallback; the other room
 * callbacks are ignored.
 */
package app.zego.callback;

import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import app.model.StreamUpdate;

import listener.RoomCallback;

public class RoomCallbackAdapter implements IZegoRoomCallback {
   public RoomCallback listener;

   public RoomCallbackAdapter(RoomCallback listener) {
      this.listener = listener;
   }

   @Override
   public void onDisconnect(int errorCode, String roomId) {
   }

   @Override
   public void onFatalError(int errorCode) {
   }

   @Override
   public void onKickOut(int reason, String roomId, String customReason) {
      // A null listener drops the kick-out.
      RoomCallback listener = this.listener;
      if(listener != null) {
         listener.onKickOut(reason, roomId, customReason);
      }

   }

   @Override
   public void onNetworkQuality(String userId, int txQuality, int rxQuality) {
   }

   @Override
   public void onReconnect(int errorCode, String roomId) {
   }

   @Override
   public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {
   }

   @Override
   public void onRoomInfoUpdated(ZegoRoomInfo info, String roomId) {
   }

   @Override
   public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streams, String roomId) {
   }

   @Override
   public void onStreamUpdated(int type, ZegoStreamInfo[] streams, String roomId) {
      // If the listener or the stream array is null, nothing is reported.
      if(this.listener != null && streams != null) {
         // 2002 = streams removed, 2001 = streams added
         StreamUpdate update = null;
         if(type == 2002) {
            update = StreamUpdate.DELETE;
         } else if(type == 2001) {
            update = StreamUpdate.ADD;
         }

         // Ids keep the order of the SDK array. Any type other than the two codes leaves update
         // null, and that null is still passed to the listener with the ids.
         String[] streamIds = new String[streams.length];

         for(int i = 0; i < streams.length; ++i) {
            streamIds[i] = streams[i].streamID;
         }

         // An empty stream array is still forwarded, as an empty id array.
         this.listener.onStreamUpdate(update, streamIds, roomId);
      }

   }

   @Override
   public void onTempBroken(int errorCode, String roomId) {
   }

   @Override
   public void onTokenWillExpired(String roomId, int remainTime) {
   }
}
