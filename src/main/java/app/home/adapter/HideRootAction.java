/*
 * A no-argument callback that makes a skill grid row's root view invisible while keeping its
 * layout space; GameSkillRightAdapter uses it for rows with no data.
 */
package app.home.adapter;

import app.binding.SkillGridItemBinding;

import kotlin.jvm.internal.Lambda;

import android.view.View;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class HideRootAction extends Lambda implements Function0 {

    public final SkillGridItemBinding binding;

    public HideRootAction(SkillGridItemBinding skillGridItemBinding) {
        super(0);
        this.binding = skillGridItemBinding;
    }

    @Override
    public Object invoke() {
        hide();
        return Unit.INSTANCE;
    }

    /**
     * Child views and their click listeners are left as they were.
     */
    public final void hide() {
        binding.getRoot().setVisibility(View.INVISIBLE);
    }
}
