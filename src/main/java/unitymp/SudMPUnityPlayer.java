package unitymp;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

/** The Unity player that the game hub hosts in its own process. */
public class SudMPUnityPlayer extends UnityPlayer {

    public static final String TAG = "SudMGP " + SudMPUnityPlayer.class.getSimpleName();

    /** Set by the service before destroy() when the game is torn down on request. */
    public boolean isForceDestroy;

    public SudMPUnityPlayer(Context context) {
        super(context);
    }
}
