package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class GiftViewBinding extends ViewDataBinding {
    public final TextView button;

    public GiftViewBinding(Object bindingComponent, View root, int localFieldCount, TextView button) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
    }
}
