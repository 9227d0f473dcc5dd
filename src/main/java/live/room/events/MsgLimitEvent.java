package live.room.events;

/**
 * The new longest chat message; args[0] is the Integer length.
 */
public class MsgLimitEvent {
    public Type type;
    public Object[] args;

    public MsgLimitEvent(Type type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public enum Type {
        ON_UPDATE_MSG_LIMITED_LENGTH
    }
}
