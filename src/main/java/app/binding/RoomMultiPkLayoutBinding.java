package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.talrivan.live.R;

/**
 * Binding of R.layout.room_multi_pk_layout (root tag "layout/room_multi_pk_layout_0"): slot 0 is the root, slots 1 to 28 the views
 * that RoomPanelBinding holds, found by id.
 */
public class RoomMultiPkLayoutBinding extends RoomPanelBinding {
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_icon, 1);
        sViewsWithIds.put(R.id.bottom_icon, 2);
        sViewsWithIds.put(R.id.left_icon, 3);
        sViewsWithIds.put(R.id.right_icon, 4);
        sViewsWithIds.put(R.id.first_panel, 5);
        sViewsWithIds.put(R.id.second_panel, 6);
        sViewsWithIds.put(R.id.third_panel, 7);
        sViewsWithIds.put(R.id.root_layout, 8);
        sViewsWithIds.put(R.id.first_row, 9);
        sViewsWithIds.put(R.id.second_row, 10);
        sViewsWithIds.put(R.id.third_row, 11);
        sViewsWithIds.put(R.id.fourth_row, 12);
        sViewsWithIds.put(R.id.fifth_row, 13);
        sViewsWithIds.put(R.id.sixth_row, 14);
        sViewsWithIds.put(R.id.seventh_row, 15);
        sViewsWithIds.put(R.id.eighth_row, 16);
        sViewsWithIds.put(R.id.ninth_row, 17);
        sViewsWithIds.put(R.id.tenth_row, 18);
        sViewsWithIds.put(R.id.eleventh_row, 19);
        sViewsWithIds.put(R.id.first_label, 20);
        sViewsWithIds.put(R.id.second_label, 21);
        sViewsWithIds.put(R.id.third_label, 22);
        sViewsWithIds.put(R.id.fourth_label, 23);
        sViewsWithIds.put(R.id.fifth_label, 24);
        sViewsWithIds.put(R.id.sixth_label, 25);
        sViewsWithIds.put(R.id.seventh_label, 26);
        sViewsWithIds.put(R.id.eighth_label, 27);
        sViewsWithIds.put(R.id.ninth_label, 28);
    }

    public final FrameLayout mboundView0;

    public long mDirtyFlags = -1L;

    public RoomMultiPkLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, null, sViewsWithIds));
    }

    public RoomMultiPkLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (ImageView) bindings[2]
                , (ImageView) bindings[3]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[7]
                , (ConstraintLayout) bindings[8]
                , (RelativeLayout) bindings[9]
                , (RelativeLayout) bindings[10]
                , (RelativeLayout) bindings[11]
                , (RelativeLayout) bindings[12]
                , (RelativeLayout) bindings[13]
                , (RelativeLayout) bindings[14]
                , (RelativeLayout) bindings[15]
                , (RelativeLayout) bindings[16]
                , (RelativeLayout) bindings[17]
                , (RelativeLayout) bindings[18]
                , (RelativeLayout) bindings[19]
                , (TextView) bindings[20]
                , (TextView) bindings[21]
                , (TextView) bindings[22]
                , (TextView) bindings[23]
                , (TextView) bindings[24]
                , (TextView) bindings[25]
                , (TextView) bindings[26]
                , (TextView) bindings[27]
                , (TextView) bindings[28]);
        this.mboundView0 = (FrameLayout) bindings[0];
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
