/*
 * Singleton facade that sends play, publish, volume and lifecycle calls to a shared live-room
 * service, the Zego room it exposes, and an audio-room manager created on demand. play() installs
 * a room event listener, logs in once, then reuses or creates a player for the stream and keeps it
 * in the players map. The listener later hands SDK events to that player by stream ID. The URL
 * suffix decides whether a new stream gets a ZegoStreamPlayer or a PullStreamPlayer. The loggedIn
 * flag is shared by login(), its asynchronous result callback and the re-login path.
 */
package app.stream;

import android.text.TextUtils;

import com.example.view.SJMediaPlayerView;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.ArrayList;
import java.util.HashMap;

import t6.AudioLevelInfo;
import listeners.PlayEventListener;
import listeners.SpeakingState;
import app.model.LiveEventType;
import app.model.LoginCallback;
import stream.StreamType;
import app.model.StreamUpdate;
import live.LiveConfig;
import q6.LivePlayerCallback;
import app.player.StreamPlayer;
import u6.IdEncoder;
import app.util.Logger2;
import lantaren.LantaRenManager;

/**推拉流播放管理类*/
public class LiveStreamManager extends LiveConfig {
    /**
     * Double-checked locking: volatile makes the instance written inside the synchronized block
     * visible to threads that pass the first null check without taking the lock.
     */
    private volatile static LiveStreamManager instance = null;//单例设计模式，保证类的唯一性

    /**
     * This type has the same simple name as the class being declared, so it must be written fully
     * qualified. It supplies the Zego room and handles login, logout and event listening.
     */
    private app.live.LiveStreamManager liveRoom;
    private boolean loggedIn = false;//当前是否处于直播基础模块登录状态

    private LantaRenManager audioHouseManager;//语音房业务管理类
    private ZegoLiveRoom zegoRoom;
    private String userToken;
    /**
     * Players are keyed by the string from toStreamId. Entries are added only by play() and
     * removed only by stopPlayer(). Room callbacks look players up by the raw ID the SDK reports.
     */
    private HashMap<String,StreamPlayer> players = new HashMap<>();
    private HashMap<String,String> streamCache = new HashMap<>();
    /**
     * Raw list whose elements isVideoStream casts to String. While it is null or empty, only URLs
     * ending in mp4 count as video.
     */
    public ArrayList fileSuffixes;//播放视频类型后缀
    public static LiveStreamManager getInstance(){
        if(instance == null){
            synchronized (LiveStreamManager.class){
                if(instance == null){
                    instance = new LiveStreamManager();
                }
            }
        }
        return instance;
    }

    /**
     * Public, so instances besides the singleton can exist. Each one takes the live-room service
     * from its getInstance() and caches that service's Zego room.
     */
    public LiveStreamManager(){
        liveRoom = app.live.LiveStreamManager.getInstance();
        zegoRoom = liveRoom.getRoom();
    }

    @Override
    public void release() {
        // The base release runs first. Audio-room publishing then stops only if pushStream() has
        // created the audio-room manager.
        super.release();
        if(audioHouseManager != null){
            audioHouseManager.stopPublishing();
        }
    }

    @Override
    public void destroyRoom() {
        // Detaches the listener and logs out, but the players stay in the map and loggedIn is not
        // reset. The next play() reinstalls a listener and skips login unless setLoggedIn(false)
        // was called.
        if(liveRoom != null){
            liveRoom.setEventListener(null);
            liveRoom.logoutRoom();
        }
    }

    @Override
    public void stopAllPlayers() {
        if(players != null){
            // Every player is stopped but stays in the map, so a later play() with the same key
            // reuses the stopped instance.
            for(StreamPlayer player:players.values()){
                player.stopPlay();
            }
        }
    }

    @Override
    public void setCaptureVolume(int volume){
        zegoRoom.setCaptureVolume(volume);
    }

    @Override
    public void setPlayVolume(int volume, String streamId) {
        // The key is normalized the same way play() stored it. An unknown stream ID is silently
        // ignored.
        streamId = toStreamId(streamId);
        StreamPlayer player = players.get(streamId);
        if(player != null){
            player.setVolume(volume,streamId);
        }
    }

    @Override
    public void resumeAudio() {
        liveRoom.resumeLiveModule();
    }

    @Override
    public void log(String log) {
        super.log(log);
        if(audioHouseManager != null){
            audioHouseManager.startPublishing(log);
        }
    }

    @Override
    public void play(final String streamId, String accountId, final String url, boolean autoMute, SJMediaPlayerView renderView) {
        // This runs on every call and replaces the previous listener on the shared room service.
        registerCallbacks();
        final String streamKey = toStreamId(streamId);
        // autoMute true resumes the live module and false pauses it. This happens before login and
        // before the player starts.
        if(autoMute){
            resumeAudio();
        }else{
            pauseAudio();
        }

        // The streamId argument has no effect: login() overwrites it with the app user name, so
        // every stream uses the same account.
        login(streamId);

        StreamPlayer player = null;
        // An existing player for the key is reused whatever the url. The URL picks the player type
        // only for a new key. Example, with fileSuffixes null: "x.mp4" gets a ZegoStreamPlayer and
        // "x.flv" gets a PullStreamPlayer.
        if(players.containsKey(streamKey)){
            player = players.get(streamKey);
        }else{
            if(isVideoStream(url)){
                player = new ZegoStreamPlayer();
            }else{
                player = new PullStreamPlayer(liveRoom);
            }
            players.put(streamKey, player);
        }

        // renderView must be non-null. The inherited callback may be null; both player types check
        // for that before using it.
        player.play(streamId,url,renderView.getTexture_view(),callback);
    }

    @Override
    public void pushStream(String streamId, SpeakingState speakingState) {
        // The manager is created on the first call even if the method then returns because
        // callback is missing. Later calls reuse it.
        if(audioHouseManager == null){
            audioHouseManager = new LantaRenManager(zegoRoom);

        }
        if(callback == null){
            Logger2.log("没有设置setSJStreamPlayCallback，进不了语音房");
            return;
        }
        // The callback's audio-room prefix is put in front of the ID, e.g. prefix "ah_" and ID
        // "42" give "ah_42".
        streamId = callback.getStreamPrefix(StreamType.SJPushStreamType_AudioHouse) + streamId;
        audioHouseManager.joinRoom(streamId, speakingState,new PlayEventListener() {
            @Override
            public void onSoundLevelChanged(AudioLevelInfo audioLevelInfo, boolean exit) {
                // callback is a field that can be reassigned after joining, so it is checked again
                // on each level event. The exit flag is not read.
                if(callback != null){
                    callback.onAudioLevel(audioLevelInfo);
                }
            }
        });

    }

    @Override
    public void pauseAudio() {
        liveRoom.pauseLiveModule();
    }

    @Override
    public void stopStream(String streamId) {
        // The room login is kept. stopPlayer(streamId, true) also logs out.
        stopPlayer(streamId,false);
    }

    @Override
    public void stopPublishing() {
        if(audioHouseManager != null){
            audioHouseManager.stopPublishing();
        }
    }

    @Override
    public void setPlayVolume(int volume) {
        // Unlike the two-argument overload, this sets the audio-room playback volume, not a stream
        // player's volume.
        if(audioHouseManager != null){
            audioHouseManager.setPlayVolume(volume);
        }
    }

    private String toStreamId(String streamId){
        // This only converts the argument to a String. By Java string concatenation, a null ID
        // becomes the key "null".
        String key = ""+streamId;

        return key;
    }

    private boolean isVideoStream(String url){
        boolean ret = false;
        // A non-empty suffix list replaces the mp4 default entirely. With the list [".m3u8"],
        // "a.mp4" is not video. A null or empty url is never video.
        if(!TextUtils.isEmpty(url)&&fileSuffixes != null && fileSuffixes.size() > 0){
            for(Object suffix:fileSuffixes){
                if(url.endsWith((String)suffix)){
                    ret = true;
                    break;
                }
            }
        }else if(!TextUtils.isEmpty(url)&&url.endsWith("mp4")){
            ret = true;
        }
        return ret;
    }

    private void login(String userId) {
        // Runs only while loggedIn is false. The flag turns true only when the asynchronous result
        // has error code 0, so calls made before that result arrives each start another login.
        if(loggedIn)//登录过
            return;

        String userName = appInfo.getUserId();
        // In test mode the current millisecond time is put in front of the name, e.g. time "123"
        // and user "u1" give "123u1". This gives a different user name on each login.
        if(appInfo.isTestMode()){
            String time = System.currentTimeMillis()+"";
            userName = time + userName;
        }
        userId = userName;

        // The token is derived from the final user name, so in test mode it changes with each
        // login. It is kept in userToken for the re-login path.
        userToken = IdEncoder.encode(userName);
        ZegoLiveRoom.setUser(userId, userName);//设置用户信息
        liveRoom.loginRoom(userToken, userName, 2, new LoginCallback() {
            @Override
            public void onLoginResult(int errorCode) {
                //处理登录结果
                loggedIn = (errorCode==0);
            }
        });
    }

    /**
     * Passing false makes the next play() or re-login run the login again.
     */
    public void setLoggedIn(boolean loggedIn){
        this.loggedIn = loggedIn;
    }

    private void registerCallbacks() {
        if(liveRoom != null) {
            //进入直播房间前设置回调
            liveRoom.setEventListener(new LivePlayerCallback() {
                @Override
                public void onLiveEvent(LiveEventType event, HashMap info) {
                    // The ID is read from the info map's "StreamID" entry; events without it are
                    // dropped. The event is mapped to 1 for a retry start, 2 for a retry success
                    // and 0 otherwise, which are the values PullStreamPlayer.onLiveEvent switches
                    // on.
                    if(info != null){
                        String streamId = (String) info.get("StreamID");
                        if(!TextUtils.isEmpty(streamId)){
                            StreamPlayer player = players.get(streamId);
                            //1：开始重试拉流，2：重试拉流成功
                            int eventType = 0;
                            if(event.getCode() == LiveEventType.RETRY_PLAY_START.getCode())
                                eventType = 1;
                            else if(event.getCode() == LiveEventType.RETRY_PLAY_SUCCESS.getCode()){
                                eventType = 2;
                            }

                            if(player != null)
                                player.onLiveEvent(eventType, info);

                        }
                    }
                }

                @Override
                public void onStreamUpdate(StreamUpdate update, String[] state, String roomId) {

                }

                @Override
                public void onKickOut(int errorCode, String roomID, String customReason) {
                    // The lookup uses the room ID, so only a player stored under a key equal to
                    // that room ID gets the kick-out.
                    StreamPlayer player = players.get(roomID);
                    if(player != null)
                        player.onKickOut(errorCode,roomID,customReason);
                }

                @Override
                public void onPlayStateUpdate(int stateCode, String streamID) {
                    StreamPlayer player = players.get(streamID);
                    if(player != null){
                        // State 10000105 with a stored token is not forwarded. Instead loggedIn is
                        // cleared and login runs again; login() ignores its argument and rebuilds
                        // the user name.
                        if(stateCode == 10000105&&!TextUtils.isEmpty(userToken)){//重新登陆
                            loggedIn = false;
                            login(userToken);
                        }else
                            player.onPlayStateUpdate(stateCode,streamID);
                    }
                }

                @Override
                public void onRecvRemoteAudioFirstFrame(String streamID) {
                    StreamPlayer player = players.get(streamID);
                    if(player != null)
                        player.onRecvRemoteAudioFirstFrame(streamID);
                }

                @Override
                public void onRenderRemoteVideoFirstFrame(String streamID) {
                    StreamPlayer player = players.get(streamID);
                    if(player != null)
                        player.onRenderRemoteVideoFirstFrame(streamID);
                }

                @Override
                public void onVideoSizeChangedTo(String streamID, int width, int height) {
                    StreamPlayer player = players.get(streamID);
                    if(player != null)
                        player.onVideoSizeChangedTo(streamID,width,height);
                }
            });
        }
    }

    public void stopPlayer(String streamId, boolean bLogout) {
        // Removing the entry makes the next play() for this key create a fresh player. With
        // bLogout true the room is also logged out, but loggedIn stays as it is.
        String key = toStreamId(streamId);

        StreamPlayer player = players.get(key);
        if(player != null){
            player.stopPlay();
            players.remove(key);
        }
        if(liveRoom != null&&bLogout){
            liveRoom.logoutRoom();
        }

    }
}
