package util;

/**
 * Broadcast actions inside the app.
 */
public final class AppActions {
    /** A message from the IM (Openfire) server arrived. */
    public static final String ACTION_RECEIVE_OPENFIRE = "com.haixiu.receive_openfiremsg";

    private AppActions() {
    }
}
