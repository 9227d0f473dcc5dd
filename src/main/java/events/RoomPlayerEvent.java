package events;

/**
 * Tells the preload service that a room player starts (STOP_DOWNLOAD) or stops (START_DOWNLOAD)
 * needing the network.
 */
public class RoomPlayerEvent {
    public enum Type {
        START_DOWNLOAD,
        STOP_DOWNLOAD
    }

    private final Type type;

    public RoomPlayerEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
