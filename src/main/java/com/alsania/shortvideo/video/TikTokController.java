/*
 * Video controller that keeps the base player controller's behaviour, starts progress updates once
 * the player reports state 2, answers false to the network warning query and logs every progress
 * update.
 */
package com.alsania.shortvideo.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import xyz.doikki.videoplayer.controller.BaseVideoController;

public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }

    public TikTokController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TikTokController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // The base handling runs first; only state 2 then starts the progress updates.
        super.onPlayStateChanged(playState);
        if (playState == 2) {   //视频准备完成
            startProgress();
        }
    }

    @Override
    public boolean showNetWarning() {
        // Answers false whenever the base controller asks whether to show its network warning.
        return false;
    }

    /**
     * 设置进度回调
     **/
    public void setProgressCallBack(ProgressCallback progressCallBack) {

    }

    public interface ProgressCallback {
    }

    @Override
    public void setProgress(int duration, int position) {
        // Calls the base first so its progress handling still runs, then logs the duration and
        // position.
        super.setProgress(duration, position);

        Log.i("tag", duration + "---setProgress--->>" + position);
    }
}
