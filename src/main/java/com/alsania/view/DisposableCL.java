package com.alsania.view;

import an.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class DisposableCL<Binding extends t1.a_2> extends ConstraintLayout {
    public final kl.a_2 disposables;

    public Binding binding;

    public DisposableCL(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Returns binding once it is set. Otherwise it calls Intrinsics.v and returns null if that
     * returns.
     */
    public final Binding getBinding() {
        Binding v = this.binding;
        if (v != null) {
            return v;
        }
        Intrinsics.v("binding");
        return null;
    }

    {
        // The initializer runs right after the super call in every constructor, so disposables
        // exists before any subclass code.
        disposables = new kl.a_2();
    }

    public DisposableCL(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        // disposables.dispose() runs each time the view leaves the window.
        super.onDetachedFromWindow();
        disposables.dispose();
    }

    public final void setBinding(Binding binding) {
        Intrinsics.f(binding, "<set-?>");
        this.binding = binding;
    }
}
