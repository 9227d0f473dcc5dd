package app.style;

/**
 * Text style of the public chat rows.
 */
public final class ChatStyle {

    /** Whether the rich chat rows draw their text in fake bold. */
    public static boolean fakeBold;

    private ChatStyle() {
    }
}
