/*
 * An abstract ConstraintLayout base that holds a view binding and a CompositeDisposable for
 * subscriptions tied to the view. Subclasses assign the binding through setBinding and add their
 * subscriptions to disposables. On each detach the container is cleared, which disposes what it
 * holds but keeps it usable for new subscriptions after the view is attached again.
 */
package com.alsania.view;

import kotlin.jvm.internal.Intrinsics;
import androidx.viewbinding.ViewBinding;
import io.reactivex.disposables.CompositeDisposable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class DisposableCL<Binding extends ViewBinding> extends ConstraintLayout {
    public final CompositeDisposable disposables;

    public Binding binding;

    public DisposableCL(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns binding once it is set. Otherwise it calls Intrinsics.throwUninitializedPropertyAccessException and returns null if that
     * returns.
     */
    public final Binding getBinding() {
        Binding v = this.binding;
        if (v != null) {
            return v;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        return null;
    }

    {
        // Instance initializers run after the super constructor in either constructor, so
        // disposables is never null once construction ends.
        disposables = new CompositeDisposable();
    }

    public DisposableCL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        // disposables.clear() runs each time the view leaves the window.
        super.onDetachedFromWindow();
        // clear, unlike dispose, leaves the container open for new subscriptions on a later
        // attach.
        disposables.clear();
    }

    public final void setBinding(Binding binding) {
        // A null binding throws here, so the field is only ever set to a non-null value.
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
    }
}
