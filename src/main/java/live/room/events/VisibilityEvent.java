package live.room.events;

/**
 * SET_VISIBILITY makes the banner layer follow the room's permission flag.
 */
public class VisibilityEvent {
    public VisibilityType type;

    public VisibilityEvent(VisibilityType type) {
        this.type = type;
    }

    public enum VisibilityType {
        SET_VISIBILITY
    }
}
