/*
 * A no-argument callback that removes the click listener from a category row's root view and
 * returns Unit, as a Kotlin function value must.
 */
package app.home.adapter;

import app.binding.CategoryItemBinding;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ClearClickAction extends Lambda implements Function0 {

    public final CategoryItemBinding binding;

    public ClearClickAction(CategoryItemBinding categoryItemBinding) {
        super(0);
        this.binding = categoryItemBinding;
    }

    @Override
    public Object invoke() {
        clear();
        return Unit.INSTANCE;
    }

    /**
     * Only the root listener is cleared; the icon and name keep their content.
     */
    public final void clear() {
        binding.getRoot().setOnClickListener(null);
    }
}
