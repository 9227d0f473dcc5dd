/*
 * Concrete data binding for a layout with several root views and a single animation view, and no
 * variables to bind. The constructor maps the roots into a one-slot array and passes slot 0 to the
 * superclass as the LottieAnimationView. It then tags all roots and marks the binding dirty;
 * executeBindings only clears that mark.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public class LottieBinding extends AnimationBinding {
    public static final SparseIntArray sViewsWithIds;

    static {
        // Null because no view is collected by id alone; the animation view is found through its
        // binding tag.
        sViewsWithIds = null;
    }

    public long mDirtyFlags;

    public LottieBinding(final DataBindingComponent bindingComponent, final View[] roots) {
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 1, null, sViewsWithIds));
    }
    public LottieBinding(final DataBindingComponent bindingComponent, final View[] roots, final Object[] bindings) {
        super(bindingComponent, roots[0], 0
            , (LottieAnimationView) bindings[0]
            );
        this.mDirtyFlags = -1L;
        // Clears the tag that mapBindings read to place this view in slot 0.
        this.animationView.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
