package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class LayoutBaseBinding extends ViewDataBinding {
    public final ConstraintLayout contentLayout;

    public final TextView tvExpire;

    public final View bgContainer;

    public final ImageView ivGift;

    public final ImageView ivTag;

    public final TextView tvGiftNum;

    public final TextView tvName;

    public LayoutBaseBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout contentLayout, TextView tvExpire, View bgContainer, ImageView ivGift, ImageView ivTag, TextView tvGiftNum, TextView tvName) {
        super(bindingComponent, root, localFieldCount);
        this.contentLayout = contentLayout;
        this.tvExpire = tvExpire;
        this.bgContainer = bgContainer;
        this.ivGift = ivGift;
        this.ivTag = ivTag;
        this.tvGiftNum = tvGiftNum;
        this.tvName = tvName;
    }
}
