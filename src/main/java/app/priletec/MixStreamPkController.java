/*
 * Runs a mixed-stream PK session across a local and a remote container. postStart marks the
 * session started and posts startPk to the remote layout's message queue. startPk resets the
 * containers and puts the own stream first in the id list. It creates one hidden player view per
 * stream, snapshots the layout regions and starts room publishing with a callback that routes
 * stream changes to onStreamUpdate. onPkResult reports the outcome; on success it places the
 * views, switches the renderer to mode 1, refreshes playback and starts mixing. stopPk clears the
 * shared lists and restores both containers to full screen.
 */
package app.priletec;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.example.player.view.SJPlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import config.AppConfig;
import s6.MixerCallback;
import glrender.PreviewRenderer;
import living.LivingModule.LivingCallback;
import liveservice.BaseLiveService;
import app.util.Logger2;
import t6.AudioConfig;
import t6.LayoutItem;
import stream.StreamParams;
import util.DisplayUtils;

//混流pk和弹幕游戏（大乱斗）
public class MixStreamPkController {
    public BaseLiveService liveEngine;

    public AudioConfig mixConfig;

    /**
     * Set by postStart and cleared by stopPk; logMixResult and onPkResult return early while it is
     * false.
     */
    public boolean started = false;

    public final LivingCallback pkListener;

    public final PreviewRenderer presenter;

    /**
     * The same list object passed to startPk, after the own stream id has been moved to index 0;
     * it is sent to the engine as the StreamParams userId.
     */
    public ArrayList streamOrder;

    /**
     * A copy of the ordered ids; refreshViews walks this list, not activeStreams.
     */
    public final CopyOnWriteArrayList pkStreamIds = new CopyOnWriteArrayList();

    public String selfStreamId;

    public FrameLayout localContainer;

    public FrameLayout remoteContainer;

    // 根据 streamID 存储播放视图，便于后续操作
    public HashMap playerViews;

    /**
     * Replaced by refreshLayoutConfig on every start; applyLayout reads its elements as
     * LayoutItem.
     */
    public ArrayList layoutList = new ArrayList();
    public HashMap layoutMap = new HashMap();

    /**
     * Ids the engine currently reports; startPk adds every stream, and onStreamUpdate removes or
     * adds ids.
     */
    public List activeStreams = new ArrayList();

    public MixStreamPkController(PreviewRenderer previewRenderer, BaseLiveService sjLiveService, LivingCallback listener) {
        this.presenter = previewRenderer;
        this.liveEngine = sjLiveService;
        this.pkListener = listener;
    }

    public String channelId;
    public String pkId;

    /**
     * List.remove(Object) drops only the first match, and ids that are not present are ignored.
     */
    public final void removeStreams(String[] streamIds) {
        for (String item : streamIds) {
            if (activeStreams.size() > 0) {
                if (activeStreams.contains(item)) {
                    activeStreams.remove(item);
                }
            }
        }
    }

    /**
     * setMixConfig must be called before this, since mixConfig is dereferenced. The engine gets
     * the full-size dimensions before the layout regions are copied.
     */
    public final void refreshLayoutConfig() {
        mixConfig.setWidth(AudioConfig.fullWidth);
        mixConfig.setHeight(AudioConfig.fullHeight);
        liveEngine.setMediaState(mixConfig);
        layoutList = new ArrayList(AppConfig.current.getLayoutRegions());
    }

    /**
     * Once stopPk has cleared started, late callbacks are not logged.
     */
    public final void logMixResult(int resultCode) {
        if (!started) {
            return;
        }

        if (resultCode == 0) {
            Logger2.log("SJPKManager  setMixStreamExCallback is success");
        } else {
            Logger2.log("SJPKManager  setMixStreamExCallback is failed,errorCode=" + resultCode);
        }
    }

    /**
     * Each layout item gives a box whose size is right minus left by bottom minus top. For
     * example, left 0, top 100, right 360 and bottom 740 give margins 0 and 100 and a 360x640
     * view.
     */
    public final void applyLayout(int resultCode) {
        if (resultCode == 0) {
            if (remoteContainer != null) {
                remoteContainer.setVisibility(View.VISIBLE);
            } else {
                // Without a remote container the success path leaves every view unchanged.
                return;
            }
            for (LayoutItem content : (ArrayList<LayoutItem>) layoutList) {
                // The current user's id, as a string, selects the local container, which must sit
                // in a RelativeLayout for this cast.
                if (!TextUtils.isEmpty(content.streamId) && content.streamId.equals("" + AppConfig.instance.getUserId())) {
                    if (localContainer != null) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) localContainer.getLayoutParams();
                        params.leftMargin = content.left;
                        params.topMargin = content.top;
                        params.width = content.right - content.left;
                        params.height = content.bottom - content.top;
                        localContainer.setLayoutParams(params);
                    }
                } else if (!TextUtils.isEmpty(content.streamId) && content.streamId.equals(selfStreamId)) {
                    // Child 0 belongs to selfStreamId because startPk adds views in list order
                    // with the own stream first.
                    View childAt = remoteContainer.getChildAt(0);
                    childAt.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) childAt.getLayoutParams();
                    params.leftMargin = content.left;
                    params.topMargin = content.top;
                    params.width = content.right - content.left;
                    params.height = content.bottom - content.top;
                    childAt.setLayoutParams(params);
                } else {
                    // Every other item positions child 1, so with several such items the last one
                    // decides its place.
                    View childAt = remoteContainer.getChildAt(1);
                    childAt.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) childAt.getLayoutParams();
                    params.leftMargin = content.left;
                    params.topMargin = content.top;
                    params.width = content.right - content.left;
                    params.height = content.bottom - content.top;
                    childAt.setLayoutParams(params);

                }
            }
        } else {
            //如果失败，所有布局回到原来位置
            if (localContainer != null) {
                // On failure the local container returns to full screen with top margin 0.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) localContainer.getLayoutParams();
                params.topMargin = 0;
                params.width = DisplayUtils.getScreenWidth();
                params.height = DisplayUtils.getScreenHeight();
                localContainer.setLayoutParams(params);
            }
            remoteContainer.setVisibility(View.GONE);
        }

    }


    public void setMixConfig(AudioConfig mixConfig) {
        this.mixConfig = mixConfig;
    }

    public void setAudioMute(int transcoding, boolean mute) {
        liveEngine.setPlayOption(transcoding, mute);
    }

    /**
     * Empty or null arguments keep the values stored by an earlier call instead of clearing them.
     */
    public final void startPk(String channelId, String strPkId,
                 final FrameLayout parentLocalFrameLayout,
                 final FrameLayout parentRemoteFrameLayout, ArrayList pkStreamInfos) {
        if (!TextUtils.isEmpty(channelId)) {
            this.channelId = channelId;
        }
        if (!TextUtils.isEmpty(strPkId)) {
            this.pkId = strPkId;
        }
        if (parentLocalFrameLayout != null) {
            this.localContainer = parentLocalFrameLayout;
        }
        if (parentRemoteFrameLayout != null) {
            this.remoteContainer = parentRemoteFrameLayout;
            // The remote container must sit in a RelativeLayout. It is reset to full screen with
            // zero margins before any layout is applied.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    parentRemoteFrameLayout.getLayoutParams();
            params.topMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 0;
            params.width = DisplayUtils.getScreenWidth();
            params.height = DisplayUtils.getScreenHeight();
            parentRemoteFrameLayout.setLayoutParams(params);
        }
        if (pkStreamInfos != null) {
            // Removing and then inserting at 0 moves the own id to the front, e.g. [b, self, c]
            // becomes [self, b, c]. If the id is absent, it is inserted and the list grows by one.
            // The caller's list is changed in place.
            pkStreamInfos.remove(selfStreamId);
            pkStreamInfos.add(0, selfStreamId);
            this.streamOrder = pkStreamInfos;
            pkStreamIds.clear();
            pkStreamIds.addAll(pkStreamInfos);
        }

        refreshLayoutConfig();
        // A fresh map on each start, so views from an earlier session are not reused.
        playerViews = new HashMap();
        if (pkStreamInfos != null && pkStreamInfos.size() > 0) {
            // Clearing old children makes child indices 0 and 1 match the views added below, which
            // applyLayout relies on.
            this.remoteContainer.removeAllViews();
            //循环创建多个播放视图
            for (int i = 0; i < pkStreamInfos.size(); i++) {
                String streamId = (String) pkStreamInfos.get(i);
                // The local container supplies the Context, so it must be non-null whenever stream
                // ids are given.
                View textureView = new SJPlayerView(parentLocalFrameLayout.getContext());
                FrameLayout.LayoutParams params =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                // The views stay hidden until applyLayout positions them and shows them.
                textureView.setVisibility(View.GONE);
                this.remoteContainer.addView(textureView, params);
                playerViews.put(streamId, textureView);
                activeStreams.add(streamId);
            }
        }

        // Engine stream changes go to onStreamUpdate, and mix success only logs.
        MixerCallback callback = new MixerCallback() {
            @Override
            public void onStreamsUpdated(int type, String[] streamIds) {
                onStreamUpdate(type, streamIds);
            }

            @Override
            public void onMixSuccess() {
                logMixResult(0);
            }
        };


        StreamParams mixStreamParams = new StreamParams();
        mixStreamParams.roomId = this.channelId;
        mixStreamParams.userId = this.streamOrder;
        // The mixed stream id joins channel and PK id with an underscore, e.g. "room1" and "42"
        // give "room1_42".
        mixStreamParams.streamId = this.channelId + "_" + this.pkId;
        mixStreamParams.playUrl = callback;
        Logger2.debug("start danmu game,pkid=" + strPkId);
        if (this.remoteContainer == null) {
            Logger2.debug("this.flRemoteParent is null");
        }
        liveEngine.startRoomPublish(mixStreamParams);
    }

    /**
     * started is set at once, so repeated calls are ignored even before the posted startPk runs.
     * View.post runs startPk later on the view's message queue. With a null remote container
     * nothing is posted, yet started stays true.
     */
    public void postStart(String channelId, final String selfStreamId, final ArrayList pkStreamInfos, final String strPkId, final FrameLayout parentLocalFrameLayout, final FrameLayout parentRemoteFrameLayout) {
        if (started) return;
        started = true;
        if (!TextUtils.isEmpty(selfStreamId)) {
            this.selfStreamId = selfStreamId;
        }
        if (parentRemoteFrameLayout != null) {
            parentRemoteFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    startPk(channelId, strPkId, parentLocalFrameLayout, parentRemoteFrameLayout, pkStreamInfos);
                }
            });
        }
    }

    /**
     * The cleanup runs whether or not a session was started.
     */
    public void stopPk() {
        if (started) {
            started = false;
        }
        presenter.setProcessMode(0);
        pkStreamIds.clear();
        activeStreams.clear();
        layoutMap.clear();
        layoutList.clear();

        if (localContainer != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    localContainer.getLayoutParams();
            params.topMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 0;
            params.width = DisplayUtils.getScreenWidth();
            params.height = DisplayUtils.getScreenHeight();
            localContainer.setLayoutParams(params);
        }
        if (remoteContainer != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                    remoteContainer.getLayoutParams();
            params.topMargin = 0;
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 0;
            params.width = DisplayUtils.getScreenWidth();
            params.height = DisplayUtils.getScreenHeight();
            remoteContainer.setLayoutParams(params);
        }
        // Removing the player views drops those remembered in playerViews from the screen; a new
        // startPk builds new ones.
        if (remoteContainer != null) {
            remoteContainer.removeAllViews();
            remoteContainer.setVisibility(View.GONE);
        }
        liveEngine.stopRoom();
        presenter.setOutputListener(null);
    }


    /**
     * The mapped code, 0 or -105, is reported for every result while started. Layout, renderer
     * mode, playback and mixing change only on success.
     */
    public void onPkResult(int errorCode) {
        if (!started) {
            return;
        }
        pkListener.onResult(errorCode == 0 ? 0 : -105);
        if (0 == errorCode) {
            // The views are placed before refreshViews so that playback goes into views that are
            // already sized.
            applyLayout(errorCode);
            presenter.setProcessMode(1);
            refreshViews();
            liveEngine.startMixStream();
        }
    }

    /**
     * Type 0 removes ids and type 1 adds ids that are not already present; other types are
     * ignored.
     */
    public void onStreamUpdate(int type, String[] streamIds) {
        if (type == 0) {
            removeStreams(streamIds);
            refreshViews();
        } else if (type == 1) {
            for (String item : streamIds) {
                if (!activeStreams.contains(item)) {
                    activeStreams.add(item);
                }
            }
            refreshViews();
        }
    }

    /**
     * Ids in pkStreamIds with no view in playerViews are skipped after their playback is stopped.
     */
    public final void refreshViews() {

        for (int i = 0; i < pkStreamIds.size(); i++) {
            String key = (String) pkStreamIds.get(i);
            //先停止拉流
            liveEngine.stopPlaying(key);
            SJPlayerView itemView = (SJPlayerView) playerViews.get(key);
            if (itemView != null) {
                if (activeStreams.contains(key)) {
                    itemView.setHolderVisibility(View.VISIBLE);
                } else {
                    itemView.setHolderVisibility(View.GONE);
                    liveEngine.startPlaying(key, null, itemView.getTexture_player());
                }
            }
        }

    }

}
