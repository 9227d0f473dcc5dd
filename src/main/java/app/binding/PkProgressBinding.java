/*
 * Data-binding class with no variables for a layout whose root and eight children are mapped into
 * an array. Those views are passed to the parent class's constructor in that constructor's own
 * argument order. A dirty flag tracks pending work: invalidateAll sets it to 1 and asks for a
 * rebind, executeBindings only clears it, and hasPendingBindings reads it under the same lock.
 */
package app.binding;

import com.talrivan.live.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;


/**
 * {@link PkLayoutBaseBinding} 的 DataBinding 实现，未声明绑定变量。
 */
public class PkProgressBinding extends PkLayoutBaseBinding {
    /**
     * 布局中带 id 的视图与绑定数组索引的映射。
     *
     * <remarks>键为布局中的 id；值为绑定数组中的索引。</remarks>
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.Qw, 1);
        sViewsWithIds.put(R.id.tR, 2);
        sViewsWithIds.put(R.id.sR, 3);
        sViewsWithIds.put(R.id.uR, 4);
        sViewsWithIds.put(R.id.Ev, 5);
        sViewsWithIds.put(R.id.MO, 6);
        sViewsWithIds.put(R.id.LO, 7);
        sViewsWithIds.put(R.id.NO, 8);
    }

    // 待处理的改变标记
    public long dirtyFlags = -1L;

    /**
     * @param bindingComponent 数据绑定组件
     * @param root 根视图
     */
    public PkProgressBinding(DataBindingComponent bindingComponent, View root) {
        // The array has nine slots: slot 0 is the root, and slots 1 to 8 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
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
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    public PkProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed out of order: for example, slot 5 is the first RelativeLayout
        // argument and slot 1 is the second. Each cast must match the view stored at that id.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (RelativeLayout) bindings[5]
                , (RelativeLayout) bindings[1]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (TextView) bindings[8]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
        );
        // rootLayout is a parent-class field. Its tag is cleared before setRootTag records this
        // binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // 标记全部待刷新
        this.invalidateAll();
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
