package panel;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.yanzhenjie.recyclerview.touch.ItemTouchHelperCallback;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemMovementListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

/**
 * Every setter forwards to the same delegate that was handed to the superclass, so both act on one
 * ItemTouchHelperCallback object.
 */
public class ControlPanel extends ItemTouchHelper {
    private ItemTouchHelperCallback delegate;

    /**
     * Without an argument, the panel creates and owns a fresh ItemTouchHelperCallback.
     */
    public ControlPanel() {
        this(new ItemTouchHelperCallback());
    }

    public ControlPanel(ItemTouchHelperCallback aDelegate) {
        super(aDelegate);
        delegate = aDelegate;
    }

    public void setSkinEnabled(boolean enable) {
        delegate.setLongPressDragEnabled(enable);
    }

    public void setFilterEnabled(boolean enable) {
        delegate.setItemViewSwipeEnabled(enable);
    }

    public void setFilter(OnItemMoveListener aFilter) {
        delegate.setOnItemMoveListener(aFilter);
    }

    public void setSticker(OnItemMovementListener aSticker) {
        delegate.setOnItemMovementListener(aSticker);
    }

    public void setListener(OnItemStateChangedListener aListener) {
        delegate.setOnItemStateChangedListener(aListener);
    }
}
