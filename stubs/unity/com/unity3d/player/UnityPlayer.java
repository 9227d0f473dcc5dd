// Stand-in for the Unity player (com.unity3d.player.UnityPlayer): no Unity runtime runs. It is a
// plain view that follows pause/resume/focus/destroy; messages sent to Unity objects go nowhere.
package com.unity3d.player;

import android.content.Context;
import android.view.InputEvent;
import android.view.Surface;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private boolean paused = true;
    private boolean destroyed;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String data) {
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        if (!destroyed) {
            paused = false;
        }
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void destroy() {
        paused = true;
        destroyed = true;
    }

    public boolean injectEvent(InputEvent event) {
        return !destroyed && !paused;
    }

    // Reached by reflection (the game service's surface calls): there is no display to draw on.
    private boolean updateDisplayInternal(int display, Surface surface) {
        return false;
    }

    private void sendSurfaceChangedEvent() {
    }
}
