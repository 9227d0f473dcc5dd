/*
 * Immutable event carrying an int action, read through getAction, with btnBack (1) and btnAgain
 * (2) as the named action values. The nested Companion has no members and is exposed as one static
 * instance. Its public constructor ignores its marker argument and delegates to the private one.
 */
package com.alsania.eventbus;

import kotlin.jvm.internal.DefaultConstructorMarker;


public final class GameBountyBtnEvent {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    @SuppressWarnings("unused")
    public static final int btnAgain = 2;
    @SuppressWarnings("unused")
    public static final int btnBack = 1;

    private final int action;
    public GameBountyBtnEvent(int action) {
        this.action = action;
    }

    public final int getAction() {
        return this.action;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
