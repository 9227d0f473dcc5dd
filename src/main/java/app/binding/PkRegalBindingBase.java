package app.binding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.alsania.show.utils.pk.view.PkRegalItemView;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class PkRegalBindingBase extends ViewDataBinding {
    public final LottieAnimationView animationView;

    public final View firstDivider;

    public final View secondDivider;

    public final View thirdDivider;

    public final View fourthDivider;

    public final View fifthDivider;

    public final View sixthDivider;

    public final View seventhDivider;

    public final PkRegalItemView topItem1;

    public final PkRegalItemView topItem2;

    public final PkRegalItemView topItem3;

    public final PkRegalItemView bottomItem1;

    public final PkRegalItemView bottomItem2;

    public final PkRegalItemView bottomItem3;

    public PkRegalBindingBase(Object bindingComponent, View root, int localFieldCount, LottieAnimationView animationView, View firstDivider, View secondDivider, View thirdDivider, View fourthDivider, View fifthDivider, View sixthDivider, View seventhDivider, PkRegalItemView topItem1, PkRegalItemView topItem2, PkRegalItemView topItem3, PkRegalItemView bottomItem1, PkRegalItemView bottomItem2, PkRegalItemView bottomItem3) {
        super(bindingComponent, root, localFieldCount);
        this.animationView = animationView;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.thirdDivider = thirdDivider;
        this.fourthDivider = fourthDivider;
        this.fifthDivider = fifthDivider;
        this.sixthDivider = sixthDivider;
        this.seventhDivider = seventhDivider;
        this.topItem1 = topItem1;
        this.topItem2 = topItem2;
        this.topItem3 = topItem3;
        this.bottomItem1 = bottomItem1;
        this.bottomItem2 = bottomItem2;
        this.bottomItem3 = bottomItem3;
    }
}
