/*
 * Wraps a single immutable integer command code, read through getCode. The Companion object has no
 * members of its own.
 */
package app.voicechat2;

import kotlin.jvm.internal.DefaultConstructorMarker;
public final class VoiceChatCommand {

    public static final Companion Companion = new Companion(null);
    public final int code;

    public VoiceChatCommand(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
