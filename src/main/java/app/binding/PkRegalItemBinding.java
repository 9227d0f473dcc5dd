package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class PkRegalItemBinding extends ViewDataBinding {
    public final View borderView;

    public final ImageView avatar;

    public final View frameView;

    public final TextView rankText;

    public PkRegalItemBinding(Object bindingComponent, View root, int localFieldCount, View borderView, ImageView avatar, View frameView, TextView rankText) {
        super(bindingComponent, root, localFieldCount);
        this.borderView = borderView;
        this.avatar = avatar;
        this.frameView = frameView;
        this.rankText = rankText;
    }
}
