/*
 * Carries a game event as an integer type plus an untyped payload, and UserGameStage is one
 * payload shape that pairs a user id with a stage number. UserGameStage compares by value, so two
 * instances with the same id and stage are equal and hash alike. The outer event defines no equals
 * and compares by identity.
 */
package app.chatroom2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
public final class ChatRoomGameEvent {
    public final int type;
    public final Object obj;

    public static final class UserGameStage {
        public String userId;
        public int stage;

        public static final class Companion {
            public Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }

        public static final Companion Companion = new Companion(null);

        /**
         * A null userId is rejected here, and hashCode calls userId.hashCode() directly.
         */
        public UserGameStage(String userId, int stage) {
            Intrinsics.checkNotNullParameter(userId, "userId");
            this.userId = userId;
            this.stage = stage;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof UserGameStage)) {
                return false;
            }
            UserGameStage userGameStage = (UserGameStage) other;
            return Intrinsics.areEqual(this.userId, userGameStage.userId) && this.stage == userGameStage.stage;
        }

        @Override
        public int hashCode() {
            // Example: userId "a" (hash 97) with stage 2 gives 97 * 31 + 2 = 3009.
            return (this.userId.hashCode() * 31) + Integer.hashCode(this.stage);
        }

        @Override
        public String toString() {
            return "UserGameStage(userId=" + this.userId + ", stage=" + this.stage + ')';
        }
    }

    /**
     * obj may be null, and toString then prints obj=null.
     */
    public ChatRoomGameEvent(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public final Object getObj() {
        return this.obj;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public String toString() {
        return "ChatRoomGameEvent(type=" + this.type + ", obj=" + this.obj + ')';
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
