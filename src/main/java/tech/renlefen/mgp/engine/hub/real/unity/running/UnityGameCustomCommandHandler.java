package tech.renlefen.mgp.engine.hub.real.unity.running;

/** Holds the listener that the Unity game's custom commands go to. */
public final class UnityGameCustomCommandHandler {

    private static GameCustomCommandListener sListener;

    private UnityGameCustomCommandHandler() {
    }

    public interface GameCustomCommandListener {
        void onAppCustomCommandEventCallback(long ctxId, String state, String dataJson);

        void onGameCustomCommand(long ctxId, String gameId, String oper, String state, String dataJson);
    }

    public static void setIUnityGameCustomCommandListener(GameCustomCommandListener listener) {
        sListener = listener;
    }
}
