package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class NotificationItemBinding extends ViewDataBinding {
    public final View viewBackground;

    public final ImageView imageIcon;

    public final TextView textTitle;

    public final TextView textAction;

    public final LinearLayout layoutRewards;

    public final ImageView imageReward1;

    public final TextView textReward1Name;

    public final TextView textReward1Amount;

    public final ImageView imageReward2;

    public final TextView textReward2Name;

    public final TextView textReward2Amount;

    public NotificationItemBinding(Object bindingComponent, View root, int localFieldCount, View viewBackground, ImageView imageIcon, TextView textTitle, TextView textAction, LinearLayout layoutRewards, ImageView imageReward1, TextView textReward1Name, TextView textReward1Amount, ImageView imageReward2, TextView textReward2Name, TextView textReward2Amount) {
        super(bindingComponent, root, localFieldCount);
        this.viewBackground = viewBackground;
        this.imageIcon = imageIcon;
        this.textTitle = textTitle;
        this.textAction = textAction;
        this.layoutRewards = layoutRewards;
        this.imageReward1 = imageReward1;
        this.textReward1Name = textReward1Name;
        this.textReward1Amount = textReward1Amount;
        this.imageReward2 = imageReward2;
        this.textReward2Name = textReward2Name;
        this.textReward2Amount = textReward2Amount;
    }
}
