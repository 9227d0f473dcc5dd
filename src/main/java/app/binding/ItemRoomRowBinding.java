package app.binding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class ItemRoomRowBinding extends ViewDataBinding {
    public final View leftRoom;

    public final View rightRoom;

    public ItemRoomRowBinding(Object bindingComponent, View root, int localFieldCount, View leftRoom, View rightRoom) {
        super(bindingComponent, root, localFieldCount);
        this.leftRoom = leftRoom;
        this.rightRoom = rightRoom;
    }
}
