package app.social;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Bound reference to changeStatus on the receiving fragment. It is passed to BubbleAdapter as a
 * two-argument callback.
 */
public final class StatusChangeRef extends FunctionReferenceImpl implements Function2 {
    public StatusChangeRef(final Object o) {
        super(2, o, EnterRoomBubbleFragment.class, "changeStatus", "changeStatus(II)V", 0);
    }

    public final void changeStatus2(final int n, final int n2) {
        EnterRoomBubbleFragment.changeStatus((EnterRoomBubbleFragment) this.receiver, n, n2);
    }

    @Override
    public Object invoke(final Object o, final Object o2) {
        // Both arguments must be Numbers, given as prop id then status.
        this.changeStatus2(((Number)o).intValue(), ((Number)o2).intValue());
        return Unit.INSTANCE;
    }
}
