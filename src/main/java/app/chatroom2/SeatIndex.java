/*
 * Immutable holder for one seat index given at construction; no range check is made, so any int,
 * including a negative one, is kept.
 */
package app.chatroom2;

import kotlin.jvm.internal.DefaultConstructorMarker;
public final class SeatIndex {
    public final int index;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);

    public SeatIndex(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }
}
