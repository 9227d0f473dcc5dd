/*
 * Carries a poster event kind with varargs arguments through a single constructor. Passing only a
 * type stores an empty array in args, not null.
 */
package live.room.events;

public class PosterEvent {
    public PosterEvent(PosterEventType type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public PosterEventType type;
    public Object[] args;

    public PosterEventType getType() {
        return type;
    }

    public enum PosterEventType {
        CHANGE_POSTER_STATE;

        public static PosterEventType[] allValues() {
            return new PosterEventType[]{CHANGE_POSTER_STATE};
        }
    }
}
