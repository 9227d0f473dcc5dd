/*
 * Pairs an anchor violation kind with an open-ended argument array, both set by the constructor.
 * The enum has a single kind, and allValues returns it in a fresh one-element array.
 */
package live.room.events;

public class AnchorViolationEvent {
    public AnchorViolationEvent(AnchorViolationType type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public AnchorViolationType type;
    public Object[] args;

    public Object[] getArgs() {
        return args;
    }

    public AnchorViolationType getType() {
        return type;
    }

    public enum  AnchorViolationType {
        ANCHOR_VIOLATIONS_MUTE_STATUS;

        public static AnchorViolationType[] allValues() {
            return new AnchorViolationType[]{ANCHOR_VIOLATIONS_MUTE_STATUS};

        }
    }
}
