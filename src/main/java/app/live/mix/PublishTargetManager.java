/*
 * Controls relaying a Zego live stream to an extra publish target and tracks stream changes in a
 * room. login installs the room callback and joins a room whose id and name are both the given
 * streamId. On success it starts publishing under the IdEncoder stream id and reports the streams
 * already in the room to the MixerCallback; after that, RoomCallback forwards stream changes while
 * started is true. updatePublishTarget adds or removes a relay URL and remembers the last
 * streamId, and stop uses that id to delete the target at the configured server URL before logging
 * out.
 */
package app.live.mix;

import android.text.TextUtils;

import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.callback.IZegoUpdatePublishTargetCallback;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.concurrent.CopyOnWriteArrayList;

import config.AppConfig;

import s6.MixerCallback;

import u6.IdEncoder;
import app.util.Logger2;

/**
 * @desc: zego 转推流控制器
 */
public class PublishTargetManager {

    /**
     * Last stream id given to updatePublishTarget; stop treats a non-empty value as a target to
     * remove and then resets it to an empty string.
     */
    public String streamId;

    public ZegoLiveRoom liveRoom;
    public RoomCallback roomCallback;
    /**
     * Blocks repeated login calls and gates RoomCallback.onStreamUpdated; it becomes true before
     * the login request completes and false at the start of stop.
     */
    public boolean started = false;

    public MixerCallback listener;

    public CopyOnWriteArrayList publishTargets = new CopyOnWriteArrayList();
    public PublishTargetManager(ZegoLiveRoom campaignRoom) {
        liveRoom = campaignRoom;
        roomCallback = new RoomCallback();
    }

    //设置转推地址
    public void updatePublishTarget(final String targetUrl, String streamId, boolean isAdd) {
        Logger2.log("设置转推流，targetUrl="+targetUrl+",streamId="+streamId+",isAdd="+isAdd);
        this.streamId = streamId;
        // 添加转推
        if (isAdd) {
            Logger2.log("ZGTuiTaManager start addPublishTarget");
            // Both the immediate boolean and the callback's errorCode are only logged; no result
            // reaches the caller.
            boolean isSuccess = liveRoom.addPublishTarget(targetUrl, streamId, new IZegoUpdatePublishTargetCallback() {
                @Override
                public void onUpdatePublishTargetState(int errorCode, String streamID) {
                    Logger2.log("ZGTuiTaManager addPublishTarget,addPublishTarget,errorCode="+errorCode+",streamID="+streamID+",targetUrl="+targetUrl);
                }
            });
            Logger2.log("ZGTuiTaManager addPublishTarget,isSuccess="+isSuccess);
        }
        // 删除转推
        else {
            Logger2.log("ZGTuiTaManager start deletePublishTarget");
            // Deletion's return value is not read, and the callback only logs.
            liveRoom.deletePublishTarget(targetUrl, streamId, new IZegoUpdatePublishTargetCallback() {
                @Override
                public void onUpdatePublishTargetState(int errorCode, String streamID) {
                    Logger2.log("ZGTuiTaManager deletePublishTarget,errorCode="+errorCode+",streamID="+streamID);
                }
            });
        }
    }

    public void login(String streamId, MixerCallback listener) {
        // A second login while started is ignored, even with a different streamId or listener.
        if(started) return;
        started = true;
        this.listener = listener;

        liveRoom.setZegoRoomCallback(roomCallback);

        // 第三个参数为房间角色
        liveRoom.loginRoom(streamId, streamId, 1,new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                // Only errorCode 0 starts publishing. Streams already in the room are reported as
                // type 0, the same code onStreamUpdated uses for type 2001; a null or empty list
                // sends no callback.
                if(errorCode == 0) {
                    liveRoom.startPublishing(IdEncoder.getStreamId(), IdEncoder.getStreamId(),0, "android");
                    if(zegoStreamInfos != null && zegoStreamInfos.length >0) {
                        String[] streamIds = new String[zegoStreamInfos.length];
                        for(int i = 0; i < zegoStreamInfos.length; ++i) {
                            streamIds[i] = zegoStreamInfos[i].streamID;
                        }
                        listener.onStreamsUpdated(0, streamIds);
                    }
                }else{
                    Logger2.log("ZGTuiTaManager loginRoom fail,errorcode="+errorCode);
                }
            }
        });
    }

    public void stop() {
        // Cleared first so any onStreamUpdated arriving during teardown is dropped.
        started = false;

        if(!TextUtils.isEmpty(streamId)) {
            // Removes the relay target using the server URL from AppConfig and the remembered
            // streamId, then clears the id so a second stop skips this step.
            String serverUrl = AppConfig.instance.getServerUrl();
            updatePublishTarget(serverUrl, streamId, false);
            streamId = "";
        }

        // The room callback is detached before publishing stops and the room is left.
        liveRoom.setZegoRoomCallback(null);
        liveRoom.stopPublishing();
        liveRoom.logoutRoom();
    }

    /**
     * Only onStreamUpdated does any work; every other room event is ignored.
     */
    public class RoomCallback implements IZegoRoomCallback {
        @Override
        public void onKickOut(int reason, String roomId, String customReason) {
        }

        @Override
        public void onDisconnect(int errorCode, String roomId) {
        }

        @Override
        public void onReconnect(int errorCode, String roomId) {
        }

        @Override
        public void onTempBroken(int errorCode, String roomId) {
        }

        @Override
        public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {
            if(!started) {
                return;
            }
            // Copies just the stream ids, keeping the order of streamList.
            String[] streamIds = new String[streamList.length];
            for(int i = 0; i < streamList.length; ++i) {
                streamIds[i] = streamList[i].streamID;
            }

            // 按流更新类型通知监听者
            if(type == 2001) {
                // Type 2001 reaches the listener as 0 and type 2002 as 1; any other type is
                // dropped.
                listener.onStreamsUpdated(0, streamIds);
            }else if(type == 2002) {
                listener.onStreamsUpdated(1, streamIds);
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomId) {
        }

        @Override
        public void onRecvCustomCommand(String userId, String userName, String content, String roomId) {
        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo info, String roomId) {
        }

        @Override
        public void onNetworkQuality(String userId, int txQuality, int rxQuality) {
        }

        @Override
        public void onFatalError(int errorCode) {
        }

        @Override
        public void onTokenWillExpired(String roomId, int remainTimeInSecond) {
        }

    }
}
