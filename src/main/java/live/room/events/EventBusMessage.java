package live.room.events;

/**
 * code 0 carries a task notification as a JSON string in args[0]; code 1 moves on to the next
 * queued one.
 */
public class EventBusMessage {
    public int code;
    public Object[] args;

    public EventBusMessage(int code, Object... args) {
        this.code = code;
        this.args = args;
    }
}
