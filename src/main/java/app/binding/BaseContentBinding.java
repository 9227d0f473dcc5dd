package app.binding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class BaseContentBinding extends ViewDataBinding {
    public final View contentView;

    public final View closeView;

    public final View actionView;

    public final View titleView;

    public BaseContentBinding(Object bindingComponent, View root, int localFieldCount, View contentView, View closeView, View actionView, View titleView) {
        super(bindingComponent, root, localFieldCount);
        this.contentView = contentView;
        this.closeView = closeView;
        this.actionView = actionView;
        this.titleView = titleView;
    }
}
