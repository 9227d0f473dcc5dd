/*
 * Concrete data binding for a layout with no variables or expressions: it maps the layout's views
 * once and then only tracks whether a rebind is pending. The constructor collects views with
 * mapBindings, passes four of them to the superclass, tags the root and calls invalidateAll.
 * invalidateAll sets the dirty flag and schedules a rebind, and executeBindings only clears that
 * flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talrivan.live.R;

public class ItemPanelBinding extends LinearPanelBinding {
    /**
     * Maps each id-only view to its slot in the bindings array; slot 0 is left for the root, so
     * mapBindings is asked for five slots.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        final SparseIntArray views = new SparseIntArray();
        views.put(R.id.jT, 1);
        views.put(R.id.VN, 2);
        views.put(R.id.F, 3);
        views.put(R.id.Tm, 4);
        sViewsWithIds = views;
    }

    public final ConstraintLayout rootLayout;
    public long mDirtyFlags;

    public ItemPanelBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    public ItemPanelBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slots are passed by index, not in id order: slot 3 as the View, slot 4 as the
        // LinearLayout, and slots 2 and 1 as the two TextViews, matching the superclass
        // parameters.
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (LinearLayout) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mDirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Locks on the binding so that a flag set from another thread is not lost while
        // executeBindings clears it.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
