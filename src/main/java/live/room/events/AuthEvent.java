package live.room.events;

/**
 * Tells the Me page to reload its card, to redo the anchor certification, or to show the mall
 * badge.
 */
public class AuthEvent {
    public AuthEventType type;

    public AuthEvent(AuthEventType type) {
        this.type = type;
    }

    public AuthEventType getType() {
        return type;
    }

    public enum AuthEventType {
        REFRESH_CARD_DATA,
        REPLACE_ANCHOR_AUTHENTICATION,
        UPDATE_MALL_MSG
    }
}
