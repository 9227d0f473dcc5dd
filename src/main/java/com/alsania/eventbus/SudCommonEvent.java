/*
 * Immutable event carrying an int event type, read through getEventType, with GAME_STARTED (1) as
 * the one named value. The static Companion instance has no members, and its public constructor
 * ignores its marker argument.
 */
package com.alsania.eventbus;

import kotlin.jvm.internal.DefaultConstructorMarker;


public final class SudCommonEvent {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static final int GAME_STARTED = 1;

    private final int eventType;

    public SudCommonEvent(int eventType) {
        this.eventType = eventType;
    }

    public final int getEventType() {
        return this.eventType;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
