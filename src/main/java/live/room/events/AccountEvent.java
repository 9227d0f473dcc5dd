package live.room.events;

/**
 * Account and room-entry changes that the hall player and home screen follow. args carries what
 * the sender adds (the room id on ENTER_ROOM, the room state on EXIT_ROOM).
 */
public class AccountEvent {
    public AccountEventType type;
    public Object[] args;

    public AccountEvent(AccountEventType type, Object... args) {
        this.type = type;
        this.args = args;
    }

    public enum AccountEventType {
        LOGOUT,
        SWITCH_ACCOUNT,
        ENTER_ROOM,
        EXIT_ROOM,
        FLOATING_PLAYER_SHOWN,
        FLOATING_PLAYER_CLOSED
    }
}
