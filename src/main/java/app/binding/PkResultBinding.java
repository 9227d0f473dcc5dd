package app.binding;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.alsania.show.utils.pk.view.PkWinnerMvpLottieView;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class PkResultBinding extends ViewDataBinding {
    public final LottieAnimationView countDownView;

    public final LottieAnimationView leftResultView;

    public final LottieAnimationView rightResultView;

    public final PkWinnerMvpLottieView winnerView;

    public PkResultBinding(Object bindingComponent, View root, int localFieldCount, LottieAnimationView countDownView, LottieAnimationView leftResultView, LottieAnimationView rightResultView, PkWinnerMvpLottieView winnerView) {
        super(bindingComponent, root, localFieldCount);
        this.countDownView = countDownView;
        this.leftResultView = leftResultView;
        this.rightResultView = rightResultView;
        this.winnerView = winnerView;
    }
}
