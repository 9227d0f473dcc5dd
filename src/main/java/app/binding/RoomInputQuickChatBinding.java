package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class RoomInputQuickChatBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    public final TextView sendButton;

    public final ImageView closeButton;

    public RoomInputQuickChatBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView, TextView sendButton, ImageView closeButton) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.sendButton = sendButton;
        this.closeButton = closeButton;
    }
}
