package app.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class QuickChatListBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public final ImageView moreButton;

    public final ImageView closeButton;

    public QuickChatListBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, ImageView moreButton, ImageView closeButton) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.moreButton = moreButton;
        this.closeButton = closeButton;
    }
}
