/*
 * Overlay shown on each feed video: it inflates the tiktok layout, reacts to player states by
 * showing or hiding the cover and the play icon, and turns short taps into play/pause toggles. The
 * ControlWrapper passed to attach is what a tap drives, so taps do nothing until attach runs.
 * setVideoUrl must be given the playing URL, because on an error that URL is used to find and
 * delete the video's cached file.
 */
package com.alsania.shortvideo.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talrivan.live.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

import java.io.File;

import app2.App;
import videocache.VideoProxyCache;
import app.util.Logger2;

/**
 * 抖音短视频播放界面
 */
public class TikTokView extends FrameLayout implements IControlComponent {

    /**
     * Read from ViewConfiguration, so it is already scaled for the screen density.
     */
    public final int touchSlop;       //滑动距离小于这个值，就把他当成点击处理
    public int touchDownX;
    public int touchDownY;
    public String videoUrl;
    public final ImageView coverImage;
    public final ImageView playIcon;
    public RelativeLayout controlLayout;
    public ControlWrapper listener;

    public TikTokView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TikTokView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates straight into this FrameLayout, so the layout's views become children here and
        // the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.tiktok, this, true);
        coverImage = findViewById(R.id.Rj);
        controlLayout = findViewById(R.id.control_layout);
        playIcon = findViewById(R.id.play_icon);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.togglePlay();
                }
            }
        });
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 设置播放的视频链接地址
     *
     * @param videoUrl 视频链接地址
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }


    /**
     * 播放状态改变监听
     *
     * @param playState
     */
    @Override
    public void onPlayStateChanged(int playState) {
        // Only states 3, 0, 4, 2 and -1 are handled; any other value is ignored. Idle shows the
        // cover but leaves the play icon as it was.
        switch (playState) {
            case 3:
                Logger2.debug("STATE_PLAYING " + hashCode());
                coverImage.setVisibility(View.GONE);
                playIcon.setVisibility(View.GONE);
                break;
            case 0:
                Logger2.debug("STATE_IDLE " + hashCode());
                coverImage.setVisibility(View.VISIBLE);
                break;
            case 4:
                Logger2.debug("STATE_PAUSED " + hashCode());
                coverImage.setVisibility(View.GONE);
                playIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                Logger2.debug("STATE_PREPARED " + hashCode());
                break;
            case -1:
                Logger2.debug("STATE_ERROR " + hashCode());
                // After the toast, the cached file for videoUrl is removed so that a later attempt
                // does not read the same cached data again.
                Toast.makeText(getContext(), "出了点小问题，请稍后重试", Toast.LENGTH_SHORT).show();
                clearCache();
                break;
        }
    }

    /**
     * 播放的模式
     *
     * @param playMode
     */
    @Override
    public void onPlayerStateChanged(int playMode) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void setProgress(int width, int height) {

    }

    /**
     * 设置视频监听回调
     *
     * @param listener
     */
    @Override
    public void attach(ControlWrapper listener) {
        this.listener = listener;
    }

    /**
     * 锁屏切换
     *
     * @param isLock
     */
    @Override
    public void onLockStateChanged(boolean isLock) {

    }

    /**
     * 播放出现错误，清除缓存
     */
    public final void clearCache() {
        // 清除缓存
        File file = VideoProxyCache.getInstance(App.getAppContext()).getCacheFile(videoUrl);
        // Nothing happens when no cache file is known for this URL or it was never written; the
        // result of delete is not checked.
        if (file != null && file.exists()) {
            file.delete();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                // Returning true for the down event keeps the rest of this gesture coming to this
                // view, which the up case below needs.
                return true;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // Example: with a slop of 24 px, a down at (100, 200) and an up at (110, 215) move
                // 10 and 15, both under 24, so performClick fires the listener that toggles play;
                // a move of 24 or more on either axis is not a tap.
                if (Math.abs(upX - touchDownX) < touchSlop
                        && Math.abs(upY - touchDownY) < touchSlop) {
                    performClick();
                }
                break;
        }
        return false;
    }

    /**
     * 获取刷视屏需要显示的view
     *
     * @return
     */
    @Override
    public View getView() {
        return this;
    }
}
