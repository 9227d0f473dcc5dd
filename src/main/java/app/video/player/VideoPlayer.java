/*
 * Manages a video surface placed beside a resized container and starts or stops streaming through
 * BaseLiveService. attach shrinks the container to half the screen width, moves it below the
 * status and action bars, and adds a TextureView of the same size in the overlay's right half.
 * play stores the stream, room and user ids and chooses a start path from AppConfig flags.
 * onPlayResult reports the outcome to the LivingCallback, and stop restores the container to full
 * screen, clears the overlay and resets the renderer.
 */
package app.video.player;

import android.text.TextUtils;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import living.LivingModule.LivingCallback;

import glrender.PreviewRenderer;

import liveservice.BaseLiveService;

import config.AppConfig;

import util.DisplayUtils;

/**
 * @desc: 视频播放器
 */
public class VideoPlayer {

    public BaseLiveService    engine;
    public PreviewRenderer    controller;
    public LivingCallback     callback;
    public FrameLayout        container;
    public String streamUrl;
    public String roomId;
    public String userId;

    //当前画布布局
    public FrameLayout overlay;
    public TextureView textureView;
    /**
     * Set by play and cleared by stop; play does nothing while it is true, and onPlayResult
     * ignores results while it is false.
     */
    public boolean isPlaying = false;

    public VideoPlayer(PreviewRenderer controller, BaseLiveService engine, LivingCallback listener) {
        this.controller = controller;
        this.callback = listener;
        this.engine = engine;
    }

    //关联画布控件
    public void attach(FrameLayout container, FrameLayout overlay) {
        this.container = container;
        this.overlay = overlay;
        // Example: on a portrait screen 1080 wide, width = 540 and height = 1080 * 8 / 9 = 960.
        int width = DisplayUtils.getScreenWidth()/2;
        int height = computeHeight();

        //设置直播画布宽高
        if(container != null) {
            RelativeLayout.LayoutParams containerFrame = (RelativeLayout.LayoutParams) container.getLayoutParams();
            // The container's layout params must be RelativeLayout params or this cast fails.
            containerFrame.topMargin = DisplayUtils.getStatusBarHeight() + DisplayUtils.getActionBarHeight();
            containerFrame.width = width;
            containerFrame.height = height;
            container.setLayoutParams(containerFrame);
        }

        TextureView textureView = new TextureView(this.overlay.getContext());
        FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(width, height);
        // Offsetting by the same width puts the TextureView in the right half, next to the
        // container.
        frame.leftMargin = width;
        this.overlay.addView(textureView, frame);
        this.textureView = textureView;
    }

    public final int computeHeight() {
        // Landscape uses half the screen height; portrait uses 8/9 of the screen width, computed
        // as a float and then truncated.
        if (AppConfig.instance.isLandscape()) {
            return DisplayUtils.getScreenHeight()/2;
        } else {
            return (int)(DisplayUtils.getScreenWidth() * 1F * 8 / 9);
        }
    }

    //开始拉流,一般要在 attach 方法之后调用
    public void play(String streamUrl, String roomId, String userId) {
        if(isPlaying)
            return;

        // Empty arguments keep the previous values, so play can restart with the earlier ids until
        // stop nulls them.
        if (!TextUtils.isEmpty(streamUrl)) this.streamUrl = streamUrl;
        if (!TextUtils.isEmpty(roomId))    this.roomId = roomId;
        if (!TextUtils.isEmpty(userId))    this.userId = userId;

        isPlaying = true;
        // With debugEnabled, being in a room plays roomId and reports success at once with process
        // mode 1; otherwise it only publishes. Without debug it previews onto the TextureView
        // created by attach, which is why attach must come first.
        if (AppConfig.debugEnabled) {
            if(AppConfig.instance.isInRoom()) {
                engine.startPlaying(this.roomId, null,null);
                callback.onResult(0);
                controller.setProcessMode(1);
            } else {
                engine.startPublish(this.streamUrl, this.roomId, this.userId);
            }
         } else {
            engine.startPreviewAndPublish(this.streamUrl, this.roomId, this.userId, textureView);
        }
    }

    //释放视频播放器
    public void stop() {
        if(isPlaying) {
            isPlaying = false;
            streamUrl = null;
            roomId = null;
            userId = null;
        }

        //清理画面
        if(container != null) {
            // Restores the full-screen size with no top margin, undoing attach.
            RelativeLayout.LayoutParams containerFrame = (RelativeLayout.LayoutParams) container.getLayoutParams();
            containerFrame.topMargin = 0;
            containerFrame.width = DisplayUtils.getScreenWidth();
            containerFrame.height = DisplayUtils.getScreenHeight();
            container.setLayoutParams(containerFrame);
        }

        // Removing every overlay child drops the TextureView that attach added.
        if(overlay != null) overlay.removeAllViews();
        // These resets run even if nothing was playing: mode 0, no output listener and a resumed
        // preview.
        controller.setProcessMode(0);
        controller.setOutputListener(null);
        engine.resumePreview();
    }

    //拉流回调
    public void onPlayResult(int errorCode) {
        if(!isPlaying) return;
        // Any non-zero errorCode reaches the callback as -105; only success switches the renderer
        // to mode 1 and marks the room active.
        callback.onResult(errorCode == 0 ? 0 : -105);
        if(errorCode == 0) {
            controller.setProcessMode(1);
            engine.setRoomActive(true);
        }
    }
}
