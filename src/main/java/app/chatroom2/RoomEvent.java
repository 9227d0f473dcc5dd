/*
 * Event holding only an integer type; AudienceRtcManager posts type 1 on the EventBus after a room
 * callback succeeds.
 */
package app.chatroom2;

import kotlin.jvm.internal.DefaultConstructorMarker;
public final class RoomEvent {
    public final int type;

    public RoomEvent(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion(null);
}
