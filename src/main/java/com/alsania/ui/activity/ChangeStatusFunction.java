/*
 * Wraps EnterBubblesActivity.changeStatus(int, int) as a Kotlin two-argument function so
 * BubbleAdapter can call it. The boxed arguments are unboxed through Number, and the call returns
 * Unit.
 */
package com.alsania.ui.activity;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;

public final class ChangeStatusFunction extends FunctionReferenceImpl implements Function2 {
    public ChangeStatusFunction(Object activity) {
        super(2, activity, EnterBubblesActivity.class, "changeStatus", "changeStatus(II)V", 0);
    }

    @Override
    public Object invoke(Object adminPropId, Object status) {
        invoke(((Number) adminPropId).intValue(), ((Number) status).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(int adminPropId, int status) {
        ((EnterBubblesActivity) this.receiver).changeStatus(adminPropId, status);
    }
}
