package app.home.adapter;

import app.binding.SkillGridItemBinding;

import an.Lambda;

import android.view.View;

import lm.Unit;

import zm.Function0;

public final class HideRootAction extends Lambda implements Function0 {

    public final SkillGridItemBinding binding;

    public HideRootAction(SkillGridItemBinding skillGridItemBinding) {
        super(0);
        this.binding = skillGridItemBinding;
    }

    @Override
    public Object invoke() {
        hide();
        return Unit.a;
    }

    public final void hide() {
        binding.getRoot().setVisibility(View.INVISIBLE);
    }
}
