/*
 * Holds the views of a RelativeLayout-rooted data-binding layout that has no variables, so binding
 * never writes anything into those views. The two-argument constructor asks
 * ViewDataBinding.mapBindings to walk the inflated tree and fill a 21-slot array, using
 * sViewsWithIds to place the views it finds by ID. The three-argument constructor hands those
 * slots to the base class, keeps the root and marks the binding dirty. dirtyFlags is the only
 * mutable state: markDirty and invalidateAll set it to 1, executeBindings clears it and
 * hasPendingBindings reads it, each under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talrivan.live.R;

/**
 * Data binding for a layout rooted at a {@link RelativeLayout}.
 * @see RelativeLayout
 */
public class EditProfileBinding extends EditProfileBindingBase {

    /**
     * Maps each view ID to its slot in the bindings array; slot 0 is kept for the root, so the
     * twenty entries use slots 1 through 20.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.yu, 1);
        sViewsWithIds.put(R.id.PW, 2);
        sViewsWithIds.put(R.id.WI, 3);
        sViewsWithIds.put(R.id.zW, 4);
        sViewsWithIds.put(R.id.yW, 5);
        sViewsWithIds.put(R.id.D4, 6);
        sViewsWithIds.put(R.id.VW, 7);
        sViewsWithIds.put(R.id.G4, 8);
        sViewsWithIds.put(R.id.JL, 9);
        sViewsWithIds.put(R.id.WW, 10);
        sViewsWithIds.put(R.id.XW, 11);
        sViewsWithIds.put(R.id.uN, 12);
        sViewsWithIds.put(R.id.SW, 13);
        sViewsWithIds.put(R.id.QW, 14);
        sViewsWithIds.put(R.id.RW, 15);
        sViewsWithIds.put(R.id.Wm, 16);
        sViewsWithIds.put(R.id.OW, 17);
        sViewsWithIds.put(R.id.zT, 18);
        sViewsWithIds.put(R.id.zP, 19);
        sViewsWithIds.put(R.id.tN, 20);
    }

    /**
     * Any nonzero value, including this starting -1, makes hasPendingBindings return true.
     */
    public long dirtyFlags = -1L;

    /**
     * Root node: {@link #rootLayout}
     */
    @NonNull
    public final RelativeLayout rootLayout;

    public EditProfileBinding(DataBindingComponent bindingComponent, View root) {
        // The count 21 is one root slot plus the twenty IDs mapped above; adding an ID to the map
        // means raising this count.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
    }

    /**
     * Root node: {@link #rootLayout}
     * @see RelativeLayout
     */
    public EditProfileBinding(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {

        // Slots are passed in the order the base constructor declares its views, not in slot
        // order, so slot 6 comes first and slot 20 sits seventh; each cast must match the base
        // parameter at that position.
        super(bindingComponent, root, 0,
                (EditText) bindings[6],
                (EditText) bindings[8],
                (LinearLayout) bindings[16],
                (ConstraintLayout) bindings[1],
                (TextView) bindings[3],
                (TextView) bindings[9],
                (TextView) bindings[20],
                (TextView) bindings[12],
                (TextView) bindings[19],
                (TextView) bindings[18],
                (View) bindings[5],
                (View) bindings[4],
                (View) bindings[17],
                (View) bindings[2],
                (View) bindings[14],
                (View) bindings[15],
                (View) bindings[13],
                (View) bindings[7],
                (View) bindings[10],
                (View) bindings[11]);
        // Slot 0 always holds the root view, and its tag is cleared once the view has been found.
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);

        // Stores this binding on the root view so the library can find the binding from the view
        // later.
        setRootTag(root);
        markDirty();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so executing only clears the pending flag.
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

    /**
     * Flags the binding as stale and asks the library to schedule a rebind; invalidateAll does the
     * same.
     */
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

    /**
     * Always returns false because no observable objects are registered with this binding.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
