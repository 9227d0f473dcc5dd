/*
 * Wraps invite clicks for GameInviteAdapter and drops any click that comes within a second of the
 * last accepted one.
 */
package app.social;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ThrottledInvite extends Lambda implements Function1 {
    public final SkillInviteFragment fragment;

    public ThrottledInvite(final SkillInviteFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    // Sends the invite only if the previous one went out more than a second ago.
    public final void invoke(final int skillId) {
        final long currentTimeMillis = System.currentTimeMillis();
        // With the last invite at 5000 ms, a click at 5800 gives a gap of 800 and is dropped, as
        // is a click at exactly 6000; a click at 6001 goes through.
        if (currentTimeMillis - SkillInviteFragment.getLastClickTime(this.fragment) > 1000L) {
            SkillInviteFragment.invite(this.fragment, skillId);
            // Only accepted clicks are recorded, so dropped taps never move the window forward.
            SkillInviteFragment.setLastClickTime(this.fragment, currentTimeMillis);
        }
    }

    @Override
    public Object invoke(final Object skillId) {
        this.invoke(((Number)skillId).intValue());
        return Unit.INSTANCE;
    }
}
