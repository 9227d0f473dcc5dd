package live.room.events;

/**
 * A room message for the live screen. Type 1: args[0] is the Integer kind (3 stamp, 4 gift),
 * args[1] its JSON string.
 */
public class MsgEvent {
    public int type;
    public Object[] args;

    public MsgEvent(int type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
