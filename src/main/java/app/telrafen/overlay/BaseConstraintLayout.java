package app.telrafen.overlay;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout {
    /**
     * Passes the caller's Context on to ConstraintLayout.
     */
    protected BaseConstraintLayout(Context context) {
        super(context);

    }



}
