/*
 * Data-binding class for a layout with no variables, whose root and two children are collected
 * into three slots by mapBindings. The constructor passes the two children to
 * ConstraintTextBaseBinding, keeps the root in rootLayout, clears its tag, registers the binding
 * on the root and marks it dirty. executeBindings only resets the dirty flag, since there are no
 * expressions to evaluate.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talrivan.live.R;

public class TitleDataBinding extends ConstraintTextBaseBinding {

    /**
     * Maps two view ids to binding slots 1 and 2, so those views are found by id; slot 0, the
     * root, is found through its tag.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.jT, 1);
        sViewsWithIds.put(R.id.zm, 2);
    }
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public TitleDataBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the slot count: the root plus the two id-mapped children.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    public TitleDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 goes to the superclass as a ConstraintLayout and slot 1 as a TextView, matching
        // the ids registered above.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Slot 0 is the root view itself, kept here under its own field.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        markDirty();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expressions, so executing only clears the flag; hasPendingBindings stays false
            // until markDirty or invalidateAll sets it again.
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void markDirty() {
        synchronized(this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Same effect as markDirty: the flag becomes 1 and a rebind is requested.
            mDirtyFlags = 1L;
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
        // false: no observable fields are tracked, so field changes never trigger a rebind.
        return false;
    }
}
