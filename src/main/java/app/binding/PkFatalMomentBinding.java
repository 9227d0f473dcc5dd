package app.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class PkFatalMomentBinding extends ViewDataBinding {
    public final View flashView;

    public final ImageView imageView;

    public PkFatalMomentBinding(Object bindingComponent, View root, int localFieldCount, View flashView, ImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.flashView = flashView;
        this.imageView = imageView;
    }
}
