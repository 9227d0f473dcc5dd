package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class ItemGiftBarBindingBase extends ViewDataBinding {
    public final View bannerContent;

    public final View closeButton;

    public final View progressTrack;

    public final View progressBar;

    public final View iconView;

    public final View arrowView;

    public final TextView titleText;

    public final TextView timeText;

    public ItemGiftBarBindingBase(Object bindingComponent, View root, int localFieldCount, View bannerContent, View closeButton, View progressTrack, View progressBar, View iconView, View arrowView, TextView titleText, TextView timeText) {
        super(bindingComponent, root, localFieldCount);
        this.bannerContent = bannerContent;
        this.closeButton = closeButton;
        this.progressTrack = progressTrack;
        this.progressBar = progressBar;
        this.iconView = iconView;
        this.arrowView = arrowView;
        this.titleText = titleText;
        this.timeText = timeText;
    }
}
