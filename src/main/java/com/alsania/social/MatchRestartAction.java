/*
 * Zero-argument Kotlin function that restarts matching on the held SocialVideoMatchActivity
 * through its static restartMatching and returns Unit; it is passed as the action for the
 * permission request.
 */
package com.alsania.social;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class MatchRestartAction extends Lambda implements kotlin.jvm.functions.Function0 {
    public final SocialVideoMatchActivity activity;

    @Override
    public Object invoke() {
        runAction();
        return Unit.INSTANCE;
    }

    public final void runAction() {
        SocialVideoMatchActivity.restartMatching(this.activity);
    }

    public MatchRestartAction(SocialVideoMatchActivity activity) {
        super(0);
        this.activity = activity;
    }


}
