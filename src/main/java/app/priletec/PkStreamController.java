/*
 * Plays a single remote PK stream into one TextureView. startPk stores the view and mirror flag,
 * then starts CDN publishing once per session. The callback sends stream changes to
 * onStreamUpdate. That method keeps a duplicate-free id list in which type 0 adds ids, and type 1
 * removes them and stops their playback. refreshVideoView shows and plays only when exactly one id
 * is tracked. stopPk ends publishing and clears the list.
 */
package app.priletec;

import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;

import java.util.concurrent.CopyOnWriteArrayList;

import s6.MixerCallback;
import glrender.PreviewRenderer;
import liveservice.BaseLiveService;
import app.util.Logger2;
import stream.StreamParams;

public class PkStreamController {
    public BaseLiveService liveEngine;
    public boolean mirror;
    public String channelId;
    public TextureView videoView;
    public boolean started = false;
    public final PreviewRenderer controller;

    public final CopyOnWriteArrayList streamIds = new CopyOnWriteArrayList();

    public PkStreamController(PreviewRenderer pkPresenterImpl, BaseLiveService sjLiveService) {
        this.liveEngine = sjLiveService;
        this.controller = pkPresenterImpl;
    }

    /**
     * A linear scan rejects ids already tracked, including repeats within the same array, e.g. [a,
     * a] adds a single a.
     */
    public final void addStreamIds(String[] streamIds) {
        Logger2.debug("addStreamInfos");
        for (String streamId : streamIds) {
            boolean isExist = false;
            for (Object item : this.streamIds) {
                if (((String) item).equals(streamId)) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                this.streamIds.add(streamId);
            }

        }
    }

    public void startPk(final String MainStreamId, String channelId, boolean mirror, TextureView textureView) {
        // The view and mirror flag are replaced even when already started, so a repeat call only
        // swaps them without restarting.
        this.videoView = textureView;
        this.mirror = mirror;
        if (started) {
            return;
        }
        started = true;
        if (!TextUtils.isEmpty(channelId)) {
            this.channelId = channelId;
        }
        MixerCallback callback = new MixerCallback() {
            @Override
            public void onStreamsUpdated(int type, String[] streamIds) {
                onStreamUpdate(type, streamIds);
            }

            @Override
            public void onMixSuccess() {
            }
        };

        StreamParams mixStreamParams = new StreamParams();
        mixStreamParams.streamId = MainStreamId;
        Logger2.debug("start pk,channelID=" + this.channelId);

        mixStreamParams.roomId = this.channelId;

        mixStreamParams.playUrl = callback;
        liveEngine.startCdnPublish(mixStreamParams);
    }

    /**
     * startPk must have run first, because videoView is dereferenced here.
     */
    public void stopPk() {
        if (started) {
            started = false;
            this.channelId = null;
        }
        liveEngine.stopCdnPublish();
        streamIds.clear();
        videoView.setVisibility(View.GONE);
        controller.setOutputListener(null);
    }


    public void onStreamUpdate(int type, String[] streamIds) {
        Logger2.info("updateStreamState,type=" + type + ",length=" + streamIds.length);
        if (type == 0) {
            addStreamIds(streamIds);
            refreshVideoView();
        } else if (type == 1) {
            for (String id : streamIds) {
                this.streamIds.remove(id);
                //停止拉流，底层会关闭渲染这个streamID 的 view的渲染
                liveEngine.stopPlaying(id);
            }
            refreshVideoView();
        }
    }

    /**
     * Exactly one id is required, e.g. two tracked ids hide the view and start nothing. With
     * mirror false, a null view is passed to startPlaying.
     */
    public final void refreshVideoView() {
        if (streamIds.size() == 1) {
            videoView.setVisibility(View.VISIBLE);
            liveEngine.startPlaying((String) streamIds.get(0), "", mirror ? videoView : null);
        } else {
            videoView.setVisibility(View.GONE);
        }
    }
}
