/*
 * Plays one live video preview at a time inside the lobby list, choosing the first visible row
 * that holds a video frame and sits below the status bar band. A shared instance is bound to
 * either a ListView or a RecyclerView through a PlayerUpdater, and refreshVideoPlayer runs that
 * updater to start, keep or stop playback. playingRoomId and playingPosition record what is on
 * screen, and resetPlayer2 stops the stream and sets them back to -1. Account and floating-window
 * events, received through EventBus after register(), stop or resume the previews, and an optional
 * SVGA animation is laid over the playing video.
 */
package app.audience;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.view.SJMediaPlayerView;
import com.talrivan.live.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.show.bean.ShowRoomBean;
import com.alsania.show.bean.ShowRoomVideoFrame;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;

import live.room.events.AccountEvent;
import app.ImageUtils;
import live.LiveConfig;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import app.stats.HomeEvents;
import app.util.AppPrefs;
import app.util.AudioFocusManager;
import app.util.LoginPrefs;
import app.util.Logger2;
import app.util.RtcEngineHolder;

import org.greenrobot.eventbus.ThreadMode;


/**
 * 大厅列表视频播放管理
 */
public class HallPlayerManager {

    /**
     * Window y coordinate that a row's video container must exceed to play: the status bar height
     * plus a margin from resources, so rows tucked under the status bar are skipped.
     */
    private static final int FLOATING_TOP_LIMIT = (int) (Utils.getStatusBarHeight() + Utils.getAppResources().getDimension(R.dimen.dimenRes8));

    /**
     * While true, both updaters return without starting anything; only the events handled in
     * onRoomUIMainEvent set or clear it.
     */
    private boolean floatingPlayerShown;

    /**
     * Room id and list position of the current preview, both -1 when idle; resetPlayer2 treats a
     * -1 room id as nothing to stop.
     */
    private int playingRoomId = -1;
    private int playingPosition = -1;
    private int playState = 0;

    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * creates the instance; its queued work is dropped on each reset.
     */
    private Handler handler;
    /**
     * Taken from the bound list and used to create the player and SVGA views; it stays null until
     * a bind call.
     */
    private Context context;
    private SVGAImageView svgaView;
    private SJMediaPlayerView playerView;

    private PlayerUpdater updater; // 将存储ListViewUpdater或RecyclerViewUpdater实例
    /**
     * Computed once, when the instance is built, from the user signed in at that moment, and
     * passed to every play call; a later account switch does not rebuild it.
     */
    private final String roomKey = LoginPrefs.appendRandomSuffix("haixiu_" + AppPrefs.getCurrentUser().getPropUrl());
    private final LiveConfig player = RtcEngineHolder.getEngine();

    // 单例模式
    public static HallPlayerManager getInstance() {
        return HallPlayerManager.InstanceHolder.getInstance();
    }

    /**
     * Runs on the main thread, and only after register(). Account changes, entering a room and the
     * floating window opening all stop the preview, while closing the floating window lets the
     * list pick a row again at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomUIMainEvent(AccountEvent event) {
        switch (event.type) {
            case SWITCH_ACCOUNT:
            case LOGOUT:
            case ENTER_ROOM:
                floatingPlayerShown = false;
                resetPlayer2();
                break;
            case FLOATING_PLAYER_SHOWN:
                floatingPlayerShown = true;
                resetPlayer2();
                break;
            case FLOATING_PLAYER_CLOSED:
                floatingPlayerShown = false;
                refreshVideoPlayer();
                break;
        }
    }

    /**
     * Example: with a limit of 80 px, a container whose top sits at y = 80 does not qualify, but
     * one at y = 81 does.
     */
    private boolean isViewBelowThreshold(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy[1] > FLOATING_TOP_LIMIT;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the shared instance and
     * its Handler are created at that moment.
     */
    private static abstract class InstanceHolder {
        private static final HallPlayerManager INSTANCE = new HallPlayerManager();

        public static HallPlayerManager getInstance() {
            return INSTANCE;
        }
    }

    // 构造函数
    public HallPlayerManager() {
        this.handler = new Handler();
    }

    /**
     * 释放资源
     */
    public void release() {
        // After this, resetPlayer2 skips the queue-clearing step because handler is null.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 停止并重置播放器
     */
    public void onStop() {
        resetPlayer2();
    }

    /**
     * Adds a full-size SVGA view after the player view, so it draws above the video, then loads
     * the animation from the URL; a null or empty URL adds nothing.
     */
    private void dispatchSvgaOverlay(ViewGroup layoutContainer, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        svgaView = new SVGAImageView(context);
        // The URL tag lets the error callback confirm that the overlay still belongs to this
        // request.
        svgaView.setTag(url);
        layoutContainer.addView(svgaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        try {
            SVGAParser parser = new SVGAParser(context);
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity sVGAVideoEntity) {
                    // The field is read when the callback fires; resetPlayer2 sets it to null once
                    // playback has moved on, so a late result is dropped.
                    if (svgaView != null) {
                        SVGADrawable drawable = new SVGADrawable(sVGAVideoEntity);
                        svgaView.setImageDrawable(drawable);
                        // Zero loops makes the animation repeat without end.
                        svgaView.setLoops(0);
                        svgaView.startAnimation();
                    }
                }

                @Override
                public void onError() {
                    // Removes the overlay only while it is still in this container and still
                    // carries this URL, which leaves a newer overlay alone.
                    if (layoutContainer.indexOfChild(svgaView) > 0 && url.equals(svgaView.getTag())) {
                        ImageUtils.stopSvgaIfRunning(svgaView);
                        layoutContainer.removeView(svgaView);
                        svgaView = null;
                    }
                }
            });
        } catch (MalformedURLException e) {
            // On a bad URL the empty overlay view stays in the container until
            // releaseCurrentPlayer clears it.
            e.printStackTrace();
        }
    }

    /**
     * 内部类：ListView实现的播放控制器
     */
    private class ListViewUpdater implements PlayerUpdater {
        private ListView listView;

        public ListViewUpdater(ListView listView) {
            this.listView = listView;
        }

        @Override
        public void updatePlayer() {
            Logger2.log("HallPlayerManager", "updatePlayer: mIsFloatingPlayerShown = " + floatingPlayerShown);

            // 不在首页或正在显示小窗口 停止播放
            if (floatingPlayerShown || ShowSelfApp.hallVideoSuppressed || listView == null || ShowSelfApp.hallVideoPaused) return;
            // Walks the visible rows from the top; the first row whose tag is a
            // ShowRoomVideoFrame, whose container exists and lies below FLOATING_TOP_LIMIT decides
            // the outcome.
            for (int i = 0; i < listView.getChildCount(); i++) {
                Object tag = listView.getChildAt(i).getTag();
                if (tag == null) continue;
                if (tag instanceof ShowRoomVideoFrame) {
                    ShowRoomVideoFrame vf = (ShowRoomVideoFrame) tag;
                    ViewGroup layoutVideoPlayer = (ViewGroup) vf.getContainer().findViewById(R.id.layoutVideoPlayer);
                    ShowRoomBean roomBean = vf.getRoomInfo();
                    if (layoutVideoPlayer == null) {
                        continue;
                    }
                    if (!isViewBelowThreshold(layoutVideoPlayer)) {
                        continue;
                    }
                    // A new stream starts when either the room id or the list position differs
                    // from the playing ones, or the container is hidden. If both match,
                    // the current playback is kept.
                    if ((playingRoomId != vf.getRoomId() || playingPosition != roomBean.getPosition()) || !layoutVideoPlayer.isShown()) {
                        // The reset runs after the container is made visible and before the new
                        // view is built, so the old stream is stopped and its views removed before
                        // the fields are overwritten.
                        layoutVideoPlayer.setVisibility(View.VISIBLE);
                        resetPlayer2();
                        Logger2.log("HallPlayerManager", "updateVideoState: roomId = " + vf.getRoomId() + ", url = " + vf.getUrl());

                        playerView = new SJMediaPlayerView(context);
                        playingRoomId = vf.getRoomId();
                        playingPosition = roomBean.getPosition();
                        layoutVideoPlayer.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        dispatchSvgaOverlay(layoutVideoPlayer, vf.getSvgaUrl());

                        // The stream is keyed by the room id as a string, the same id that
                        // stopStream later receives in resetPlayer2.
                        player.play("" + vf.getRoomId(), roomKey, vf.getUrl(), false, playerView);

                        AudioFocusManager.getInstance().setPaused(true);
                        roomBean.setVideoPlaying(true);
                        // The bean tag lets releaseCurrentPlayer clear the playing flag on the
                        // right room later.
                        playerView.setTag(roomBean);

                        HomeEvents.reportRoomVideoPlaying(roomBean, vf.getTag_id());
                    }
                    // Returns after the first qualifying row whether or not playback changed.
                    // Example: while room 12 at position 3 plays, a shown row for room 12 at
                    // position 3 keeps it; room 12 at position 5 stops it and starts a new stream.
                    return;
                }
            }
            // 如果遍历完都没找到需要播放的视频，则重置播放器
            resetPlayer2();
        }
    }

    /**
     * 内部类：RecyclerView实现的播放控制器
     */
    private class RecyclerViewUpdater implements PlayerUpdater {

        private RecyclerView recyclerView;

        public RecyclerViewUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void updatePlayer() {
            Logger2.log("HallPlayerManager", "updatePlayer: mIsFloatingPlayerShown = " + floatingPlayerShown);
            // 不在首页或正在显示小窗口
            if (floatingPlayerShown || ShowSelfApp.hallVideoSuppressed || recyclerView == null || ShowSelfApp.hallVideoPaused) return;
            // Same selection as the ListView updater; null tags and tags of other types fail the
            // instanceof test and are skipped.
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                Object tag = recyclerView.getChildAt(i).getTag();
                if (tag instanceof ShowRoomVideoFrame) {
                    ShowRoomVideoFrame vf = (ShowRoomVideoFrame) tag;
                    ViewGroup layoutVideoPlayer = (ViewGroup) vf.getContainer().findViewById(R.id.layoutVideoPlayer);
                    ShowRoomBean roomBean = vf.getRoomInfo();
                    if (layoutVideoPlayer == null) {
                        continue;
                    }
                    if (!isViewBelowThreshold(layoutVideoPlayer)) {
                        continue;
                    }
                    // Same rule as the ListView branch: either the id or the position must differ,
                    // or the container must be hidden.
                    if ((playingRoomId != vf.getRoomId() || playingPosition != roomBean.getPosition()) || !layoutVideoPlayer.isShown()) {
                        layoutVideoPlayer.setVisibility(View.VISIBLE);
                        resetPlayer2();
                        Logger2.log("HallPlayerManager", "updateVideoState: roomId = " + vf.getRoomId() + ", url = " + vf.getUrl());

                        playerView = new SJMediaPlayerView(context);
                        playingRoomId = vf.getRoomId();
                        playingPosition = roomBean.getPosition();
                        layoutVideoPlayer.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        dispatchSvgaOverlay(layoutVideoPlayer, vf.getSvgaUrl());

                        player.play("" + vf.getRoomId(), roomKey, vf.getUrl(), false, playerView);
                        AudioFocusManager.getInstance().setPaused(true);
                        roomBean.setVideoPlaying(true);
                        playerView.setTag(roomBean);

                        HomeEvents.reportRoomVideoPlaying(roomBean, vf.getTag_id());
                    }
                    // The scan ends at the first qualifying row, whether its playback was kept or
                    // restarted.
                    return;
                }
            }
            // 如果遍历完都没找到需要播放的视频，则重置播放器
            resetPlayer2();
        }
    }

    /**
     * 释放当前播放器资源
     */
    private void releaseCurrentPlayer() {
        // Does nothing when no player view exists.
        if (playerView != null) {
            Object tag = playerView.getTag();
            if (tag != null && tag instanceof ShowRoomBean) {
                ((ShowRoomBean) tag).setVideoPlaying(false);
            }
            ViewGroup viewGroup = (ViewGroup) playerView.getParent();
            if (svgaView != null) {
                ImageUtils.stopSvgaIfRunning(svgaView);
                svgaView = null;
            }
            // Clears the whole container, which removes the player view and any SVGA overlay
            // together; the bean's flag is cleared first, so the row no longer reports playback.
            viewGroup.removeAllViews();
            playerView = null;
        }
    }

    public void resetPlayer2() {
        Logger2.log("HallPlayerManager", "resetPlayer()");

        // With no room recorded, the method returns before touching the engine, the handler or any
        // views.
        if (playingRoomId == -1) {
            return;
        }

        if (player != null) {
            // The stream is stopped with the same string id that play was given.
            player.stopStream(playingRoomId + "");
        }

        // 清空 Handler 任务
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // 释放当前播放器
        releaseCurrentPlayer();

        // 恢复初始状态
        playState = 0;
        // Back to -1, so the next updatePlayer treats any qualifying row as new.
        playingRoomId = -1;
        playingPosition = -1;
    }

    /**
     * 绑定ListView实例
     */
    public void bindListView(ListView listView) {
        // Replaces any earlier updater, so only the most recently bound list drives playback.
        this.updater = new ListViewUpdater(listView);
        this.context = listView.getContext();
    }

    /**
     * 绑定RecyclerView实例
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        this.updater = new RecyclerViewUpdater(recyclerView);
        this.context = recyclerView.getContext();
    }

    public void register() {
        // Guards against registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 检测视频播放状态的入口
     */
    public void refreshVideoPlayer() {
        // Does nothing before bindListView or bindRecyclerView has been called.
        if (updater != null) {
            updater.updatePlayer();
        }
    }

    /**
     * 内部接口，统一 ListView 和 RecyclerView 的调用
     */
    private interface PlayerUpdater {
        /**
         * Each implementation either starts or keeps one preview, or resets the player when no row
         * qualifies.
         */
        void updatePlayer();
    }
}
