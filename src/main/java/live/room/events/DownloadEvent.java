package live.room.events;

/**
 * End of a box game download: args[0] is the game code, args[1] the game name, args[2] the
 * Boolean success flag and args[3] an Integer.
 */
public class DownloadEvent {
    public int type;
    public Object[] args;

    public DownloadEvent(int type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
