package live.room.events;

/**
 * Shows the profile card of a user, or reloads the card that is open.
 */
public class ProfileDialogEvent {
    public Type type;
    public Params user;
    public int seatType;
    public int seatIndex;

    public ProfileDialogEvent(Type type, Params user) {
        this.type = type;
        this.user = user;
    }

    public ProfileDialogEvent(Type type, Params user, int seatType, int seatIndex) {
        this.type = type;
        this.user = user;
        this.seatType = seatType;
        this.seatIndex = seatIndex;
    }

    public Type getType() {
        return type;
    }

    public Params getUser() {
        return user;
    }

    public static class Params {
        public int userId;

        public Params(int userId) {
            this.userId = userId;
        }

        public int getUserId() {
            return userId;
        }
    }

    public enum Type {
        SHOW_PROFILE_DIALOG,
        REFRESH_PROFILE_DIALOG
    }
}
