/*
 * A data-binding class for a layout that binds no variables or expressions. The first constructor
 * lets mapBindings fill a 15-slot array, placing views whose ids appear in sViewsWithIds at the
 * listed slots. The second constructor hands chosen slots to the superclass with matching casts.
 * Rebinding only clears the dirty flag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talrivan.live.R;

public class PkRegalBinding extends PkRegalBindingBase {

    /**
     * Maps view ids to array slots 2 through 14; slots 0 and 1 are not filled through this map.
     */
    public static final SparseIntArray sViewsWithIds;
    static {

        sViewsWithIds = new SparseIntArray();

        sViewsWithIds.put(R.id.fr, 2);

        sViewsWithIds.put(R.id.Rs, 3);

        sViewsWithIds.put(R.id.er, 4);

        sViewsWithIds.put(R.id.Qs, 5);

        sViewsWithIds.put(R.id.dr, 6);

        sViewsWithIds.put(R.id.Ps, 7);

        sViewsWithIds.put(R.id.jr, 8);

        sViewsWithIds.put(R.id.Ss, 9);

        sViewsWithIds.put(R.id.gr, 10);

        sViewsWithIds.put(R.id.Ts, 11);

        sViewsWithIds.put(R.id.hr, 12);

        sViewsWithIds.put(R.id.Us, 13);

        sViewsWithIds.put(R.id.ir, 14);
    }

    public final LinearLayout contentLayout;

    public PkRegalBinding(DataBindingComponent bindingComponent, View[] root) {
        // 15 is the slot count, so an id mapped to 15 or above would fall outside the array. For
        // example, the view with id R.id.dr lands in slot 6, which is the first plain View passed
        // to the superclass.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }
    public PkRegalBinding(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        super(bindingComponent, root[0], 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[0]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[8]
            , (com.alsania.show.utils.pk.view.PkRegalItemView) bindings[7]
            , (com.alsania.show.utils.pk.view.PkRegalItemView) bindings[5]
            , (com.alsania.show.utils.pk.view.PkRegalItemView) bindings[3]
            , (com.alsania.show.utils.pk.view.PkRegalItemView) bindings[9]
            , (com.alsania.show.utils.pk.view.PkRegalItemView) bindings[11]
            , (com.alsania.show.utils.pk.view.PkRegalItemView) bindings[13]
            );
        animationView.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        // The all-ones initializer of dirtyFlags has already run here, since field initializers
        // run right after super returns. markDirty replaces that value with 1 and requests a first
        // rebind.
        markDirty();
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, executing bindings only marks the binding clean,
            // after which hasPendingBindings reports false.
            dirtyFlags = 0x0L;
        }
    }
    public void markDirty() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // dirty flag
    public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Returning false for every id tells the caller that the variable was not accepted.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    /**
     * No observable fields are registered, because the superclass was given a local field count of
     * 0, so no change ever triggers a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
