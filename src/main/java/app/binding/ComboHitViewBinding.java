package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.talrivan.live.R;

/**
 * Binding of R.layout.combo_hit_view (root tag "layout/combo_hit_view_0"): slot 0 is the root, slots 1 to 5 the views
 * that ViewComboHitBinding holds, found by id.
 */
public class ComboHitViewBinding extends ViewComboHitBinding {
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.combo_anim_water_layout, 1);
        sViewsWithIds.put(R.id.combo_particle_layout, 2);
        sViewsWithIds.put(R.id.combo_anim_count_down, 3);
        sViewsWithIds.put(R.id.combo_anim_scale, 4);
        sViewsWithIds.put(R.id.combo_view, 5);
    }

    public final RelativeLayout mboundView0;

    public long mDirtyFlags = -1L;

    public ComboHitViewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    public ComboHitViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[2]
                , (LottieAnimationView) bindings[3]
                , (LottieAnimationView) bindings[4]
                , (View) bindings[5]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
