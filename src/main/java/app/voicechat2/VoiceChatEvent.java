/*
 * Holds one voice chat event: a command number, whether it came from the local user, a timestamp,
 * a message and a time value. Equality and hashing use all five fields, so two events match only
 * when every field matches. The main constructor rejects a null msg. The mask constructor swaps
 * chosen arguments for defaults and then delegates to the main one.
 */
package app.voicechat2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
public final class VoiceChatEvent {

    public static final Companion Companion = new Companion(null);
    public int command;
    public boolean isSelf;
    /**
     * The mask constructor fills this with System.currentTimeMillis() when bit 4 is set.
     */
    public long timeStamp;

    public String msg;
    public int time;

    public VoiceChatEvent(int command, boolean isSelf, long timeStamp, String msg, int time) {
        // Rejects null, which hashCode relies on when it calls msg.hashCode() without a check.
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.command = command;
        this.isSelf = isSelf;
        this.timeStamp = timeStamp;
        this.msg = msg;
        this.time = time;
    }

    public final int getCommand() {
        return this.command;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final int getTime() {
        return this.time;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VoiceChatEvent)) {
            return false;
        }
        VoiceChatEvent voiceChatEvent = (VoiceChatEvent) other;
        if (this.command != voiceChatEvent.command) {
            return false;
        }
        if (this.isSelf != voiceChatEvent.isSelf) {
            return false;
        }
        if (this.timeStamp != voiceChatEvent.timeStamp) {
            return false;
        }
        if (!Intrinsics.areEqual(this.msg, voiceChatEvent.msg)) {
            return false;
        }
        return this.time == voiceChatEvent.time;
    }

    @Override
    public int hashCode() {
        int hashCode = Integer.hashCode(this.command) * 31;
        int selfHash = this.isSelf ? 1 : 0;
        // Folds the fields in declaration order, multiplying by 31 at each step:
        // ((((command*31+self)*31+timeStamp)*31+msg)*31+time), with self being 1 or 0.
        return Integer.hashCode(this.time) + ((this.msg.hashCode() + ((Long.hashCode(this.timeStamp) + ((hashCode + selfHash) * 31)) * 31)) * 31);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("VoiceChatEvent(command=");
        builder.append(this.command);
        builder.append(", isSelf=");
        builder.append(this.isSelf);
        builder.append(", timeStamp=");
        builder.append(this.timeStamp);
        builder.append(", msg=");
        builder.append(this.msg);
        builder.append(", time=");
        builder.append(this.time);
        builder.append(")");
        return builder.toString();
    }

    // Bits of mask mark the arguments that take their default value
    public VoiceChatEvent(int command, boolean isSelf, long timeStamp, String msg, int time, int mask, DefaultConstructorMarker marker) {
        // Each set bit replaces one argument, in order command (1), isSelf (2), timeStamp (4), msg
        // (8), time (16). For example, mask 12 keeps command, isSelf and time but uses the current
        // time and an empty msg, while mask 0 passes every argument through unchanged.
        this((mask & 1) != 0 ? 0 : command, (mask & 2) != 0 ? false : isSelf, (mask & 4) != 0 ? System.currentTimeMillis() : timeStamp, (mask & 8) != 0 ? "" : msg, (mask & 16) != 0 ? 0 : time);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
