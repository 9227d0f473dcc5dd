/*
 * Wraps EnterRoomBubbleFragment.changeStatus as a two-argument function for BubbleAdapter,
 * unboxing each Number argument to an int and returning Unit.
 */
package app.social;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class StatusChangeRef extends FunctionReferenceImpl implements Function2 {
    public StatusChangeRef(final Object target) {
        // The target becomes the receiver and is cast to EnterRoomBubbleFragment on every call, so
        // a target of any other type fails at that cast.
        super(2, target, EnterRoomBubbleFragment.class, "changeStatus", "changeStatus(II)V", 0);
    }

    public final void changeStatus2(final int propId, final int status) {
        EnterRoomBubbleFragment.changeStatus((EnterRoomBubbleFragment) this.receiver, propId, status);
    }

    @Override
    public Object invoke(final Object propId, final Object status) {
        this.changeStatus2(((Number)propId).intValue(), ((Number)status).intValue());
        return Unit.INSTANCE;
    }
}
