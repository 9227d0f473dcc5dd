/*
 * Exposes the touch helper's drag, swipe and listener setters under this class's own method names,
 * so a list's touch behaviour is configured through it.
 */
package panel;

import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemMovementListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

/**
 * Every setter forwards to SwipeRecyclerView's item touch helper, whose callback holds the drag,
 * swipe and listener settings.
 */
public class ControlPanel extends DefaultItemTouchHelper {

    public ControlPanel() {
        super();
    }

    public void setSkinEnabled(boolean enable) {
        // Maps to long-press dragging of items.
        setLongPressDragEnabled(enable);
    }

    public void setFilterEnabled(boolean enable) {
        // Maps to swiping item views.
        setItemViewSwipeEnabled(enable);
    }

    public void setFilter(OnItemMoveListener aFilter) {
        // Registers the listener the helper calls when an item is moved.
        setOnItemMoveListener(aFilter);
    }

    public void setSticker(OnItemMovementListener aSticker) {
        // Registers the helper's movement listener.
        setOnItemMovementListener(aSticker);
    }

    public void setListener(OnItemStateChangedListener aListener) {
        // Registers the listener for item state changes.
        setOnItemStateChangedListener(aListener);
    }
}
