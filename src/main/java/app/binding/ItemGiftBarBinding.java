/*
 * Data binding for a layout with several top-level views and no variables, so it holds views but
 * never writes into them. mapBindings scans all the roots and fills nine slots; the second
 * constructor passes eight of them to the base class, keeps slot 7 as indicatorView, clears each
 * view's tag and marks the binding dirty. dirtyFlags is the shared state: markDirty and
 * invalidateAll set it to 1, executeBindings resets it and hasPendingBindings reads it, each under
 * the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Data binding for a layout with several root views.
 */
public class ItemGiftBarBinding extends ItemGiftBarBindingBase {

    /**
     * Null because no view here is placed by ID; every slot is filled from the layout's own view
     * tags.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = null;

    public long dirtyFlags = -1L;

    @NonNull
    public final View indicatorView;

    public ItemGiftBarBinding(DataBindingComponent bindingComponent, View[] roots) {
        // Nine is the slot count; with no ID map, the layout's tags decide which view fills each
        // slot.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 9, null, sViewsWithIds));
    }

    /**
     * Binds to the given root views; the first one is the root node.
     */
    public ItemGiftBarBinding(DataBindingComponent bindingComponent, View[] roots,
                              Object[] bindings) {

        // roots[0] serves as the root for the base class; slots go in base parameter order, so
        // slot 7 is skipped here and slot 3 comes seventh.
        super(bindingComponent, roots[0], 0,
                (View) bindings[0],
                (View) bindings[1],
                (View) bindings[2],
                (View) bindings[4],
                (View) bindings[6],
                (View) bindings[5],
                (TextView) bindings[3],
                (TextView) bindings[8]);
        // Each view's tag is cleared now that mapBindings has read it.
        bannerContent.setTag(null);
        closeButton.setTag(null);
        progressTrack.setTag(null);
        this.indicatorView = (View) bindings[7];
        this.indicatorView.setTag(null);
        progressBar.setTag(null);
        iconView.setTag(null);
        arrowView.setTag(null);
        titleText.setTag(null);
        timeText.setTag(null);
        // Attaches this binding to every root view, not only the first.
        setRootTag(roots);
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
        // Any nonzero value makes hasPendingBindings return true until executeBindings runs.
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
