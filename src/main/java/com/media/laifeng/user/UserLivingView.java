/*
 * Extends UserRenderSurfaceView, exposing its renderer as renderer2 so a frame output listener can
 * be attached, and implements LivingCallback with handlers that do nothing. getStartListenerOf
 * returns null, setLivingStartListener stores nothing, and LivingStateListener's callbacks only
 * make that null lookup.
 */
package com.media.laifeng.user;

import android.content.Context;
import android.util.AttributeSet;

import glrender.PreviewRenderer;

import living.LivingModule;

import camera.CameraCallback;

public class UserLivingView extends UserRenderSurfaceView implements LivingModule.LivingCallback {

    public PreviewRenderer renderer2;

    public UserLivingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigned after the superclass constructor has run init, so renderer2 is the same
        // renderer object as the base field.
        renderer2 = getRenderer();
    }

    public final CameraCallback listener = new LivingStateListener();

    public static LivingStartListener getStartListenerOf(UserLivingView view) {
        return null;
    }

    public void setRenderCallBack(PreviewRenderer.FrameOutputListener renderCallBack) {
        // Frames the renderer outputs from now on go to the given listener.
        renderer2.setOutputListener(renderCallBack);
    }

    @Override
    public void onResult(int state) {
        // no start listener is ever set, so both branches return without delivering
        if (state == 0) {
            return;
        }
        return;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    public void setLivingStartListener(LivingStartListener startListener) {

    }

    public interface LivingStartListener {
    }

    public class LivingStateListener implements CameraCallback {
        @Override
        public void onError(int state) {
        }

        @Override
        public void onStarted() {
            getStartListenerOf(UserLivingView.this);
            // no start listener is ever set
            return;
        }
    }
}
