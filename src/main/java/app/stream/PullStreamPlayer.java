/*
 * Plays a pulled live stream through the live service and reports its outcome to PlayerCallback as
 * state codes. 0 means success and the SDK's code is passed on for a failure. -1 is sent when the
 * start fails, no success arrives within three seconds, or a sixth retry begins. The idle flag is
 * set once a -1 has been reported, which silences later timeout and retry checks. The Handler's
 * pending check is cleared by each new play, stop or forwarded failure.
 */
package app.stream;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

import app.player.PlayerCallback;
import app.player.StreamPlayer;
import liveservice.BaseLiveService;
import app.util.Logger2;

public class PullStreamPlayer implements StreamPlayer{
    private BaseLiveService roomManager;//即构流管理类
    private Handler handler;
    private boolean idle = true;//当前直播播放处于空闲状态
    private boolean playSucceeded = false;//表示是否播放成功
    private int retryCount = 0;//记录直播播放重试次数
    private String streamId;

    private PlayerCallback callback;


    public PullStreamPlayer(BaseLiveService liveService){
        // The no-argument Handler uses the constructing thread's Looper, so that thread must have
        // one. The delayed check runs there.
        handler = new Handler();
        this.roomManager = liveService;
    }

    @Override
    public void play(final String streamID, final String url, View renderView, PlayerCallback callback) {
        // Clears any pending check and resets state, then stops the stream played before. This
        // stops a stale timeout from reporting on the new stream.
        handler.removeCallbacksAndMessages(null);
        idle = false;
        playSucceeded = false;

        if(!TextUtils.isEmpty(streamId)){
            roomManager.stopPlaying(streamId);
        }
        streamId = streamID;

        this.callback = callback;
        boolean flag = roomManager.startPlaying(streamID, url, renderView);

        roomManager.setPlayViewMode(1, streamID);

        // A failed start reports -1 at once, marks the player idle and schedules no timeout check.
        if (!flag) {//启动播放流失败
            if (callback != null) {//启动失败，回调方法
                Logger2.log("startPlayingStream失败,mStreamID="+streamId);
                callback.onPlayStateUpdate(streamId, -1);
            }
            idle = true;
            return;
        }

        scheduleStreamCheck(url);
    }

    @Override
    public boolean setVolume(int volume, String streamId) {
        if(roomManager != null) {
            roomManager.setPlayVolume(volume, streamId);
        }
        // Always returns false, even after the volume is applied.
        return false;
    }

    /**
     * This is a one-shot check; only onPlayStateUpdate(0) sets playSucceeded. Pending checks are
     * cancelled by play(), stopPlay() and a forwarded nonzero state update.
     */
    private void scheduleStreamCheck(final String url){
        //延迟三秒检测是否收到播放流
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: play at 0 ms with no state 0 by 3000 ms reports -1 once and sets idle.
                // A success before then turns this run into a no-op.
                if (!playSucceeded && !idle) {//延迟3秒内没有收到播放流，回调方法
                    Logger2.log("checkPullStream异常,url="+url);
                    if(callback != null)
                        callback.onPlayStateUpdate(streamId,-1);
                    idle = true;
                }
            }
        }, 3000);
    }

    @Override
    public void stopPlay() {
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if (roomManager != null&&!TextUtils.isEmpty(streamId))//当退出时停止播放音频并销毁
            roomManager.stopPlaying(streamId);
        // With streamId cleared, a later play() skips stopPlaying for it.
        streamId = null;
    }

    @Override
    public void onPlayStateUpdate(int stateCode, String streamId) {
        if (stateCode == 0) {
            // Success takes the SDK's stream ID and restarts the retry count.
            this.streamId = streamId;
            retryCount = 0;
            if (callback != null)
                callback.onPlayStateUpdate(streamId, stateCode);

            playSucceeded = true;
        } else {//如果获取的直播流播放有误，回调方法
            Logger2.log("onPlayStateUpdate失败,streamID="+streamId);
            this.streamId = null;
            // A failure is forwarded only while not idle. Forwarding also cancels the timeout so
            // it cannot send a second report; idle stays false.
            if (!idle&&callback != null) {
                handler.removeCallbacksAndMessages(null);
                callback.onPlayStateUpdate(streamId, stateCode);
            }
            playSucceeded = false;
        }
    }

    @Override
    public void onVideoSizeChangedTo(String streamId, int width, int height) {
        if(callback != null){
            callback.onVideoSizeChangedTo(streamId, width, height);
        }
    }

    @Override
    public void onRenderRemoteVideoFirstFrame(String streamID) {
        if(callback != null){
            callback.onRenderRemoteVideoFirstFrame(streamID);
        }
    }

    @Override
    public void onRecvRemoteAudioFirstFrame(String streamID) {
        if(callback != null){
            callback.onRecvRemoteAudioFirstFrame(streamID);
        }
    }

    @Override
    public void onLiveEvent(int event, HashMap infoList) {
        switch (event){
            case 1://开始重试拉流
                if(!idle){
                    // Retries are counted only while a play is in progress. Counts 1 to 5 pass
                    // silently; the sixth reports -1, sets idle and resets the count to 0.
                    retryCount++;
                    if(retryCount > 5&&callback != null){//拉流出错超过5次，回调方法
                        Logger2.log("重试拉流异常,Play_BeginRetry");
                        callback.onPlayStateUpdate(streamId, -1);
                        idle = true;
                        retryCount = 0;
                    }
                }
                return;
            case 2://重试拉流成功

                // A successful retry gives the stream a fresh five retries.
                retryCount = 0;

                return;
            default:

                return;
        }
    }

    @Override
    public void onKickOut(int errorCode, String roomID, String customReason) {
        if(callback != null)
            callback.onKickOut();
    }
}
