package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class ArrangeMicBinding extends ViewDataBinding {
    public final TextView followText;

    public ArrangeMicBinding(Object bindingComponent, View root, int localFieldCount, TextView followText) {
        super(bindingComponent, root, localFieldCount);
        this.followText = followText;
    }
}
