/*
 * Abstract data-binding base that exposes a ConstraintLayout root and a title TextView as final
 * fields. Its constructor sets both once, after ViewDataBinding has been initialised with the
 * binding component, root view and local field count.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * ConstraintTextBaseBinding：数据绑定布局的基类。
 */
public abstract class ConstraintTextBaseBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView titleText;

    public ConstraintTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout rootLayout, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.titleText = titleText;
    }
}
