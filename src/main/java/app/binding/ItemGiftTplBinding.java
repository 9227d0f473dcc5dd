package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class ItemGiftTplBinding extends ViewDataBinding {
    public final TextView countText;

    public ItemGiftTplBinding(Object bindingComponent, View root, int localFieldCount, TextView countText) {
        super(bindingComponent, root, localFieldCount);
        this.countText = countText;
    }
}
