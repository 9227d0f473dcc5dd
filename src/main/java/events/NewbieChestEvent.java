package events;

/**
 * Asks the room for a newbie chest action (SHOW_DIALOG opens the chest dialog).
 */
public class NewbieChestEvent {
    public enum Action {
        SHOW_DIALOG
    }

    public Action action;
    public Object[] args;

    public NewbieChestEvent(Action action, Object[] args) {
        this.action = action;
        this.args = args;
    }
}
