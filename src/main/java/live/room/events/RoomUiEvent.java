package live.room.events;

/**
 * HIDE_COMBO takes the combo-hit button of the gift panel away.
 */
public class RoomUiEvent {
    public Action type;

    public RoomUiEvent(Action type) {
        this.type = type;
    }

    public Action getType() {
        return type;
    }

    public enum Action {
        HIDE_COMBO
    }
}
