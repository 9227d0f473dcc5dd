package app.home.adapter;

import app.binding.CategoryItemBinding;

import an.Lambda;

import lm.Unit;

import zm.Function0;

public final class ClearClickAction extends Lambda implements Function0 {

    public final CategoryItemBinding binding;

    public ClearClickAction(CategoryItemBinding categoryItemBinding) {
        super(0);
        this.binding = categoryItemBinding;
    }

    @Override
    public Object invoke() {
        clear();
        return Unit.a;
    }

    public final void clear() {
        binding.getRoot().setOnClickListener(null);
    }
}
