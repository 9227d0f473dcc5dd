/*
 * Data binding for a ConstraintLayout layout that has no variables. mapBindings collects the
 * tagged root and four views found by ID, and the four views go to BaseContentBinding. dirtyFlags
 * only tracks whether a rebind is pending.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talrivan.live.R;

/**
 * 含标签约束布局的绑定。
 */
public class TaggedConstraintBinding extends BaseContentBinding {
    /**
     * Maps each view ID to its slot in the five-element bindings array. Slot 0 is left for the
     * root.
     */
    public static final SparseIntArray viewIds = new SparseIntArray();

    /**
     * Starts at -1, so hasPendingBindings reports true until the first executeBindings clears it
     * to 0. markDirty and invalidateAll both set it back to 1.
     */
    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;

    // 视图 ID 到绑定数组下标的映射
    static {
        viewIds.put(R.id.BW, 1);
        viewIds.put(R.id.is, 2);
        viewIds.put(R.id.js, 3);
        viewIds.put(R.id.GW, 4);
    }

    public TaggedConstraintBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 5, null, viewIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    public void markDirty() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    public TaggedConstraintBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Slots are passed to the base class out of ID order, as slots 2, 3, 1, 4, which are the
        // views for R.id.is, R.id.js, R.id.BW and R.id.GW.
        super(component, root, 0, (View) bindings[2], (View) bindings[3], (View) bindings[1], (View) bindings[4]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag was needed only for mapBindings to find it, so it is cleared before
        // setRootTag links root to this binding.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.markDirty();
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
