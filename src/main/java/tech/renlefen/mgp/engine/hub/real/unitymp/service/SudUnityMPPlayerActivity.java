package tech.renlefen.mgp.engine.hub.real.unitymp.service;

import android.app.Activity;
import android.os.Bundle;

import unitymp.SudMPUnityPlayer;

/**
 * Shows the game's Unity player in the game process. SudUnityService starts it and hears, through
 * its listener, of the player it created and of its end.
 */
public class SudUnityMPPlayerActivity extends Activity {

    /** Whether an instance is alive, between onCreate and onDestroy. */
    public static boolean isCreated;

    private static UnityPlayerActivityListener sListener;

    public interface UnityPlayerActivityListener {
        void onUnityViewCreated(SudMPUnityPlayer unityPlayer);

        void onActivityDestroy();
    }

    public static void setOnUnityMPPlayerActivityListener(UnityPlayerActivityListener listener) {
        sListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
        SudMPUnityPlayer player = new SudMPUnityPlayer(this);
        setContentView(player);
        if (sListener != null) {
            sListener.onUnityViewCreated(player);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isCreated = false;
        if (sListener != null) {
            sListener.onActivityDestroy();
        }
    }
}
