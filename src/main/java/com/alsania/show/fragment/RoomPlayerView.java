/*
 * Shows a room's live stream inside a relative layout and falls back to a leave screen with a
 * flipping photo album when the room is not playing. startLive records the tag, room and status,
 * then playUrl hands the URL to the engine from RtcEngineHolder, which reports first frame, play
 * state and video size back through PlayerCallback. Play errors and failed URL fetches go to
 * handleLoadError, which re-fetches the URL through uiHandler up to ten times before showing a
 * dialog that finishes the activity. For status 2 or 3, setLiveStatus requests album entries;
 * uiHandler receives them, a background HandlerThread downloads the bitmaps, and uiHandler then
 * builds the flipper. The host context must be a TelraFenActivity, and several methods also cast
 * it to PullStreamActivity.
 */
package com.alsania.show.fragment;


import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.view.SJMediaPlayerView;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.PhotoItem;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.view.ScrollingTextView;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.utils.Utils;

import app.AppConfig;

import app.response.ApiConstants;

import task.RequestTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import stream.StreamType;

import org.json.JSONObject;

import app.player.PlayerCallback;
import live.LiveConfig;

import app.util.AppPrefs;
import app.util.RtcEngineHolder;
import app.util.ResultCallback;
import app.util.AudioFocusManager;
import app.util.PictureDownloader;
import app.util.LoginPrefs;
import app.util.Logger2;

import t6.AudioLevelInfo;

/**
 * Implements PlayerCallback so the engine reports stream events to this view; initPlayer and
 * startLive both register it as the engine's callback.
 */
public class RoomPlayerView extends RelativeLayout implements PlayerCallback {
    public TelraFenActivity activity;
    public RelativeLayout playerContainer;
    public RelativeLayout noticeLayout;
    public RelativeLayout screenLayout;
    public RelativeLayout loadingLayout;
    public ImageView loadingImage;
    public LinearLayout defaultLayout;
    public ViewFlipper albumFlipper;
    public ScrollingTextView scrollingText;


    public SJMediaPlayerView mediaPlayerView;          // 主播流

    /**
     * Background thread whose looper runs ImageLoadHandler so album downloads stay off the main
     * thread; release quits it.
     */
    public HandlerThread handlerThread;
    public ImageLoadHandler imageLoadHandler;
    /**
     * Built in the constructor with the no-argument Handler constructor, so it uses the
     * constructing thread's looper; release sets it to null, which is why callers check it before
     * posting.
     */
    public Handler uiHandler;
    public PictureDownloader themeImageLoader;
    public Context appContext;

    /**
     * Image URLs filled by the 1011 result on uiHandler and read by ImageLoadHandler on the
     * background thread, hence the synchronized wrapper.
     */
    public List anchorAvatars = Collections.synchronizedList(new ArrayList());
    /**
     * Decoded bitmaps appended by ImageLoadHandler and shown by buildAlbumFlipper, which locks
     * this list while iterating.
     */
    public List albumBitmaps = Collections.synchronizedList(new ArrayList());

    public AnimationDrawable loadingAnimation;
    /**
     * Set once album flipping or loading has been queued for a non-playing status, so repeated
     * setLiveStatus calls return early after stopping the stream; resetAlbum and requestAlbum
     * without an anchor clear it.
     */
    public boolean isAlbumRequesting;

    /**
     * Consecutive reload attempts made by handleLoadError; the first rendered frame resets it to
     * zero.
     */
    public int retryCount;
    /**
     * Set by release so onDetachedFromWindow stops resetting the views afterwards.
     */
    public boolean isDestroyed;
    public AnimatorSet themeAnimatorSet;
    public ImageView themeImageView;
    /**
     * While true, onStreamStarted skips applyRoomTheme; playUrl clears it and applyPlayerMode sets
     * it only after calling onStreamStarted.
     */
    public boolean needsThemeRefresh;

    /**
     * Callback target of the PictureDownloader in showThemeBanner; Glide caches the image on disk
     * with the ALL strategy.
     */
    private void loadThemeImage(String path) {
        Glide.with(this).load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(themeImageView);
    }

    /**
     * Asks the host's boxFragment to refresh its panels; onStreamStarted calls this whenever the
     * activity is set.
     */
    public void resumePullStream() {
        ((PullStreamActivity) activity).boxFragment.refreshPanelsForLive();
    }

    /**
     * Engine obtained from RtcEngineHolder in initPlayer; streams are addressed by playerTag.
     */
    public LiveConfig playerController;
    /**
     * Tag passed to the engine's play, stop and volume calls; starts as "0" until startLive sets
     * it.
     */
    public String playerTag;
    /**
     * 1 is treated as playing: only then does playUrl start a stream, refreshMediaUrl fetch, and a
     * play error trigger a retry; 2 and 3 switch to the leave screen.
     */
    public int liveStatus;
    public int roomId;
    /**
     * Mode last chosen by startPlayback from the video size; playUrl reuses it when resizing the
     * container.
     */
    public boolean isFullScreen;
    /**
     * Set by enterBackground; while true, startPlayback only refreshes the host layout and leaves
     * the mode pending for resumeFromBackground.
     */
    public boolean isInBackground;
    /**
     * Set by startPlayback so resumeFromBackground re-applies the player mode; startLive and reset
     * clear it.
     */
    public boolean isRestorePending;
    /**
     * True only while applyRoomTheme has shown a theme image; it adds the status bar height to the
     * player's top margin and suppresses the layout refresh at the end of onStreamStarted.
     */
    public boolean hasRoomTheme;

    public RoomPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The final fields are assigned here because their declarations have no initialisers;
        // MSG_LOAD_ALBUM and MSG_FLIP_ALBUM must match the 1211 and 1212 cases below.
        initialStatus=1;
        retryCount=0;
        isFetchingMediaUrl=false;
        MSG_LOAD_ALBUM=1211;
        MSG_FLIP_ALBUM=1212;
        needsThemeRefresh=false;
        playerTag="0";
        roomId = 0;
        isFullScreen = false;
        isInBackground=false;
        isRestorePending=false;
        hasRoomTheme=false;
        // Main-thread message protocol: 1210 fetches the stream URL, 1211 requests album entries,
        // 1212 rebuilds the flipper, and 1011 carries the result of the RequestTask that
        // requestAlbum queues with this handler. Messages are ignored once the activity reports it
        // should exit.
        uiHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(RoomPlayerView.this != null && RoomPlayerView.this.activity != null && !RoomPlayerView.this.activity.isShouldExitActivity()){
                    switch (msg.what){
                        case 1210:
                            getMediaUrl();
                            break;
                        case 1211:
                            // Requests start index 0 with 5 records.
                            requestAlbum(0,5);
                            break;
                        case 1212:
                            buildAlbumFlipper();
                            break;
                        case 1011:
                            // The result map carries the status code, the message and an "album"
                            // list of PhotoItem; a null map goes straight to updateLeaveNote.
                            HashMap hashMap = (HashMap) msg.obj;
                            if(null!=hashMap){
                                int statuscode = (int) hashMap.get(ApiConstants.statusCodeKey);
                                String message = (String) hashMap.get(ApiConstants.messageKey);
                                if (statuscode == ApiConstants.resultSuccess) {
                                    //相册
                                    List<PhotoItem> listp = (List<PhotoItem>) hashMap.get("album");
                                    // Replaces the URL list on each result; with an empty or
                                    // missing album the anchor avatar alone is used, so a one-item
                                    // list later gets the 15 second flip interval.
                                    anchorAvatars.clear();
                                    if (listp != null && listp.size() > 0) {
                                        for (PhotoItem item : listp) {
                                            String cover_url = item.getImageUrl();
                                            anchorAvatars.add(cover_url);
                                        }
                                    } else {
                                        if (RoomPlayerView.this.activity != null && RoomPlayerView.this.activity.anchor != null) {
                                            String avatar_url = RoomPlayerView.this.activity.anchor.getAnchor_avatar();
                                            anchorAvatars.add(avatar_url);
                                        }
                                    }
                                    // Hands off to the background thread, which downloads only
                                    // when albumBitmaps is still empty.
                                    if (handlerThread != null) {
                                        if (handlerThread.isAlive()) {
                                            if (imageLoadHandler != null) {
                                                imageLoadHandler.sendEmptyMessage(1);
                                            }
                                        }
                                    }
                                } else {
                                    Utils.showToast(RoomPlayerView.this.activity.getApplicationContext(), message);
                                }
                            }
                            // Runs for success, failure and a null map alike, so the scrolling
                            // text is refreshed after every album result.
                            updateLeaveNote();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        appContext = context.getApplicationContext();
        // Inflates with the application context, but initViews casts the constructor's context, so
        // the view must be constructed with a TelraFenActivity.
        inflate(appContext, R.layout.S9, this);
        initViews(context);
        isInBackground=false;
    }


    /**
     * Guards getMediaUrl so only one URL request is in flight; onMediaUrlResponse clears it on
     * every response before handling it.
     */
    public boolean isFetchingMediaUrl;

    public final int initialStatus;              // 初始状态: 正在播放
    public final int MSG_LOAD_ALBUM;             // 加载主播相册
    public final int MSG_FLIP_ALBUM;             // 轮播相册图片
    /**
     * Key passed to the engine's play call, built once in initPlayer from the current user's id
     * through LoginPrefs.appendRandomSuffix.
     */
    public String cacheKey;

    /**
     * Re-reads the room's status from the activity; status 1 is left alone because playback
     * continues, any other status goes through setLiveStatus to stop the stream and show the leave
     * screen. A mode chosen while in the background is applied now.
     */
    public void resumeFromBackground() {
        int status = activity.roomInfo.getLive_status();
        if (status != 1)
            setLiveStatus(status);
        isInBackground = false;
        if (isRestorePending)
            applyPlayerMode(isFullScreen);
        setPlayVolume(100);   // 正常播放时确保声量恢复
    }


    /**
     * Also drops queued 1210 messages so a retry posted by handleLoadError cannot restart the
     * fetch after stopping.
     */
    public void stopPlaying() {
        if(playerController !=null) {
            playerController.stopStream(playerTag);
        }
        if (uiHandler != null) {
            uiHandler.removeMessages(1210);
        }
    }

    /**
     * Needs both room base info and the player view; getMediaUrl does nothing if a fetch is
     * already in progress.
     */
    public void restartPlayback() {
        if (activity.roomBaseInfo != null&&mediaPlayerView!=null) {
            showLoadingView();
            getMediaUrl();
        }
    }

    /**
     * Emptying albumBitmaps lets the next 1011 result download fresh images, since
     * ImageLoadHandler skips downloading while bitmaps are present.
     */
    public final void clearAlbumData() {
        albumBitmaps.clear();
        anchorAvatars.clear();
    }

    public void clearThemeImage() {
        // Resource id 0 removes the current drawable.
        themeImageView.setImageResource(0);
    }


    /**
     * Allows ten retries: while retryCount is 0 to 9 it increments and queues 1210, so the
     * eleventh failure in a row, with retryCount at 10, shows the dialog instead. Without room
     * base info the dialog appears at once.
     */
    public void handleLoadError() {
        // Returns quietly when the activity is no longer usable.
        if (!Utils.isContextValid(activity)) {
            return;
        }
        final TelraFenActivity context = activity;
        if (context.roomBaseInfo != null && retryCount < 10) {
            retryCount++;
            uiHandler.sendEmptyMessage(1210);
            showLoadingView();
        } else {
            Utils.createNoticeDialog(context,
                    null,
                    Utils.getStringById(R.string.t2), null, 0,
                    Utils.getStringById(R.string.I7), getResources().getColor(R.color.r),
                    new ResultCallback() {
                        @Override
                        public void onResult(boolean isCloseActivity) {
                            // Any dialog result closes the activity.
                            activity.finish();
                        }
                    }, true);
        }
    }


    /**
     * Starts an asynchronous download of path, whose callback loads the image through Glide, while
     * scaling themeImageView from 1.0 to value on both axes over duration milliseconds; with value
     * 1.2 and duration 500 the image grows by a fifth in half a second.
     */
    public void showThemeBanner(float value, long duration, String path) {


        // An empty path clears the image and skips the animation.
        if (TextUtils.isEmpty(path)) {
            clearThemeImage();
            return;
        }
        // The new downloader replaces the field, so release and reset cancel only the latest one.
        themeImageLoader = new PictureDownloader(path, path1 -> loadThemeImage(path1));
        themeImageLoader.start();

        // end() jumps a running animation to its final scale before the new one restarts from 1.0.
        if (themeAnimatorSet != null && themeAnimatorSet.isRunning()) {
            themeAnimatorSet.end();
        }

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(themeImageView, View.SCALE_X, 1.0f, value);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(themeImageView, View.SCALE_Y, 1.0f, value);
        themeAnimatorSet = new AnimatorSet();
        themeAnimatorSet.setDuration(duration);
        themeAnimatorSet.play(scaleX).with(scaleY);
        themeAnimatorSet.start();
    }

    /**
     * Resets the chat background in the host's boxFragment; onStreamStarted calls it when the room
     * has no theme name.
     */
    public void refreshRoomBanner() {
        ((PullStreamActivity) activity).boxFragment.resetChatBackground();
    }

    /**
     * Refreshes the host's player layout and the container size first, then acts on liveStatus:
     * with status 1 and a URL it stores the URL and starts playback, with status 1 and no URL it
     * fetches one and shows loading, and otherwise it stops the stream.
     */
    public void playUrl(String url) {
        ((PullStreamActivity) activity).playerController.refreshPlayerLayout(false, this, activity.roomInfo.getLive_status() == 1);
        updateVideoLayout(isFullScreen);

        if (liveStatus == 1) {
            if (!TextUtils.isEmpty(url)) {
                mediaUrl = url;
                try {
                    // Cleared before each play so the next applyPlayerMode reaches applyRoomTheme
                    // once.
                    needsThemeRefresh = false;
                    playerController.play(this.playerTag, cacheKey, url, true,mediaPlayerView);
                } catch (Exception e) {
                    // Any exception from the engine shows a dialog whose result finishes the
                    // activity.
                    Utils.createNoticeDialog(activity,
                            null,
                            "播放器异常，请退出重试", null, 0,
                            Utils.getStringById(R.string.I7), activity.getResources().getColor(R.color.C),
                            new ResultCallback() {
                                @Override
                                public void onResult(boolean isCloseActivity) {
                                    activity.finish();
                                }
                            }, true);
                }
            } else {
                getMediaUrl();
                showLoadingView();
            }
        } else {
            playerController.stopStream(this.playerTag);
        }

    }

    /**
     * Last URL accepted by playUrl or onMediaUrlResponse.
     */
    public String mediaUrl;


    /**
     * Entry point for a new stream: re-registers this view as the engine's callback, clears any
     * pending mode, and sets the audio focus mode from the status before playUrl runs.
     */
    public void startLive(String url, String tag, int roomId, int liveStatus) {
        playerController.setCallback(this);
        isRestorePending = false;
        this.playerTag = tag;
        this.roomId = roomId;
        AudioFocusManager.getInstance().setMode(liveStatus);
        this.liveStatus = liveStatus;
        // Non-playing statuses switch to the leave screen first; playUrl then only stops the
        // stream.
        if (liveStatus != 1) {
            setLiveStatus(liveStatus);
        }
        playUrl(url);
    }


    /**
     * Stops and empties the flipper and clears isAlbumRequesting so the next non-playing status
     * can flip or request the album again; the bitmaps stay in albumBitmaps.
     */
    public final void resetAlbum() {
        if (albumFlipper.isFlipping()) {
            albumFlipper.stopFlipping();
        }
        albumFlipper.removeAllViews();
        isAlbumRequesting = false;
    }

    /**
     * Hides loading and notice, shows the leave layout and refreshes its scrolling text.
     */
    public final void showLeaveNotice() {
        if (loadingLayout != null) {
            if (loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
            loadingLayout.setVisibility(View.GONE);
        }
        if (noticeLayout != null) {
            noticeLayout.setVisibility(View.GONE);
        }
        if (defaultLayout != null) {
            defaultLayout.setVisibility(View.VISIBLE);
        }
        updateLeaveNote();
    }

    /**
     * The album flipper is stopped here but keeps its views until resetAlbum or buildAlbumFlipper
     * removes them.
     */
    public final void showLoadingView() {
        if (loadingLayout != null) {
            if (!loadingAnimation.isRunning()) {
                loadingAnimation.start();
            }
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (noticeLayout != null) {
            noticeLayout.setVisibility(View.GONE);
        }
        if (defaultLayout != null) {
            defaultLayout.setVisibility(View.GONE);
        }
        if (albumFlipper != null && albumFlipper.isFlipping()) {
            albumFlipper.stopFlipping();
        }
    }

    /**
     * 根据模式设置播放器控制器
     */
    public final void applyPlayerMode(boolean isFullScreen) {
        // Stores the mode on the activity, where applyRoomTheme reads it to drop the top margin in
        // full screen.
        activity.reservedFlag = isFullScreen;
        // After a new playUrl needsThemeRefresh is still false here, so this call applies the room
        // theme; setting it afterwards makes later mode changes skip the theme.
        onStreamStarted();
        needsThemeRefresh = true;
    }

    public void refreshMediaUrl() {
        if (liveStatus == 1) {
            getMediaUrl();
        }
    }

    /**
     * Full screen uses the real screen height with no top margin; otherwise the content height
     * sits below the cached item height, plus the status bar height when a theme is shown. With an
     * item height of 120 and a status bar of 60, a themed room gets a top margin of 180 and an
     * unthemed one 120.
     */
    public void updateVideoLayout(boolean isFullScreen) {
        // Nothing is resized before initPlayer has found the player view.
        if (mediaPlayerView == null) return;

        int height;
        int topMargin;

        if (isFullScreen) {
            height = Utils.getRealScreenHeightNow();
            topMargin = 0;
        } else {
            height = Utils.getContentHeight();
            topMargin = hasRoomTheme
                    ? Utils.getCachedItemHeight() + Utils.getStatusBarHeight()
                    : Utils.getCachedItemHeight();
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
        params.topMargin = topMargin;
        params.height = height;
        playerContainer.setLayoutParams(params);
    }

    /**
     * Left empty; the no-argument onStreamStarted below is a separate method called from
     * applyPlayerMode.
     */
    @Override
    public void onStreamStarted(String streamId) {

    }

    @Override
    public void onAudioLevel(AudioLevelInfo audioLevelInfo) {

    }

    @Override
    public void onPlayStateUpdate(String streamId, int state) {
        // Any nonzero state is handled as a failure, but only while the status is 1; it shows
        // loading and enters the retry path.
        if (state != 0) {
            if (!Utils.isContextValid(activity)) {
                return;
            }
            if (liveStatus == 1) {
                showLoadingView();
                handleLoadError();
            }
        }
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onVideoSizeChangedTo(String streamId, int width, int height) {
        // A portrait frame, such as 720 by 1280 where width is less than height, selects full
        // screen; landscape or square frames select the normal layout.
        startPlayback(width < height);
    }

    /**
     * Records the mode and marks it pending; in the foreground it is applied now, in the
     * background only the host layout is refreshed and resumeFromBackground applies it later. The
     * container is resized either way.
     */
    public final void startPlayback(boolean isFullScreen) {
        isRestorePending = true;
        this.isFullScreen = isFullScreen;
        if (!isInBackground) {
            applyPlayerMode(isFullScreen);
        } else {
            ((PullStreamActivity) activity).playerController.refreshPlayerLayout(false, this, activity.roomInfo.getLive_status() == 1);
        }
        updateVideoLayout(isFullScreen);
    }

    @Override
    public String getStreamPrefix(StreamType streamType) {
        return null;
    }

    /**
     * Requests the room's initial data for roomId with showType 2; the reply arrives
     * asynchronously in onMediaUrlResponse, which clears the flag. roomId stays 0 until startLive
     * sets it.
     */
    public void getMediaUrl() {
        if (isFetchingMediaUrl) return;
        isFetchingMediaUrl = true;
        RequestParams2 params = new RequestParams2();
        ResponseParser parser = new ResponseParser(1);
        String url = HttpRequestTask.lookupValue(String.format("v2/yrooms/%d/initialRooms?showType=%d", roomId, 2), 1);
        HttpRequestTask task = new HttpRequestTask(url, params, parser, appContext);
        task.sendJson(new HttpCallback() {
            @Override
            public void onRequestFinish(HttpRequestTask task, Object result) {
                onMediaUrlResponse(result);
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isDestroyed) {
            clearThemeImage();
            showLoadingView();
        }
    }

    @Override
    public void onRenderRemoteVideoFirstFrame(String streamId) {
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        loadingLayout.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.GONE);
        if (mediaPlayerView != null && mediaPlayerView.getVisibility() != View.VISIBLE) {
            mediaPlayerView.setVisibility(View.VISIBLE);
        }
        retryCount = 0;
    }

    /**
     * Runs on handlerThread's looper; message 1 downloads each URL in anchorAvatars into
     * albumBitmaps unless bitmaps already exist, then posts 1212 so the main thread builds the
     * flipper.
     */
    public class ImageLoadHandler extends Handler {
        public ImageLoadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (RoomPlayerView.this.activity != null && !RoomPlayerView.this.activity.isShouldExitActivity()) {
                if (RoomPlayerView.this.uiHandler != null) {
                    if (msg.what == 1) {
                        // 从url 获取图片流，然后解析图片流
                        if (RoomPlayerView.this.albumBitmaps.size() == 0) {
                            // Iterates a copy so the main thread can replace the URL list
                            // meanwhile.
                            for (Object avatar : new ArrayList(RoomPlayerView.this.anchorAvatars)) {
                                HttpURLConnection conn = null;
                                // A failure for one URL is swallowed and skips only that image;
                                // the connection is disconnected in the finally block either way.
                                try {
                                    String url = (String) avatar;
                                    // 打开到该url的HTTP连接，以发送请求，接收响应
                                    conn = (HttpURLConnection) new URL(url).openConnection();
                                    // Connect timeout of 10000 ms.
                                    conn.setConnectTimeout(10 * 1000);
                                    conn.setDoInput(true);
                                    conn.setUseCaches(false);
                                    // 得到图片流
                                    InputStream inputStream = conn.getInputStream();
                                    try {
                                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                        RoomPlayerView.this.albumBitmaps.add(bitmap);
                                    } finally {
                                        inputStream.close();
                                    }
                                } catch (Exception e) {
                                } finally {
                                    if (conn != null) {
                                        conn.disconnect();
                                    }
                                }
                            }
                        }
                        // Posted even when no image decoded; buildAlbumFlipper then does nothing
                        // for an empty list.
                        if (RoomPlayerView.this.uiHandler != null) {
                            RoomPlayerView.this.uiHandler.sendEmptyMessage(1212);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the anchor's nickname followed by the leave note, or by a default greeting when the
     * note is null or blank; with no activity or anchor the text is emptied.
     */
    public final void updateLeaveNote() {
        if (scrollingText != null) {
            String defaultNote = "";
            if (activity != null && activity.anchor != null) {
                String notice = activity.anchor.getLeaveNote();
                if (notice != null && notice.trim().length() > 0) {
                    defaultNote = activity.anchor.getAnchor_nickname() + " " + notice;
                } else {
                    defaultNote = activity.anchor.getAnchor_nickname() + " 期待再次与您相遇哦~~";
                }
            }
            scrollingText.setText(defaultNote);
        }
    }

    /**
     * Status 1 shows loading; 2 and 3 stop the stream and, unless album work is already queued,
     * show the leave screen and either flip existing bitmaps or request the album. Other values
     * only update the field and the audio mode.
     */
    public void setLiveStatus(int mLiveStatus) {
        this.liveStatus = mLiveStatus;
        AudioFocusManager.getInstance().setMode(this.liveStatus);
        switch (liveStatus) {
            case 1:
                showLoadingView();
                break;
            case 2:
            case 3:
                playerController.stopStream(this.playerTag);    // 如果主播变为离开，关闭直播流
                // The early return keeps repeated status updates from queuing more album work; the
                // stream has already been stopped.
                if (isAlbumRequesting) {
                    return;
                }
                showLeaveNotice();
                // Bitmaps from an earlier download are flipped directly without a new request.
                if (!albumBitmaps.isEmpty()) {
                    uiHandler.sendEmptyMessage(MSG_FLIP_ALBUM);
                    isAlbumRequesting = true;
                } else {
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessage(MSG_LOAD_ALBUM);
                        isAlbumRequesting = true;
                    }
                }
                break;
        }
    }

    /**
     * A non-playing status also shows the notice layout, which the leave screen had hidden;
     * refreshMediaUrl fetches a new URL only for status 1.
     */
    public void setLiveStatusAndGetMediaUrl(int status) {
        setLiveStatus(status);
        if(status!=1){
            noticeLayout.setVisibility(View.VISIBLE);
        }
        refreshMediaUrl();
    }

    /**
     * Does nothing before initPlayer has set the engine.
     */
    public void setPlayVolume(int volume) {
        if (playerController != null) {
            playerController.setPlayVolume(volume, playerTag);
        }
    }

    /**
     * Audio focus is requested in every case, but engine audio resumes only when the status is 1.
     */
    public void onResume() {
        {
            AudioFocusManager.getInstance().requestFocus();
            if (playerController != null) {
                if (liveStatus == 1) {   // 如果视频状态正常，则回复
                    playerController.resumeAudio();
                }
            }
        }
    }

    /**
     * Initialize the widgets.
     */
    public void initViews(Context context) {
        // The hosting context must be an TelraFenActivity. Several methods also cast it to
        // PullStreamActivity.
        activity = (TelraFenActivity) context;
        themeImageView = (ImageView) findViewById(R.id.ni);
        playerContainer = (RelativeLayout) findViewById(R.id.Zv);
        noticeLayout = (RelativeLayout) findViewById(R.id.aw);
        noticeLayout.setVisibility(View.GONE);
        initPlayer();
        screenLayout = (RelativeLayout) findViewById(R.id.bw);
        // The screen layout and the player container both start at content height below the cached
        // item height, the same unthemed, non-full-screen layout that updateVideoLayout produces.
        screenLayout.getLayoutParams().height = Utils.getContentHeight();
        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) screenLayout.getLayoutParams();
        relativeLayoutParams.topMargin =  Utils.getCachedItemHeight();
        playerContainer.getLayoutParams().height = Utils.getContentHeight();
        RelativeLayout.LayoutParams relativeLayoutParamsPlayer = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
        relativeLayoutParamsPlayer.topMargin =  Utils.getCachedItemHeight();
        loadingLayout = (RelativeLayout) findViewById(R.id.or);
        loadingImage = (ImageView) findViewById(R.id.eg);
        // Twelve frames of 100 ms each give a 1.2 second loading cycle, which loops because
        // one-shot is left at its default of false.
        loadingAnimation = new AnimationDrawable();
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.C6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.G6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.H6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.I6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.J6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.K6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.L6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.M6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.N6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.D6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.E6), 100);
        loadingAnimation.addFrame(getResources().getDrawable(R.drawable.F6), 100);
        loadingImage.setImageDrawable(loadingAnimation);
        // Started at once, so the view shows loading until the first frame arrives.
        loadingAnimation.start();
        //viewFlipper
        albumFlipper = (ViewFlipper) findViewById(R.id.Cq);
        scrollingText = (ScrollingTextView) findViewById(R.id.Aq);
        defaultLayout = (LinearLayout) findViewById(R.id.Bq);
        defaultLayout.setBackgroundResource(R.drawable.l9);
        defaultLayout.setVisibility(View.GONE);

        /* 创建一个HandlerThread并启动它 */
        handlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        // Must be started before getLooper is called below, since getLooper waits for the thread's
        // looper to be ready.
        handlerThread.start();
        /* 使用HandlerThread的looper对象创建Handler */
        imageLoadHandler = new ImageLoadHandler(handlerThread.getLooper());

    }


    /**
     * Final teardown: marks the view destroyed, cancels the theme download, drops every queued
     * message on both handlers, nulls uiHandler so the null checks elsewhere stop further posts,
     * quits the background thread and empties the flipper.
     */
    public void release() {
        isDestroyed = true;
        if (this.themeImageLoader != null) {
            themeImageLoader.cancel();
        }

        if (imageLoadHandler != null) {
            imageLoadHandler.removeCallbacksAndMessages(null);
        }

        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        if (handlerThread != null) {
            handlerThread.quit();
        }

        resetAlbum();
    }

    /**
     * Returns the view to an idle state for reuse: cancels and forgets the theme download, stops
     * the stream and queued retries, empties the flipper and both album lists, and drops any
     * pending mode.
     */
    public void reset() {
        if (themeImageLoader != null) {
            themeImageLoader.cancel();
            themeImageLoader = null;
        }
        stopPlaying();
        resetAlbum();
        clearAlbumData();
        isRestorePending = false;
    }

    /**
     * Hides the overlays and keeps the player view visible while in the background; clearing
     * hasRoomTheme makes later margin calculations use the unthemed value until the theme is
     * applied again.
     */
    public void enterBackground() {
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        loadingLayout.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.GONE);
        if (mediaPlayerView != null && mediaPlayerView.getVisibility() != View.VISIBLE) {
            mediaPlayerView.setVisibility(View.VISIBLE);
        }
        isInBackground = true;
        hasRoomTheme = false;


    }

    public void initPlayer() {
        mediaPlayerView = findViewById(R.id.mr);
        cacheKey = LoginPrefs.appendRandomSuffix("haixiu_" + AppPrefs.getCurrentUser().getUserId());
        // The engine comes from RtcEngineHolder and this view becomes its callback.
        playerController = RtcEngineHolder.getEngine();
        playerController.setCallback(this);
    }

    /**
     * Queues request 1011 on the activity with the anchor uid and paging values, answered on
     * uiHandler; with no anchor it clears isAlbumRequesting so the next status change can try
     * again.
     */
    public final void requestAlbum(int pageIndex, final int pageSize) {
        if (activity.anchor != null) {
            HashMap<String, Object> requestHashMap = new HashMap<String, Object>();
            requestHashMap.put("fuid", activity.anchor.getAnchor_uid());
            requestHashMap.put("startindex", pageIndex);
            requestHashMap.put("recordnum", pageSize);
            requestHashMap.put("type", 0);
            requestHashMap.put("gender", 0);
            activity.addTask(new RequestTask(1011, requestHashMap), appContext, uiHandler);
        } else {
            isAlbumRequesting = false;
        }
    }

    /**
     * build the animation images for album flipper.
     */
    public final void buildAlbumFlipper() {
        // Locks the synchronized list for the whole rebuild so the background thread cannot append
        // while it is being iterated.
        synchronized (albumBitmaps) {
            if (!albumBitmaps.isEmpty()) {
                if (albumFlipper.isFlipping()) {
                    albumFlipper.stopFlipping();
                }
                albumFlipper.removeAllViews();
                for (Object avatar : albumBitmaps) {
                    ImageView image = new ImageView(activity);
                    image.setImageBitmap((Bitmap) avatar);
                    image.setBackgroundColor(0);
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    image.setLayoutParams(frame);
                    albumFlipper.addView(image);
                }
                Animation ltr = AnimationUtils.loadAnimation(activity, R.anim.g);
                Animation rtl = AnimationUtils.loadAnimation(activity, R.anim.m);
                // Two or more images flip every 4 seconds; a single image, such as an avatar-only
                // album, uses 15 seconds.
                if (albumBitmaps.size() >= 2) {
                    albumFlipper.setFlipInterval(4000);
                } else {
                    albumFlipper.setFlipInterval(15000);
                }
                albumFlipper.setInAnimation(ltr);
                albumFlipper.setOutAnimation(rtl);
                albumFlipper.startFlipping();
            }
        }
    }

    /**
     * A non-JSON result counts as a failure: the flag is cleared and handleLoadError runs after 2
     * seconds. A JSON result with statuscode 0 whose data holds a non-empty media URL for the
     * current roomId replaces mediaUrl and, 50 ms later on the main thread, resets the album and
     * plays it; any other JSON result is dropped without a retry.
     */
    public void onMediaUrlResponse(Object response) {
        if (!(response instanceof JSONObject)) {
            isFetchingMediaUrl = false;
            if (uiHandler != null) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleLoadError();
                    }
                }, 2000);
            }
            return;
        }
        JSONObject jsonObject = (JSONObject) response;
        int statuscode = jsonObject.optInt("statuscode");
        isFetchingMediaUrl = false;
        if (statuscode == 0) {
            JSONObject data2 = jsonObject.optJSONObject("data");
            RoomInfo roomInfo = RoomInfo.jsonToBean(data2.toString());
            String newMediaUrl = roomInfo.getMedia_url_app();
            // A response for another roomId is dropped, for example after startLive has moved the
            // view to a different room.
            if (!TextUtils.isEmpty(newMediaUrl) && roomInfo.getRoomId() == roomId) {
                mediaUrl = newMediaUrl;
                if (uiHandler != null) {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (RoomPlayerView.this != null && RoomPlayerView.this.activity != null && !RoomPlayerView.this.activity.isShouldExitActivity()) {
                                // resetAlbum stops the leave-screen flipper before playback
                                // starts.
                                resetAlbum();
                                playUrl(mediaUrl);
                            } else {
                                Logger2.log("VideoShowFragment", "onError() -> sub thread -> mShouldExitActivity=true");
                            }
                        }
                    }, 50);
                }
            }
        }
    }

    /**
     * Called from applyPlayerMode: resets the chat background when the room has no theme name,
     * refreshes the host's panels, applies the room theme only while needsThemeRefresh is false,
     * and refreshes the host's player layout unless a theme is showing.
     */
    public void onStreamStarted() {
        if (activity != null) {
            if (activity.roomInfo != null) {
                RoomInfo.RoomThemeBean roomTheme = activity.roomInfo.getRoomTheme();
                if (roomTheme == null || TextUtils.isEmpty(roomTheme.getTheme())) {
                    refreshRoomBanner();
                }
            }
            resumePullStream();
        }
        if (!needsThemeRefresh) {
            applyRoomTheme();
        }
        if (!hasRoomTheme) {
            ((PullStreamActivity) activity).playerController.refreshPlayerLayout(
                    false,
                    this,
                    activity.roomInfo.getLive_status() == 1);
        }
    }

    /**
     * With a theme name it gets the image URL, scale and duration from AppConfig and starts the
     * banner; when that URL is non-empty the theme counts as shown, the host shows the player
     * view, and the container's top margin becomes item height plus status bar height, or 0 in
     * full screen. A null theme, an empty name or an empty URL leaves hasRoomTheme false.
     */
    public final void applyRoomTheme() {
        RoomInfo.RoomThemeBean themeBean = activity.roomInfo.getRoomTheme();
        int topMargin = 0;
        if (themeBean == null) {
            hasRoomTheme = false;
            clearThemeImage();
            return;
        }
        String theme = themeBean.getTheme();
        if (!TextUtils.isEmpty(theme)) {
            String imgUrl = AppConfig.getRoomThemePublicMessageBg(theme);
            float scale = AppConfig.getRoomThemeScale(theme);
            long duration = AppConfig.getRoomThemeScaleDuration(theme);
            showThemeBanner(scale, duration, imgUrl);
            if (!TextUtils.isEmpty(imgUrl)) {
                hasRoomTheme = true;
                ((PullStreamActivity) activity).playerController.showPlayerView(
                        this,
                        activity.roomInfo.getLive_status() == 1);
                if (!activity.reservedFlag) {
                    topMargin = hasRoomTheme
                            ? (Utils.getCachedItemHeight() + Utils.getStatusBarHeight())
                            : Utils.getCachedItemHeight();
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerContainer.getLayoutParams();
                params.topMargin = topMargin;
                playerContainer.setLayoutParams(params);
                return;
            }
        } else {
            clearThemeImage();
        }
        hasRoomTheme = false;
    }


}
