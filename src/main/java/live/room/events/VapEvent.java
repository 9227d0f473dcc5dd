package live.room.events;

/**
 * Type 0 plays the animation in args[0] (a JSONObject); type 1 clears the ones of the Integer
 * template id in args[0].
 */
public class VapEvent {
    public int type;
    public Object[] args;

    public VapEvent(int type, Object... args) {
        this.type = type;
        this.args = args;
    }
}
