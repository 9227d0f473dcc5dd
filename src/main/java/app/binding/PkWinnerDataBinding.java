/*
 * Data-binding class for a layout with four views and no variables. The first constructor collects
 * the views into a bindings array with mapBindings; the second hands them to PkResultBinding,
 * clears their tags, registers the binding on the root views and marks it dirty so a rebind is
 * requested. executeBindings then only resets the dirty flag, because there are no expressions to
 * evaluate.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PkWinnerDataBinding extends PkResultBinding {

    /**
     * null means no view is located by id; mapBindings has to find all four through their tags.
     */
    public static final SparseIntArray sViewsWithIds = null;

    public PkWinnerDataBinding(DataBindingComponent bindingComponent, View[] roots) {
        // 4 is the number of binding slots, which sets the length of the bindings array.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 4, null, sViewsWithIds));
    }
    public PkWinnerDataBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The slots reach the superclass in the order 1, 3, 2, 0, with slot 0 cast to
        // PkWinnerMvpLottieView and the rest to LottieAnimationView.
        super(bindingComponent, roots[0], 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (com.alsania.show.utils.pk.view.PkWinnerMvpLottieView) bindings[0]
            );
        // Clears the tags that mapBindings used to find these views.
        this.countDownView.setTag(null);
        this.leftResultView.setTag(null);
        this.rightResultView.setTag(null);
        this.winnerView.setTag(null);
        setRootTag(roots);
        markDirty();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // No expressions exist, so executing only clears the flag; hasPendingBindings then
            // reports false until markDirty or invalidateAll sets it again.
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
            // Same effect as markDirty: sets the flag and schedules a rebind.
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
        // false: no observable fields are tracked, so no field change asks for a rebind.
        return false;
    }
}
