/*
 * Wraps a view so that its horizontal weight in a ConstraintLayout chain can be set as a float,
 * logging each value.
 */
package com.alsania.show.bean;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.Logger2;

public class PkViewWrapper {
    private View mView;

    public PkViewWrapper(View target) {
        this.mView = target;
    }

    public void setWeight(float progress) {
        Logger2.log("pkAnimator", "setWeight is " + progress);
        ViewGroup.LayoutParams lp = this.mView.getLayoutParams();
        if (lp instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) lp).horizontalWeight = progress;
            // Passing the params back through setLayoutParams makes the view lay out again; views
            // with other layout params are left unchanged.
            this.mView.setLayoutParams(lp);
        }
    }
}
