package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class PkLayoutBaseBinding extends ViewDataBinding {
    public final ConstraintLayout rootLayout;

    public final RelativeLayout leftPanel;

    public final RelativeLayout rightPanel;

    public final TextView leftScoreText;

    public final TextView rightScoreText;

    public final TextView timeText;

    public final TextView titleText;

    public final TextView leftNameText;

    public final TextView rightNameText;

    public PkLayoutBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout rootLayout, RelativeLayout leftPanel, RelativeLayout rightPanel, TextView leftScoreText, TextView rightScoreText, TextView timeText, TextView titleText, TextView leftNameText, TextView rightNameText) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.leftScoreText = leftScoreText;
        this.rightScoreText = rightScoreText;
        this.timeText = timeText;
        this.titleText = titleText;
        this.leftNameText = leftNameText;
        this.rightNameText = rightNameText;
    }
}
