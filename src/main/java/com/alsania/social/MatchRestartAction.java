package com.alsania.social;

import an.n_2;

import lm.s_2;

/**
 * Action handed to PermissionHelper. invoke restarts matching on the held activity.
 */
public final class MatchRestartAction extends n_2 implements zm.a_2 {
    public final SocialVideoMatchActivity activity;

    @Override
    public Object invoke() {
        runAction();
        return s_2.a;
    }

    public final void runAction() {
        SocialVideoMatchActivity.restartMatching(this.activity);
    }

    public MatchRestartAction(SocialVideoMatchActivity activity) {
        super(0);
        this.activity = activity;
    }


}
