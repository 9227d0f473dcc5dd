package live.room.events;

/**
 * Sent by an animation view that goes away; type 1 carries the host activity in args[0].
 */
public class AnimRemoveEvent {
    public int type;
    public Object[] args;

    public AnimRemoveEvent(int type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
