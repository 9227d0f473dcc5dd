// Stand-in for the Cocos2d-x Java runtime (org.cocos2dx.lib.Cocos2dxActivity, as modified by the
// app's maker): no game engine runs. It keeps the activity life cycle, the engine's callbacks as
// empty hooks, a surface placeholder and runOnGLThread, which runs the task on the main thread.
// The rooms' activity (TelraFenActivity) also uses the app's BaseActivity members (addTask ...),
// so this class extends com.alsania.ui.BaseActivity.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alsania.ui.BaseActivity;

import org.json.JSONObject;

public abstract class Cocos2dxActivity extends BaseActivity {
    private static Context sContext;

    public Cocos2dxGLSurfaceView mGLSurfaceView;
    private boolean shouldHandleTouch = true;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    /** Sets up the engine; the stand-in has no engine, so there is nothing to set up. */
    public void init() {
    }

    /** Puts the (empty) game surface into the given container, filling it. */
    public void initWithFrameContainer(FrameLayout container) {
        if (mGLSurfaceView == null) {
            mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
            container.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            onGLSurfaceViewCreate();
        }
    }

    public void setShouldHandleTouch(boolean shouldHandleTouch) {
        this.shouldHandleTouch = shouldHandleTouch;
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setEnabled(shouldHandleTouch);
        }
    }

    public boolean isShouldHandleTouch() {
        return shouldHandleTouch;
    }

    public void runOnGLThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    // Engine callbacks: the engine never calls them here.
    public void onCocosInitDone() {
    }

    public void cocosAction() {
    }

    public void cocosDisplayButton() {
    }

    public void onCocoEngineReady() {
    }

    public void onCocosToAppPlayBubbleMsg(String message) {
    }

    public void sendCocosXmppMsg(String jsonMessage) {
    }

    public void sendGameRequest(String params, String path) {
    }

    public void onGameClose() {
    }

    public void onGameReady(int flag) {
    }

    public void onGLSurfaceViewCreate() {
    }

    public void onGotoRoomLiveShow(int userId, int roomId) {
    }

    public void onCocosToAppMinimize(int gameId, String extra) {
    }

    public void onToAppPlayPlatFormAnimation(JSONObject animation) {
    }
}
