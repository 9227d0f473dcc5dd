package model;

/**
 * Posted by the room's newbie chest banner: UPDATE_NEWBIE_CHEST_BANNER_STATE with whether the
 * banner may show.
 */
public class NewbieChestEvent {
    public enum EventType {
        UPDATE_NEWBIE_CHEST_BANNER_STATE
    }

    public EventType type;
    public boolean state;

    public NewbieChestEvent(EventType type, boolean state) {
        this.type = type;
        this.state = state;
    }

    public EventType getType() {
        return type;
    }

    public boolean getState() {
        return state;
    }
}
