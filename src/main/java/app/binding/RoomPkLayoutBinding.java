package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.alsania.show.utils.pk.view.PkFatalMomentView;
import com.alsania.show.utils.pk.view.PkProgressBarView;
import com.alsania.show.utils.pk.view.PkRegalsView;
import com.alsania.show.utils.pk.view.PkResultView;
import com.alsania.show.view.PKScoreAnimationView;
import com.talrivan.live.R;

/**
 * Binding of R.layout.room_pk_layout (root tag "layout/room_pk_layout_0"): slot 0 is the root, slots 1 to 14 the views
 * that PkViewBinding holds, found by id.
 */
public class RoomPkLayoutBinding extends PkViewBinding {
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fatal_moment_view, 1);
        sViewsWithIds.put(R.id.image_view, 2);
        sViewsWithIds.put(R.id.progress_layout, 3);
        sViewsWithIds.put(R.id.progress_bar_view, 4);
        sViewsWithIds.put(R.id.regals_view, 5);
        sViewsWithIds.put(R.id.result_view, 6);
        sViewsWithIds.put(R.id.overlay_layout, 7);
        sViewsWithIds.put(R.id.score_animation_view, 8);
        sViewsWithIds.put(R.id.second_score_animation_view, 9);
        sViewsWithIds.put(R.id.left_text, 10);
        sViewsWithIds.put(R.id.right_text, 11);
        sViewsWithIds.put(R.id.footer_view, 12);
        sViewsWithIds.put(R.id.header_view, 13);
        sViewsWithIds.put(R.id.spacer_view, 14);
    }

    public final RelativeLayout mboundView0;

    public long mDirtyFlags = -1L;

    public RoomPkLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    public RoomPkLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (PkFatalMomentView) bindings[1]
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[3]
                , (PkProgressBarView) bindings[4]
                , (PkRegalsView) bindings[5]
                , (PkResultView) bindings[6]
                , (RelativeLayout) bindings[7]
                , (PKScoreAnimationView) bindings[8]
                , (PKScoreAnimationView) bindings[9]
                , (TextView) bindings[10]
                , (TextView) bindings[11]
                , (View) bindings[12]
                , (View) bindings[13]
                , (View) bindings[14]);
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
