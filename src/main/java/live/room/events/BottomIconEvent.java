package live.room.events;

/**
 * UPDATE_BOTTOM_ICON carries a Boolean in args[0] that picks the icon of the Me tab.
 */
public class BottomIconEvent {
    public BottomIconEventType type;
    public Object[] args;

    public BottomIconEvent(BottomIconEventType type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public enum BottomIconEventType {
        UPDATE_BOTTOM_ICON
    }
}
