package app.gameview;

import android.content.Context;
import android.view.View;

import com.unity3d.player.UnityPlayer;

/**
 * Builds the view the room's mini games run in: the game engine's player view.
 */
public final class GameViewFactory {
    private GameViewFactory() {
    }

    public static View create(Context context) {
        return new UnityPlayer(context);
    }
}
