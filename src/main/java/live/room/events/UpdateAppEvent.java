package live.room.events;

/**
 * UPDATE_APP carries the update JSONObject in args[0]; INSTALL_APK installs the downloaded file.
 */
public class UpdateAppEvent {
    public UpdateAppEventType type;
    public Object[] args;

    public UpdateAppEvent(UpdateAppEventType type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public enum UpdateAppEventType {
        UPDATE_APP,
        INSTALL_APK
    }
}
