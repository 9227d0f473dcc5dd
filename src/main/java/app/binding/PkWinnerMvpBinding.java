package app.binding;

import android.view.View;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class PkWinnerMvpBinding extends ViewDataBinding {
    public final LottieAnimationView animationView;

    public final TextView titleView;

    public PkWinnerMvpBinding(Object bindingComponent, View root, int localFieldCount, LottieAnimationView animationView, TextView titleView) {
        super(bindingComponent, root, localFieldCount);
        this.animationView = animationView;
        this.titleView = titleView;
    }
}
