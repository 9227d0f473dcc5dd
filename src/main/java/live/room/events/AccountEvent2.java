/*
 * Carries one account event kind as a plain value object; the nested enum defines three kinds, and
 * allValues returns them in declaration order in a new array.
 */
package live.room.events;

public class AccountEvent2 {
    public AccountEventType type;

    public AccountEvent2(AccountEventType type) {
        this.type = type;
    }

    public AccountEventType getType() {
        return type;
    }

    public enum AccountEventType {
        RECALLED_MESSAGE,
        ADD_ACCOUNT,
        CHANGE_ACCOUNT;

        public static AccountEventType[] allValues() {
            return new AccountEventType[]{RECALLED_MESSAGE, ADD_ACCOUNT, CHANGE_ACCOUNT};
        }
    }
}
