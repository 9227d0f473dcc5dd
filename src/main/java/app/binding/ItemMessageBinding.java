package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class ItemMessageBinding extends ViewDataBinding {
    public final TextView timeText;

    public final ImageView avatar;

    public final TextView nameText;

    public final LinearLayout bubble;

    public final ImageView contentImage;

    public ItemMessageBinding(Object bindingComponent, View root, int localFieldCount, TextView timeText, ImageView avatar, TextView nameText, LinearLayout bubble, ImageView contentImage) {
        super(bindingComponent, root, localFieldCount);
        this.timeText = timeText;
        this.avatar = avatar;
        this.nameText = nameText;
        this.bubble = bubble;
        this.contentImage = contentImage;
    }
}
