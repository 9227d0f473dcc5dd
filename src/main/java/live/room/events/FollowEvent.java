package live.room.events;

/**
 * A follow toggle on a list row. params are the follow type, the user id and the row position.
 */
public class FollowEvent {
    public Type type;
    public Object[] params;

    public FollowEvent(Type type, Object... params) {
        this.type = type;
        this.params = params;
    }

    public Type getType() {
        return type;
    }

    public Object[] getParams() {
        return params;
    }

    public enum Type {
        FOLLOW,
        FOLLOW_LIST,
        FANS_LIST
    }
}
