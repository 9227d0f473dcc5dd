/*
 * Stand-in for the app's backend server: a refusal, sent as
 * {"status":{"statuscode":code,"message":message}} with the codes that the app handles.
 */
package localserver.api;

public final class ApiError extends RuntimeException {
    /** Session expired or unknown: the app logs in again (ApiConstants.errorCodeUnauthorized). */
    public static final int SESSION_EXPIRED = -10001;
    /** Access token expired: the Retrofit layer fetches a new one with its login token and replays. */
    public static final int TOKEN_REFRESH = -998;
    /** Banned (ApiConstants.errorCodeServer): the app shows the message in a dialog. */
    public static final int BANNED = -1122;
    /** Not enough coins for a gift, prop or VIP: the app opens the first-recharge dialog. */
    public static final int NO_MONEY = -300;
    /** Not enough coins for a paid chat, call or match. */
    public static final int NO_MONEY_SOCIAL = -1680002;
    /** Not enough of a bag gift. */
    public static final int BAG_SHORT = -161012;
    /** Any other refusal; the app shows the message. */
    public static final int FAILED = -1;
    /** Phone number not bound. */
    public static final int BIND_PHONE = -4111;

    public final int code;
    /** The reply's "data" that some refusals carry too (null: none). */
    public Object data;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiError with(Object data) {
        this.data = data;
        return this;
    }
}
