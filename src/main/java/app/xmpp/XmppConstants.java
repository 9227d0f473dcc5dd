package app.xmpp;

/**
 * Names shared by the chat connections. The room session is
 * "<resourcePrefix>_<roomId>[_<resource_id>]_2_UR-<sessionCount>", the IM resource of
 * OpenfireManager starts with the same prefix.
 */
public final class XmppConstants {
    public static final String resourcePrefix = "talrivan_A";

    private XmppConstants() {
    }
}
