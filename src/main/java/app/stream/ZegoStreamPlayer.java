/*
 * Plays a URL on a Zego media player drawn into the render view and turns some of its events into
 * PlayerCallback calls. Video begin becomes state 0, play errors pass their code through, and play
 * start becomes a first-frame notice. The first video frame after each start reports the video
 * size. The playing flag links those last two callbacks, so the size is reported once per start.
 * Live-room events sent here by the manager only reach log(), except kick-out, which is forwarded.
 */
package app.stream;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.zego.zegoavkit2.IZegoMediaPlayerVideoPlayWithIndexCallback;
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;
import com.zego.zegoavkit2.ZegoVideoDataFormat;

import java.util.HashMap;

import app.player.PlayerCallback;
import app.player.StreamPlayer;

public class ZegoStreamPlayer implements StreamPlayer {
    private ZegoMediaPlayer player;//即构流播放器
    private final String tag = "SJZGLiveRoomMediaPlayer";

    private PlayerCallback callback;
    private View renderView;
    private String streamId;
    /**
     * Set by onPlayStart and cleared by the first video-data callback that reports a size.
     */
    boolean playing = false;
    public ZegoStreamPlayer(){
        player = new ZegoMediaPlayer();
        player.init(0);
        player.setViewMode(1);
        //设置播放器回调
        player.setEventWithIndexCallback(new IZegoMediaPlayerWithIndexCallback() {
                /**
                 * 该回调方法在加载文件或流成功时回调
                 * @param index 媒体的编号（索引）
                 */
                @Override
                public void onLoadComplete(int index) {
                    log("onLoadComplete");
                }

                /**
                 * 该回调方法在播放开始时回调
                 * @param index 媒体的编号（索引）
                 */
                @Override
                public void onPlayStart(int index) {
                    log("onPlayStart");
                    // The ID sent here is empty, not the streamId given to play().
                    if(callback != null)
                        callback.onRenderRemoteVideoFirstFrame("");
                    // Arms the single size report in onPlayVideoData.
                    playing = true;
                }

                /**
                 * 该回调方法在播放停止时回调
                 * @param index 媒体的编号（索引）
                 */
                @Override
                public void onPlayStop(int index) {
                    log("onPlayStop");
                }

                /**
                 * 该回调方法在视频起播时回调
                 * @param index  媒体的编号（索引）
                 */
                @Override
                public void onVideoBegin(int index) {
                    log("playerIndex");

                    // Video start is what this player reports as success, state 0, under the ID
                    // given to play().
                    if(callback != null)
                        callback.onPlayStateUpdate(streamId,0);
                }

                /**
                 * 该回调方法在音频起播时回调
                 * @param index 媒体的编号（索引）
                 */
                @Override
                public void onAudioBegin(int index) {
                    log("onAudioBegin");
                }

                /**
                 * 该回调方法在播放结束时回调
                 * @param index 媒体的编号（索引）
                 */
                @Override
                public void onPlayEnd(int index) {
                    log("onPlayEnd");
                }

                /**
                 * 该回调方法在播放发生错误时回调
                 * @param errorCode 错误码
                 * @param index     媒体的编号（索引）
                 */
                @Override
                public void onPlayError(int errorCode, int index) {
                    log("onPlayError");
                    if(callback != null)
                        callback.onPlayStateUpdate(streamId,errorCode);
                }

                /**
                 * 该回调方法在播放暂停时回调
                 * @param index 媒体的编号（索引）
                 */
                @Override
                public void onPlayPause(int index) {
                    log("onPlayPause");
                }

                /**
                 * 该回调方法在播放恢复时回调
                 * @param index 媒体的编号（索引）
                 */
                @Override
                public void onPlayResume(int index) {
                    log("onPlayResume");
                }

                /**
                 * 该回调方法在播放文件达到文件的尾部时回调
                 * @param index 媒体的编号（索引）
                 */
                @Override
                public void onReadEOF(int index) {
                    log("onReadEOF,playerIndex="+index);
                }

                /**
                 * 播放进度回调
                 * @param duration 媒体文件当前播放时间（单位：毫秒）或流的当前音视频时间戳
                 * @param index    媒体的编号（索引）
                 */
                @Override
                public void onProcessInterval(long duration, int index) {
                    log("onProcessInterval");
                }

                /**
                 * 该回调在拖动播放进度完成时回调
                 */
                @Override
                public void onSeekComplete(int errorCode, long millisecond, int index) {
                    log("onSeekComplete");
                }

                @Override
                public void onBufferBegin(int index) {
                    log("onBufferBegin");
                }

                @Override
                public void onBufferEnd(int index) {
                    log("onBufferEnd");
                }

                @Override
                public void onSnapshot(Bitmap bitmap, int index) {}

                /**
                 * 用于监听视频分辨率变化
                 * @param width 分辨率实际宽度
                 * @param height 分辨率实际高度
                 * @param index 媒体的编号（索引）
                 */
                @Override
                public void onMediaPlayerVideoSizeChanged(int width, int height, int index) {
                }

                /**
                 * 播放回调时间回调
                 * @param timestamp 毫秒
                 * @param index
                 */
                @Override
                public void onRenderingProcessInterval(long timestamp, int index) {
                }
            }
        );
        // Raw frames arrive through this callback. Only the first usable frame after onPlayStart
        // is read, and only for its width and height.
        player.setVideoPlayWithIndexCallback(new IZegoMediaPlayerVideoPlayWithIndexCallback() {
            /**
             * 视频数据
             *
             * @param data         视频数据
             * @param size         视频数据长度
             * @param format       见 {@link ZegoVideoDataFormat}
             * @param playerIndex  媒体的编号（索引）
             */
            @Override
            public void onPlayVideoData(byte[] data, int size, ZegoVideoDataFormat format, int playerIndex) {
                //每次开始播放后只回调一次视频尺寸
                if(!playing)
                    return;

                // The flag is cleared before posting, so frames that arrive while the runnable
                // waits do not post again. With a null callback or format the flag stays set, and
                // the next frame tries again.
                if(callback != null&&format!=null) {
                    playing = false;
                    ((Activity) renderView.getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The cast requires renderView's context to be an Activity, so the
                            // size reaches the callback on its UI thread. The ID is again empty.
                            log("onPlayVideoData,width="+format.width+",height="+format.height);
                            callback.onVideoSizeChangedTo("",format.width, format.height);
                        }
                    });
                }
            }
        }, 6);
    }

    @Override
    public void play(final String streamId, String url, View renderView, PlayerCallback callback) {
        log("startPlay");
        // The fields are set before start(), so SDK callbacks fired during or after it see this
        // stream's ID, callback and view.
        this.streamId = streamId;
        this.callback = callback;
        this.renderView = renderView;
        player.setView(renderView);
        // Each play resets volume to 100, overriding any earlier setVolume.
        player.setPlayVolume(100);
        player.start(url,0);
    }

    /**
     * 停止播放
     */
    @Override
    public void stopPlay() {
        log("stopPlay");
        // Stops playback but keeps the SDK player, so play() can start the same instance again.
        // The callback and playing flag are left as they are.
        player.stop();
    }

    @Override
    public boolean setVolume(int volume, String streamId) {
        // The streamId is ignored because one instance holds one media player. Always returns
        // false.
        if(player != null){
            player.setPlayVolume(volume);
        }
        return false;
    }

    /**
     * Empty hook: every log call in this class goes through it and does nothing unless a subclass
     * overrides it.
     */
    protected void log(String log) {

    }

    @Override
    public void onPlayStateUpdate(int stateCode, String streamID) {

    }

    @Override
    public void onVideoSizeChangedTo(String streamId, int width, int height) {

    }

    @Override
    public void onRenderRemoteVideoFirstFrame(String streamID) {
        log("onRenderRemoteVideoFirstFrame");

    }

    @Override
    public void onRecvRemoteAudioFirstFrame(String streamID) {

    }

    @Override
    public void onLiveEvent(int event, HashMap infoList) {
        log("onLiveEvent");
    }

    @Override
    public void onKickOut(int errorCode, String roomID, String customReason) {
        log("onKickOut");
        if(callback != null)
            callback.onKickOut();
    }
}
