/*
 * Runs one game PK session on a ZegoLiveRoom. start5 logs in, publishes this user's streams and
 * plays the other users' streams into a StreamRenderer, and stop2 takes all of it down. Room and
 * player callbacks keep streamList and the playing and publishing flags current. A Handler
 * re-checks both every 3 s and retries up to five times before reporting -105 or -106 to the
 * listener. Meanwhile, captured audio chunks are copied into pooled direct buffers on a Timer
 * thread and fed every 10 ms to external audio channel 1 once this user's anchor-prefixed stream
 * is published.
 */
package app.live.mix;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zego.zegoavkit2.audiodevice.ZegoExternalAudioDevice;
import com.zego.zegoavkit2.entities.ZegoAudioFrame;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback2;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoPlayStats;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import t6.AudioConfig;
import config.AppConfig;
import game.GameEventListener;
import liveservice.BaseLiveService;
import pool.AudioFramePool;
import render.StreamRenderer;
import u6.IdEncoder;
import app.util.Logger2;

public class GamePkManager {
    private ZegoLiveRoom liveRoom;
    private BaseLiveService liveController;
    private String userId;
    private StreamRenderer videoRenderer;
    private String publishCdn;
    private String roomId;
    /**
     * Set by stop2 and cleared by start5; the retry checks and onStreamUpdated return early while
     * it is set.
     */
    private boolean stopped;
    /**
     * One shared flag for all played streams: a play state of 0 on any stream sets it, and a
     * failure on any stream or a stream removal clears it.
     */
    private boolean playing;
    /**
     * Tracks only the stream whose id equals userId; the anchor-prefixed stream sets
     * anchorPublished instead.
     */
    private boolean publishing;
    private GameEventListener listener;
    /**
     * Counts failed push checks; reset once publishing is seen, but left at 5 after -105 is
     * reported.
     */
    private int publishRetries;
    /**
     * Reset by a play state of 0, by a check that finds playback running or no streams, and after
     * -106 is reported.
     */
    private int pullRetries;
    /**
     * Raw list of remote stream ids as Strings; addStreams keeps out duplicates, anchor-prefixed
     * ids and userId.
     */
    private ArrayList streamList;
    private RoomCallback roomCallback;
    private PlayerCallback playerCallback;
    private AudioRecordCallback audioRecordCallback;
    private SoundLevelCallback soundLevelCallback;
    private Timer captureTimer;
    private int soundLevelCycle;
    /**
     * Type-1 audio chunks joined end to end while recording is set; stop2 drops it.
     */
    private byte[] pendingAudio;
    private boolean recording;
    private int levelIndex;
    private TimerTask captureTask;
    private AudioConfig audioConfig;
    /**
     * Free 320-byte direct buffers, capacity 5; captureTask returns each sent frame's buffer here.
     */
    private AudioFramePool bufferPool;
    /**
     * Frames waiting for captureTask; when bufferPool is empty, the copy task takes the oldest
     * queued frame's buffer instead.
     */
    private AudioFramePool frameQueue;
    private boolean captureStarted;
    private float[] soundLevels;
    private boolean isAnchor;

    public void setAudioConfig(AudioConfig audioConfig) {
        this.audioConfig = audioConfig;
    }

    /**
     * Only onStreamUpdated has a body; every other room event is ignored.
     */
    public class RoomCallback implements IZegoRoomCallback {
        @Override
        public void onKickOut(int reason, String roomId, String customReason){

        }

        /*
        用于捕获房间内所有用户(有流的才算)加入和退出的消息。
        新增流的时候主动拉流播放
        */
        @Override
        public void onStreamUpdated(int errorCode, ZegoStreamInfo[] streamList, String roomID) {
            Log.i("mZegoApi", "----game-onStreamUpdated--->>" + errorCode);
            if (!stopped) {
                // 2001 reports added streams and 2002 removed ones. A removal prunes the removed
                // ids from streamList, marks playback as lost and lets the pull check play the
                // remaining list again.
                if (errorCode == 2001) {
                    GamePkManager.this.addStreams(streamList);
                    GamePkManager.this.listener.onStreamInfoUpdate(0, null);
                    GamePkManager.this.pullStreams();
                } else if (errorCode == 2002) {
                    for (ZegoStreamInfo removed : streamList) {
                        // remove(Object) drops the first equal id, and ids not in the list are
                        // ignored.
                        GamePkManager.this.streamList.remove(removed.streamID);
                    }
                    // If the list is now empty, the scheduled pull check finds no streams and just
                    // resets pullRetries.
                    playing = false;
                    schedulePullCheck();
                }
            }
        }

        @Override
        public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID){

        }

        @Override
        public void onRecvCustomCommand(String userId, String userName, String content, String roomID){

        }

        @Override
        public void onDisconnect(int errorCode, String roomID){

        }

        @Override
        public void onNetworkQuality(String userID, int tx, int rx) {

        }

        @Override
        public void onReconnect(int errorCode, String roomID){

        }

        @Override
        public void onTempBroken(int errorCode, String roomID){

        }

        @Override
        public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomID){

        }

        @Override
        public void onFatalError(int errorCode){

        }

        @Override
        public void onTokenWillExpired(String roomID, int remainTimeInSecond) {

        }
    }


    /**
     * Sorts stream ids in ascending String order: compare(a, b) gives 1 when a sorts after b, else
     * -1, so for "u2" and "u1" it returns 1 and "u1" comes first.
     */
    public class StreamNameComparator implements Comparator{
        @Override
        public int compare(Object aObj, Object bObj){
            String a = (String) aObj;
            String b = (String) bObj;
            return compareStreamNames(a, b);
        }

        public int compareStreamNames(String keyA, String keyB) {
            return keyB.compareTo(keyA) < 0?1:-1;
        }
    }

    /**
     * Starts playback of every listed id and registers each with videoRenderer, then passes the
     * renderer and the sorted list to listener.onCreateResult. Retries call this again for ids
     * already playing. With an empty list nothing is played and the listener is not called.
     */
    private void pullStreams() {
        String streamId = "";

        if(this.streamList.size() > 0) {
            if(this.streamList.size() > 1) {
                Collections.sort(this.streamList, new GamePkManager.StreamNameComparator());
            }
            for (int i = 0; i < this.streamList.size(); i++) {
                String stream = (String) this.streamList.get(i);
                // Anchor and own streams are skipped; the previous stream id is kept for them
                if (!stream.startsWith("liveanchor_") && !stream.equals(this.userId)) {
                    streamId = stream;
                }
                // The boolean is only logged; success or failure arrives later through
                // onPlayStateUpdate.
                boolean isPlay = this.liveRoom.startPlayingStream(streamId, null);
                Log.i("mZegoApi", "---pullStream-->>" + streamId + ",\u5f53\u524droomId=" + this.roomId + ",isPlay=" + isPlay);
                this.videoRenderer.addStream(streamId);
            }
            this.listener.onCreateResult(this.videoRenderer, this.streamList);
        }
    }

    /**
     * Runs 3 s after schedulePullCheck. While nothing plays and streams exist, it re-pulls and
     * schedules itself again. For example, with pullRetries at 5 the next failing check reports
     * -106, resets the count and stops retrying until a play failure or a removal schedules
     * another check.
     */
    private void checkPullStream() {
        if (this.stopped) {
            return;
        }
        if(playing == false && hasStreams()) {
            if(pullRetries >= 5){
                pullRetries = 0;
                this.listener.onResult(-106);
                Log.i("mZegoApi", "----game-checkGamePull->>-106");
            }else {
                pullRetries++;
                pullStreams();
                schedulePullCheck();
            }
        }else {
            pullRetries = 0;
        }
    }

    /**
     * Removes any queued push check before posting, so at most one is pending; pushCheck is one
     * stored Runnable, which lets removeCallbacks match it.
     */
    public void schedulePushCheck() {
        this.handler.removeCallbacks(this.pushCheck);
        this.handler.postDelayed(this.pushCheck, 3000L);
    }

    /**
     * Public entry for publish state reports, where 0 means success. For an anchor it returns at
     * once, so neither publishing nor anchorPublished changes here.
     */
    public void onPublishStateUpdate(int state, String streamId){
        if (this.isAnchor) {
            return;
        }

        Logger2.log("onPublishStateUpdate,streamID="+streamId);
        if(streamId.equals(this.userId)){
            if(state == 0){
                this.publishing = true;
            }else {
                this.publishing = false;
                this.schedulePushCheck();
            }
        }else if(streamId.equals("liveanchor_" + this.userId) ){
            // anchorPublished decides whether captureTask hands frames to external audio channel
            // 1.
            this.anchorPublished = true;
        }
    }

    /**
     * Only onPlayStateUpdate has a body; the other player events are ignored.
     */
    public class PlayerCallback implements IZegoLivePlayerCallback2{
        @Override
        public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId){

        }

        @Override
        public void onRecvEndJoinLiveCommand(String userId, String userName, String roomId){

        }

        @Override
        public void onVideoSizeChangedTo(String streamID, int width, int height){

        }

        @Override
        public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality streamQuality){

        }

        @Override
        public void onPlayStateUpdate(int state, String streamId){
            if(state == 0){
                // A success clears the pull retry count, so a later failure starts again from five
                // fresh attempts.
                pullRetries = 0;
                playing = true;
            }else {
                playing = false;
                schedulePullCheck();
            }
        }

        @Override
        public void onRecvRemoteAudioFirstFrame(String streamId){

        }

        @Override
        public void onRecvRemoteVideoFirstFrame(String streamId){

        }

        @Override
        public void onRenderRemoteVideoFirstFrame(String streamId){

        }

        @Override
        public void onRemoteCameraStatusUpdate(String streamId, int status, int image){

        }

        public void onVideoDecoderError(int decoderId, int errorCode, String streamId){

        }

        public void onRemoteMicStatusUpdate(String streamID, int status, int staffID){

        }

        public void onRemoteSpeakerStatusUpdate(String streamID, int status, int staffID){

        }

        public void onPlayVideoSuperResolutionUpdate(String streamID, int VideoHeight, int VideoWidth){

        }

        public void onPlayStatsUpdate(ZegoPlayStats stats){

        }
    }

    /**
     * Appends new ids in arrival order after a linear scan for duplicates. Each accepted id is
     * added before the next input is checked, so an id repeated within one array is also kept
     * once.
     */
    private void addStreams(ZegoStreamInfo[] streams){
        int count = streams.length;
        for (int i = 0; i < count; i++) {
            ZegoStreamInfo zegoStreamInfo = streams[i];
            boolean contains = false;
            Iterator iterator = this.streamList.iterator();
            while (iterator.hasNext()) {
                String streamName = (String) iterator.next();
                if (streamName.equals(zegoStreamInfo.streamID)) {
                    contains = true;
                    break;
                }
            }
            if (!contains && !zegoStreamInfo.streamID.startsWith("liveanchor_") && !zegoStreamInfo.streamID.equals(this.userId)) {
                this.streamList.add(zegoStreamInfo.streamID);
                Log.i("mZegoApi", "----game-onStreamUpdated--->>,stream=" + zegoStreamInfo.streamID);
            }
        }
    }

    private boolean hasStreams() {
        return this.streamList.size() > 0;
    }
    /**
     * Used after login so that a room with no remote streams triggers no onCreateResult.
     */
    private void pullIfAny() {
        if(this.streamList.size() > 0)
            this.pullStreams();
    }

    /**
     * Handles recorded audio under the mask set in startAudioCapture: type 1 chunks go to
     * pendingAudio, type 4 chunks are queued for the auxiliary channel, and other types are
     * ignored.
     */
    public class AudioRecordCallback implements IZegoAudioRecordCallback2 {
        @Override
        public void onAudioRecordCallback(byte[] data, int dataLen, int sampleRate,
                                          int channelCount, int type) {

            int sampleCount = 160;
            // Samples are taken as 2 bytes each, whatever rate or channel count the SDK reports.
            int bytesEachSample = 2;

            if(type == 1){
                if(recording){
                    if(pendingAudio == null) {
                        pendingAudio = data;
                    }else{
                        pendingAudio = mixAudio(pendingAudio, data);
                    }
                }
            }else if(type == 4){
                // Copying runs on captureTimer's single thread, the same one that runs
                // captureTask, so these two tasks never touch the queue and pool at once. data is
                // captured by reference and copied only when the task runs.
                captureTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ByteBuffer buffer = (ByteBuffer) bufferPool.poll();
                        if (buffer == null) {
                            buffer = ((ZegoAudioFrame) frameQueue.poll()).buffer;
                        }
                        buffer.position(0);
                        // A chunk longer than the pooled buffer gets a direct buffer of its own
                        // size.
                        if (buffer.capacity() < data.length) {
                            buffer = ByteBuffer.allocateDirect(data.length);
                        }
                        buffer.put(data);
                        ZegoAudioFrame frame = new ZegoAudioFrame();
                        frame.buffer = buffer;
                        frame.bufLen = data.length;
                        frame.sampleRate = sampleRate;
                        frame.channels = channelCount;
                        frame.bytesPerSample = bytesEachSample;
                        // samples counts per channel: a 320-byte stereo chunk gives 320 / (2 * 2)
                        // = 80, and a mono one gives 160.
                        frame.samples = data.length / (bytesEachSample * channelCount);
                        frame.frameType = 4097;
                        frameQueue.offer(frame);
                    }
                }, 0);
            }
        }

        /**
         * Concatenates second after first, so 320 and 320 bytes give a 640-byte array. If an
         * Exception is thrown, second is returned alone.
         */
        public byte[] mixAudio(byte[] first, byte[] second){
            try{
                byte[] merged = new byte[first.length + second.length];
                System.arraycopy(first, 0, merged, 0, first.length);
                System.arraycopy(second, 0, merged, first.length, second.length);
                return merged;
            }catch(Exception ex){
                return second;
            }
        }
    }

    /**
     * Returns the collected array itself; it is null before any chunk arrives and after stop2.
     */
    public byte[] getAudioData() {
        return pendingAudio;
    }

    /**
     * Keeps the latest capture levels in a ring: after slot 19, levelIndex becomes 20 % 20 = 0 and
     * the oldest reading is overwritten. Per-stream levels are ignored.
     */
    public class SoundLevelCallback implements IZegoSoundLevelCallback{
        @Override
        public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo info) {
            soundLevels[levelIndex] = info.soundLevel;
            levelIndex++;
            levelIndex = levelIndex % soundLevels.length;
        }

        @Override
        public void onSoundLevelUpdate(ZegoSoundLevelInfo[] infos){

        }
    }

    /**
     * Creates the timer and both pools only on the first call and reuses them in later sessions.
     * Every call then routes the auxiliary channel's audio source, enables record mask 4 and
     * starts a new 10 ms sender task. Sample rate and channels come from audioConfig only if it
     * was set before start5.
     */
    private void startAudioCapture() {
        if(captureTimer == null){
            captureTimer = new Timer("mix-stream-capture-Timer");
            bufferPool = new AudioFramePool(5);
            // Five 320-byte buffers; a chunk larger than this gets its own buffer in the copy
            // task.
            bufferPool.offer(ByteBuffer.allocateDirect(320));
            bufferPool.offer(ByteBuffer.allocateDirect(320));
            bufferPool.offer(ByteBuffer.allocateDirect(320));
            bufferPool.offer(ByteBuffer.allocateDirect(320));
            bufferPool.offer(ByteBuffer.allocateDirect(320));
            frameQueue = new AudioFramePool(5);
        }

        ZegoExternalAudioDevice.setAudioSrcForAuxiliaryPublishChannel(1);
        ZegoAudioRecordConfig ar = new ZegoAudioRecordConfig();
        ar.mask = 4;
        if(audioConfig != null){
            ar.sampleRate = audioConfig.getSampleRate();
            ar.channels = audioConfig.getChannels();
        }
        liveRoom.enableSelectedAudioRecord(ar);
        liveRoom.setZegoAudioRecordCallback(audioRecordCallback);

        captureTask = new TimerTask() {
            @Override
            public void run() {
                ZegoAudioFrame frame = (ZegoAudioFrame)frameQueue.poll();
                if(frame == null){
                    return;
                }
                frame.timeStamp = System.currentTimeMillis();
                // Frames are still dequeued and their buffers recycled while the anchor stream is
                // unpublished, so audio from that time is dropped instead of filling the queue.
                if(anchorPublished){
                    ZegoExternalAudioDevice.onRecordAudioFrame(1, frame);
                }
                bufferPool.offer(frame.buffer);
            }
        } ;
        // Each 10 ms tick sends at most one frame.
        captureTimer.scheduleAtFixedRate(captureTask, 0, 10);

        int res = ZegoExternalAudioDevice.startCapture(1);
        Logger2.log("ZegoExternalAudioDevice.startCapture="+res);
        if(res == 0){
            captureStarted = true;
        }
    }

    private boolean anchorPublished;
    /**
     * Bound to the looper of the thread that built the manager; every push and pull check runs
     * there.
     */
    private final Handler handler;
    private final Runnable pushCheck = this::checkPushStream;
    /**
     * Resets per-session flags and streamList, sets external RGB rendering and the channel-1 CDN
     * target from AppConfig, and starts audio capture, rendering and sound level monitoring. It
     * then logs in, and the rest continues in onLoginResult. An empty roomID keeps the previous
     * roomId.
     */
    public void start5(String roomID, boolean isAnchor, GameEventListener listener) {
        this.listener = listener;
        this.streamList = new ArrayList();
        this.stopped = false;
        this.playing = false;
        this.publishing = false;
        this.publishRetries = 0;
        this.anchorPublished = false;
        this.isAnchor = isAnchor;
        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_EXTERNAL_INTERNAL_RGB);
        ZegoExternalVideoRender.setVideoRenderCallback(videoRenderer);
        this.userId = AppConfig.instance.getUserId();
        this.publishCdn = AppConfig.instance.getPublishCdnTarget();
        if(TextUtils.isEmpty(roomID) == false){
            this.roomId = roomID;
        }

        HashMap capturePublishConfig = new HashMap();
        String cdnUrl;
        cdnUrl = this.publishCdn;
        capturePublishConfig.put("publish_cdn_target", cdnUrl);
        this.liveRoom.setPublishConfig(capturePublishConfig,1);

        this.liveController.beginGame();
        this.liveRoom.setZegoRoomCallback(roomCallback);
        this.liveRoom.setZegoLivePlayerCallback(playerCallback);

        this.startAudioCapture();

        this.videoRenderer.start();

        ZegoLiveRoom.setUser(this.userId,this.userId);
        ZegoSoundLevelMonitor.getInstance().setCycle(this.soundLevelCycle);
        ZegoSoundLevelMonitor.getInstance().setCallback(this.soundLevelCallback);
        ZegoSoundLevelMonitor.getInstance().start();
        liveRoom.loginRoom(roomId, roomId, 1,
                (errorCode, stream) -> {
            onLoginResult(isAnchor, errorCode, stream);
        });
    }

    /**
     * On success the listener first hears code 0, then the encoded id is published on channel 1. A
     * non-anchor also publishes userId on channel 0, plays the streams already in the room and
     * starts both 3 s checks, while an anchor does nothing more. A failure is only logged, with no
     * listener call and no retry.
     */
    private void onLoginResult(boolean  isAnchor, int errorcode, ZegoStreamInfo[] stream) {
        if (errorcode == 0) {
            this.listener.onPublishState(errorcode, null);
            startPublishingStream(this.userId);
            if (isAnchor) {

            } else {
                addStreams(stream);
                publishOwnStream();
                pullIfAny();
                schedulePushCheck();
                this.schedulePullCheck();
            }
        } else {
            //error
            Logger2.log("ZegoGameManager  gamePk loginRoom fail,errorcode=" + errorcode);
        }
    }

    private void startPublishingStream(String userId) {
        // The encoded id serves as both stream id and title; only a false return is logged.
        boolean isSuc = liveRoom.startPublishing2(IdEncoder.encode(userId), IdEncoder.encode(userId), 4, "android", 1);
        if (!isSuc) {
            Logger2.log("ZegoGameManager gamePk loginRoom success,but startPublishing is failed,ret=" + isSuc);
        }
    }

    /**
     * Sets stopped and clears every queued Handler task first, so a check already running returns
     * early. Callbacks are detached before publishing and playback stop, then the room is left and
     * the game ended. The capture task is cancelled, but captureTimer and the pools remain for the
     * next startAudioCapture.
     */
    public void stop2(){
        this.stopped = true;
        this.handler.removeCallbacksAndMessages(null);
        this.liveRoom.setZegoLivePlayerCallback(null);
        this.liveRoom.setZegoRoomCallback(null);
        this.liveRoom.setZegoAudioRecordCallback((IZegoAudioRecordCallback2) null);
        this.liveRoom.stopPublishing(1);
        this.liveRoom.stopPublishing(0);
        Iterator iterator = this.streamList.iterator();
        while (iterator.hasNext()) {
            String streamName = (String)iterator.next();
            this.liveRoom.stopPlayingStream(streamName);
        }
        videoRenderer.stop();
        this.liveRoom.logoutRoom();
        this.liveController.endGame(false);
        ZegoSoundLevelMonitor.getInstance().setCallback(null);
        ZegoSoundLevelMonitor.getInstance().stop();
        this.recording = false;
        this.pendingAudio = null;
        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_NONE);
        ZegoExternalVideoRender.setVideoRenderCallback(null);

        if(captureTask != null){
            captureTask.cancel();
        }

        this.captureStarted = false;
        ZegoExternalAudioDevice.stopCapture(1);
        ZegoExternalAudioDevice.setAudioSrcForAuxiliaryPublishChannel(-1);
    }

    /**
     * Builds the callback objects once; start5 installs them and stop2 detaches them. The cycle of
     * 500 is passed to ZegoSoundLevelMonitor.setCycle in start5.
     */
    public GamePkManager(ZegoLiveRoom liveRoom, BaseLiveService liveController) {
        this.handler = new Handler();
        this.publishRetries = 0;
        this.streamList = new ArrayList();
        this.pullRetries = 0;
        this.soundLevelCycle = 500;
        this.levelIndex = 0;
        this.soundLevels = new float[20];
        this.isAnchor = false;
        this.liveRoom = liveRoom;
        this.liveController = liveController;
        this.videoRenderer = new StreamRenderer();
        this.roomCallback = new RoomCallback();
        this.audioRecordCallback = new AudioRecordCallback();
        this.soundLevelCallback = new SoundLevelCallback();
        this.playerCallback = new PlayerCallback();
        this.stopped = false;
    }

    /**
     * Unlike schedulePushCheck, this removes nothing pending first, so each call queues another
     * check.
     */
    private void schedulePullCheck() {
        GamePkManager manager = this;
        handler.postDelayed(() -> manager.checkPullStream(), 3000L);
    }

    /**
     * Publishes again on channel 0 at each failed check, including the one that reports -105.
     * Checks one to five raise publishRetries from 0 to 5; the sixth reports -105 and schedules
     * nothing more.
     */
    private void checkPushStream(){
        if(stopped){
            return;
        }

        if(!this.publishing) {
            this.publishOwnStream();
            if(this.publishRetries >= 5){
                this.listener.onResult(-105);
                Log.i("mZegoApi", "----game-checkGamePush->>-105");
            }else {
                if(!publishing) {
                    this.publishRetries++;
                    this.schedulePushCheck();
                }
            }
        }else{
            this.publishRetries = 0;
        }

    }

    /**
     * Publishes the raw userId as stream id and title on channel 0, which is the id
     * onPublishStateUpdate compares to set publishing.
     */
    private void publishOwnStream(){
        liveRoom.startPublishing(userId, userId, 0, "android");
    }
}
