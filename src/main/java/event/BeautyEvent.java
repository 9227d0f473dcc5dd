package event;

/**
 * A beauty or preview-layout change posted on the EventBus: its type and the values that go with it.
 */
public class BeautyEvent {

    public enum BeautyEventType {
        BEAUTY_CHANGE,
        BEAUTY_RESET,
        RESET_BEAUTY,
        BEAUTY_FILTER_NAME,
        BEAUTY_FILTER_VALUE,
        BEAUTY_MAKEUP,
        ADD_BEAUTY_MAKEUP,
        REMOVE_BEAUTY_MAKEUP,
        SHOW_RESET_DIALOG,
        BEAUTY_DIALOG_DISMISS,
        IF_H5_DIALOG_RESUME,
        CHANGE_LAYOUT_TO_PK_MODE,
        CHANGE_LAYOUT_TO_MULTI_PK_MODE,
        CHANGE_LAYOUT_TO_FULL_SCREEN
    }

    public final BeautyEventType type;
    public final Object[] args;

    public BeautyEvent(BeautyEventType type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public BeautyEventType getType() {
        return type;
    }

    public Object[] getArgs() {
        return args;
    }
}
