/*
 * Holds message content, which may be null, and a flag. In the defaulting constructor, mask bit 2
 * forces the flag to false: mask 2 with flag true gives false.
 */
package app.chatroom2;

import kotlin.jvm.internal.DefaultConstructorMarker;
public final class TextMessage {
    public String content;
    public boolean flag;

    public final String getContent() {
        return this.content;
    }

    public final boolean getFlag() {
        return this.flag;
    }

    public TextMessage(String content, boolean flag) {
        this.content = content;
        this.flag = flag;
    }

    // Applies the default value for the argument flagged in the mask.
    public TextMessage(String content, boolean flag, int mask, DefaultConstructorMarker marker) {
        this(content, (mask & 2) != 0 ? false : flag);
    }
}
