/*
 * Data-binding class for a layout that declares no variables. It maps seven child views plus the
 * root into an array and passes the seven children to the parent class. The dirty flag is set to 1
 * by invalidateAll and cleared by executeBindings, which has nothing else to do, so
 * hasPendingBindings reports true from an invalidateAll until the next executeBindings.
 */
package app.binding;

import com.talrivan.live.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;


public class OverlayBinding extends LayoutBaseBinding {
    // 记录需要绑定的视图 ID 与内部索引映射
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.n8, 1);
        sViewsWithIds.put(R.id.uj, 2);
        sViewsWithIds.put(R.id.e3, 3);
        sViewsWithIds.put(R.id.h5, 4);
        sViewsWithIds.put(R.id.iO, 5);
        sViewsWithIds.put(R.id.bf, 6);
        sViewsWithIds.put(R.id.SL, 7);
    }

    public final ConstraintLayout rootLayout;

    // 待处理的改变标记
    public long dirtyFlags = -1L;

    /**
     * @param bindingComponent 数据绑定组件
     * @param root             根视图
     */
    public OverlayBinding(DataBindingComponent bindingComponent, View root) {
        // The array has 8 slots: slot 0 holds the root view and slots 1 to 7 hold the views whose
        // ids are in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    public OverlayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[3]
                , (TextView) bindings[4]
                , (View) bindings[1]
                , (ImageView) bindings[6]
                , (ImageView) bindings[2]
                , (TextView) bindings[7]
                , (TextView) bindings[5]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // The root's tag is cleared before setRootTag(root) records this binding on the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // 标记全部待刷新
        this.invalidateAll();
    }


    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks work as pending, and requestRebind then schedules
            // executeBindings to clear it.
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
