/*
 * Data binding for a ConstraintLayout-rooted layout with no variables, holding eleven child views
 * found by ID plus the root. mapBindings fills a twelve-slot array from sViewsWithIds; the second
 * constructor passes slots 1 to 11 to the base class in that class's parameter order, keeps slot 0
 * as rootLayout and marks the binding dirty. executeBindings only clears dirtyFlags, which
 * markDirty and invalidateAll set to 1 and hasPendingBindings reads, all under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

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
public class ItemRoomBinding extends ItemRoomBindingBase {

    /**
     * Eleven IDs mapped to slots 1 to 11; slot 0 stays with the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.BW, 1);
        sViewsWithIds.put(R.id.YW, 2);
        sViewsWithIds.put(R.id.rX, 3);
        sViewsWithIds.put(R.id.Qk, 4);
        sViewsWithIds.put(R.id.qX, 5);
        sViewsWithIds.put(R.id.pX, 6);
        sViewsWithIds.put(R.id.He, 7);
        sViewsWithIds.put(R.id.Je, 8);
        sViewsWithIds.put(R.id.Ie, 9);
        sViewsWithIds.put(R.id.K0, 10);
        sViewsWithIds.put(R.id.W0, 11);
    }

    public long dirtyFlags = -1L;

    /**
     * Root node: {@link #rootLayout}
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    public ItemRoomBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve is the eleven mapped slots plus the root slot; adding an ID to the map means
        // raising this count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    /**
     * Root node: {@link #rootLayout}
     * @see ConstraintLayout
     */
    public ItemRoomBinding(DataBindingComponent bindingComponent, View root,
                           Object[] bindings) {

        // Order follows the base constructor, so slot 10 comes first and slot 3 last; each cast
        // must fit the matching base parameter.
        super(bindingComponent, root, 0,
                (View) bindings[10],
                (View) bindings[11],
                (ImageView) bindings[7],
                (ImageView) bindings[9],
                (ImageView) bindings[8],
                (ImageView) bindings[4],
                (View) bindings[1],
                (View) bindings[2],
                (View) bindings[6],
                (View) bindings[5],
                (View) bindings[3]);
        // Throws ClassCastException here if the layout root is not a ConstraintLayout.
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);

        // Links this binding to the root view before the first rebind is requested.
        setRootTag(root);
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
            // Same effect as markDirty: the flag becomes 1 and a rebind is requested.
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
        // No observable objects are tracked, so a change is never reported.
        return false;
    }
}
