/*
 * Wraps a live service for a voice-only room. Construction turns off auto-publish. startAudioRoom
 * disables the camera and binds a play listener for the room id. stopAudioRoom pauses the player,
 * and onResult reports a simplified code to the living callback.
 */
package app.priletec;

import listeners.PlayEventListener;
import living.LivingModule.LivingCallback;
import liveservice.BaseLiveService;
import app.util.Logger2;

public class AudioRoomPresenter {

    public PlayEventListener audioRoomListener;
    public LivingCallback pkListener;
    public BaseLiveService liveEngine;

    public AudioRoomPresenter(BaseLiveService liveEngine, LivingCallback pkListener) {
        this.liveEngine = liveEngine;
        this.pkListener = pkListener;
        // Auto-publish is switched off here, before any room call can reach the engine.
        liveEngine.setAutoPublish(false);
    }

    //更新直播间号
    public void updateRoom(String roomId) {
        liveEngine.resumePlaying(roomId);
    }

    /**
     * 主播离开直播间
     */
    public void leaveRoom() {
        liveEngine.leaveRoom();
    }

    /**
     * 主播开启语音房
     *
     * @param audioRoomId       语音房间 ID
     * @param playEventListener 拉流事件回调
     */
    public void startAudioRoom(final String audioRoomId, final PlayEventListener playEventListener) {

        // A null listener keeps the one stored by an earlier call, so a restart may pass null and
        // reuse it.
        if (playEventListener != null) {
            this.audioRoomListener = playEventListener;
        }

        liveEngine.setCameraEnabled(false);
        Logger2.info("主播开启语音房，audioRoomName=" + audioRoomId);
        //开启语音房
        liveEngine.bindPlayListener(audioRoomId, this.audioRoomListener);
    }

    public void stopAudioRoom() {
        Logger2.info("主播结束语音房");
        liveEngine.pausePlayer();
    }

    public void onResult(int errorCode, String status) {
        // The status text is ignored and any nonzero code collapses to -105, e.g. 0 gives 0 and 3
        // gives -105.
        pkListener.onResult(errorCode == 0 ? 0 : -105);
    }
}
