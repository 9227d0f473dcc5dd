package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class GiftTabItemBinding extends ViewDataBinding {
    public final TextView tabText;

    public final View redDot;

    public GiftTabItemBinding(Object bindingComponent, View root, int localFieldCount, TextView tabText, View redDot) {
        super(bindingComponent, root, localFieldCount);
        this.tabText = tabText;
        this.redDot = redDot;
    }
}
