package live.room.events;

/**
 * DISMISS_DIALOG closes the VIP menu.
 */
public class VipDialogEvent {
    public Type type;

    public VipDialogEvent(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public enum Type {
        DISMISS_DIALOG
    }
}
