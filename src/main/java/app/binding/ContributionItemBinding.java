package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class ContributionItemBinding extends ViewDataBinding {
    public final TextView rank;

    public final ImageView avatar;

    public final ImageView gradeIcon;

    public final TextView name;

    public final TextView value;

    public ContributionItemBinding(Object bindingComponent, View root, int localFieldCount, TextView rank, ImageView avatar, ImageView gradeIcon, TextView name, TextView value) {
        super(bindingComponent, root, localFieldCount);
        this.rank = rank;
        this.avatar = avatar;
        this.gradeIcon = gradeIcon;
        this.name = name;
        this.value = value;
    }
}
