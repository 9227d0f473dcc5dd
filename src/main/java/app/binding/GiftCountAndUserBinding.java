package app.binding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class GiftCountAndUserBinding extends ViewDataBinding {
    public final ListView listView;

    public final TextView countButton;

    public GiftCountAndUserBinding(Object bindingComponent, View root, int localFieldCount, ListView listView, TextView countButton) {
        super(bindingComponent, root, localFieldCount);
        this.listView = listView;
        this.countButton = countButton;
    }
}
