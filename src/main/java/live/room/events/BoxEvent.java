package live.room.events;

/**
 * Download progress of a box game: args[0] is the game code, args[1] the Integer progress.
 */
public class BoxEvent {
    public int type;
    public Object[] args;

    public BoxEvent(int type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
