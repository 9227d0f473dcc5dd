/*
 * Adapts a Kotlin one-argument function into a LiveData Observer by passing each onChanged value
 * straight to the wrapped function, which is also exposed as the FunctionAdapter delegate so that
 * equality and hashing follow the wrapped function, not the adapter instance.
 */
package app.chatroom;

import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Observer;

import kotlin.Function;

import kotlin.jvm.functions.Function1;

//把 Function1 适配为 LiveData 的 Observer
public final class FunctionObserver implements Observer, FunctionAdapter {

    public final Function1 function;

    public FunctionObserver(Function1 function) {
        Intrinsics.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.function;
    }

    @Override
    public final void onChanged(Object value) {
        this.function.invoke(value);
    }

    @Override
    public final boolean equals(Object o) {
        // Any object that is both an Observer and a FunctionAdapter with an equal delegate counts
        // as equal, and hashCode uses the delegate's hash to stay consistent with this.
        if (o instanceof Observer && o instanceof FunctionAdapter) {
            return Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter) o).getFunctionDelegate());
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.getFunctionDelegate().hashCode();
    }
}
