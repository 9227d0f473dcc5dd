package events;

/**
 * A room state message: type 1 asks the room to show a view dialog, args {view type, json}.
 */
public class RoomStateEvent {
    public int type;
    public Object[] args;

    public RoomStateEvent(int type, Object[] args) {
        this.type = type;
        this.args = args;
    }
}
