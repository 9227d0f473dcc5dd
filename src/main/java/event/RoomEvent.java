package event;

/**
 * A room-scoped event: the room's key and a value for it.
 */
public final class RoomEvent {
    public final String roomKey;
    public final String value;

    private RoomEvent(String roomKey, String value) {
        this.roomKey = roomKey;
        this.value = value;
    }

    public static RoomEvent create(String roomKey, String value) {
        return new RoomEvent(roomKey, value);
    }
}
