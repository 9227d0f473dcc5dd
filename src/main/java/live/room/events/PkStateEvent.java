package live.room.events;

/**
 * A PK started or stopped in the live room.
 */
public class PkStateEvent {
    public PkStateType type;
    public Object[] args;

    public PkStateEvent(PkStateType type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public PkStateType getType() {
        return type;
    }

    public Object[] getArgs() {
        return args;
    }

    public enum PkStateType {
        START_PK,
        STOP_PK
    }
}
