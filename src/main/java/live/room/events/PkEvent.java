/*
 * Carries a PK event kind, optionally with arguments. Passing only a type selects the one-argument
 * constructor, so args stays null and getArgs returns null; any extra arguments go through the
 * varargs constructor.
 */
package live.room.events;

public class PkEvent {
    public PkEvent(PkEventType type) {
        this.type = type;
    }
    public PkEvent(PkEventType type, Object... args) {
        this.type = type;
        this.args = args;
    }
    public PkEventType type;
    public Object[] args;

    public Object[] getArgs() {
        return args;
    }

    public PkEventType getType() {
        return type;
    }

    public enum PkEventType {
        UPDATE_PK_STATUS,
        UPDATE_INVITE_RECORD;

        public static PkEventType[] allValues() {
            return new PkEventType[]{UPDATE_PK_STATUS, UPDATE_INVITE_RECORD};
        }
    }
}
