/*
 * Extends UserRenderSurfaceView2 and adds two things: an RtcSession that handles muting, and
 * lifecycle handling that pauses or resumes the renderer. Pausing and resuming happen only while
 * shouldResume is true. That flag starts false, so until a caller sets it, onPause and onResume
 * leave the renderer running. Start callbacks work as in UserLivingView: getStartListenerOf2
 * returns null and setLivingStartListener stores nothing.
 */
package com.media.laifeng.user;

import android.content.Context;
import android.util.AttributeSet;

import app.rtc.RtcSession;

import glrender.PreviewRenderer;

import living.LivingModule;

import camera.CameraCallback;

public class UserLivingView2 extends UserRenderSurfaceView2 implements LivingModule.LivingCallback {

    public PreviewRenderer renderer3;
    public RtcSession muteController;
    public boolean shouldResume = false;

    public UserLivingView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Same renderer object as the base class field, read after the superclass constructor has
        // run init.
        renderer3 = getRenderer();
        // The session is built with this view as its argument. setMute forwards to it.
        muteController = new RtcSession(this);
    }

    public final CameraCallback listener = new LivingStateListener2();

    public static UserLivingView.LivingStartListener getStartListenerOf2(UserLivingView2 view) {
        return null;
    }

    public void pauseRenderer() {
        this.renderer3.pause();
    }

    public void resumeRenderer() {
        this.renderer3.resume();
    }
    @Override
    public void onPause() {
        // shouldResume gates both directions, so pause and resume stay symmetric. If the flag
        // changes between onPause and onResume, one call of the pair is skipped.
        if (this.shouldResume) {
            this.pauseRenderer();
        }
    }

    @Override
    public void onResume() {
        if (this.shouldResume) {
            this.resumeRenderer();
        }
    }

    public void setMute(boolean mute) {
        this.muteController.setMuted(mute);
    }

    public void setRenderCallBack(PreviewRenderer.FrameOutputListener renderCallBack) {
        // Replaces the renderer's frame output listener with the given one.
        renderer3.setOutputListener(renderCallBack);

    }

    @Override
    public void onResult(int state) {
        // no start listener is ever set, so both branches return without delivering
        if (state == 0) {
            return;
        }
        return;
    }

    public void setLivingStartListener(UserLivingView.LivingStartListener startListener) {

    }
    public class LivingStateListener2 implements CameraCallback {
        @Override
        public void onError(int state) {
        }

        @Override
        public void onStarted() {
            getStartListenerOf2(UserLivingView2.this);
            // no start listener is ever set
            return;
        }
    }

}
