package live.room.events;

/**
 * Type 0 plays the animation in args[0] (a JSONObject); type 1 clears the ones of the Integer
 * template id in args[0].
 */
public class SvgaEvent {
    public int type;
    public Object[] args;

    public SvgaEvent(int type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
