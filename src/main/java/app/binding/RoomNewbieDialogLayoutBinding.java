package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.alsania.show.view.RoomNewbieDialogChestItem;
import com.talrivan.live.R;

/**
 * Binding of R.layout.room_newbie_dialog_layout (root tag "layout/room_newbie_dialog_layout_0"): slot 0 is the root, slots 1 to 16 the views
 * that ChestDialogBaseBinding holds, found by id.
 */
public class RoomNewbieDialogLayoutBinding extends ChestDialogBaseBinding {
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_divider, 1);
        sViewsWithIds.put(R.id.bottom_divider, 2);
        sViewsWithIds.put(R.id.chest_layout, 3);
        sViewsWithIds.put(R.id.item_one, 4);
        sViewsWithIds.put(R.id.item_two, 5);
        sViewsWithIds.put(R.id.item_three, 6);
        sViewsWithIds.put(R.id.item_four, 7);
        sViewsWithIds.put(R.id.item_five, 8);
        sViewsWithIds.put(R.id.divider_one, 9);
        sViewsWithIds.put(R.id.divider_two, 10);
        sViewsWithIds.put(R.id.divider_three, 11);
        sViewsWithIds.put(R.id.footer_layout, 12);
        sViewsWithIds.put(R.id.footer_one, 13);
        sViewsWithIds.put(R.id.footer_two, 14);
        sViewsWithIds.put(R.id.footer_three, 15);
        sViewsWithIds.put(R.id.footer_four, 16);
    }

    public final ConstraintLayout mboundView0;

    public long mDirtyFlags = -1L;

    public RoomNewbieDialogLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, null, sViewsWithIds));
    }

    public RoomNewbieDialogLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (View) bindings[1]
                , (View) bindings[2]
                , (ConstraintLayout) bindings[3]
                , (RoomNewbieDialogChestItem) bindings[4]
                , (RoomNewbieDialogChestItem) bindings[5]
                , (RoomNewbieDialogChestItem) bindings[6]
                , (RoomNewbieDialogChestItem) bindings[7]
                , (RoomNewbieDialogChestItem) bindings[8]
                , (View) bindings[9]
                , (View) bindings[10]
                , (View) bindings[11]
                , (ConstraintLayout) bindings[12]
                , (View) bindings[13]
                , (View) bindings[14]
                , (View) bindings[15]
                , (View) bindings[16]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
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
