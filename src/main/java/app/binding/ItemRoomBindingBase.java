package app.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class ItemRoomBindingBase extends ViewDataBinding {
    public final View closeButton;

    public final View dismissButton;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final ImageView thirdImage;

    public final ImageView avatarImage;

    public final View firstLayout;

    public final View secondLayout;

    public final View thirdLayout;

    public final View titleView;

    public final View dividerView;

    public ItemRoomBindingBase(Object bindingComponent, View root, int localFieldCount, View closeButton, View dismissButton, ImageView firstImage, ImageView secondImage, ImageView thirdImage, ImageView avatarImage, View firstLayout, View secondLayout, View thirdLayout, View titleView, View dividerView) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
        this.dismissButton = dismissButton;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.avatarImage = avatarImage;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.titleView = titleView;
        this.dividerView = dividerView;
    }
}
