package app.telrafen.overlay;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseConstraintLayout extends ConstraintLayout {
    /**
     * Passes a null Context to ConstraintLayout, not a caller's.
     */
    protected BaseConstraintLayout() {
        super(null);

    }



}
