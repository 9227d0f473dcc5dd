package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class ItemMenuBindingBase extends ViewDataBinding {
    public final ImageView iconImage;

    public final TextView titleText;

    public final View redDot;

    public ItemMenuBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView iconImage, TextView titleText, View redDot) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.redDot = redDot;
    }
}
