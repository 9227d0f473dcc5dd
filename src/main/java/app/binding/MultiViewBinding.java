/*
 * Abstract data-binding base that keeps three TextViews and five other views supplied by a
 * subclass, alongside the binding state that ViewDataBinding manages.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * 多视图绑定基类。
 */
public abstract class MultiViewBinding extends ViewDataBinding {
    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    public final View firstView;

    public final View secondView;

    public final View thirdView;

    public final View fourthView;

    public final View fifthView;

    /**
     * component, root and localFieldCount go unchanged to ViewDataBinding. The eight views are
     * stored as given, in parameter order, with no null checks.
     */
    public MultiViewBinding(Object component, View root, int localFieldCount, TextView firstText, TextView secondText, TextView thirdText, View firstView, View secondView, View thirdView, View fourthView, View fifthView) {
        super(component, root, localFieldCount);
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
    }
}
