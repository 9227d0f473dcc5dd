/*
 * Data binding for a ConstraintLayout-rooted layout with no variables. The two-argument
 * constructor has mapBindings fill four slots, the root in slot 0 and three views found by ID in
 * slots 1 to 3. The three-argument constructor gives those three views to the base class, keeps
 * the root and marks the binding dirty. dirtyFlags, guarded by the instance lock, is the only
 * mutable state.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talrivan.live.R;

/**
 * Data binding for a layout rooted at a {@link ConstraintLayout}.
 * @see ConstraintLayout
 */
public class ItemMenuBinding extends ItemMenuBindingBase {

    /**
     * Assigns slots 1 to 3 to the three view IDs, leaving slot 0 for the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.Ff, 1);
        sViewsWithIds.put(R.id.QX, 2);
        sViewsWithIds.put(R.id.iO, 3);
    }

    public long dirtyFlags = -1L;

    /**
     * Root node: {@link #rootLayout}
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    public ItemMenuBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: one for the root plus the three mapped IDs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    /**
     * Root node: {@link #rootLayout}
     * @see ConstraintLayout
     */
    public ItemMenuBinding(DataBindingComponent bindingComponent, View root,
                           Object[] bindings) {

        // Passed in base parameter order: slot 1 as an ImageView, slot 3 as a TextView, slot 2 as
        // a plain View.
        super(bindingComponent, root, 0,
                (ImageView) bindings[1],
                (TextView) bindings[3],
                (View) bindings[2]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

        setRootTag(root);
        // Starts with pending work so the scheduled rebind runs executeBindings once, which here
        // only clears the flag.
        markDirty();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Same lock as the writers in markDirty, invalidateAll and executeBindings, so the read
        // sees their latest value.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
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
