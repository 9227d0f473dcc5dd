package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class ViewComboHitBinding extends ViewDataBinding {
    public final RelativeLayout comboAnimWaterLayout;

    public final RelativeLayout comboParticleLayout;

    public final LottieAnimationView comboAnimCountDown;

    public final LottieAnimationView comboAnimScale;

    public final View comboView;

    public ViewComboHitBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout comboAnimWaterLayout, RelativeLayout comboParticleLayout, LottieAnimationView comboAnimCountDown, LottieAnimationView comboAnimScale, View comboView) {
        super(bindingComponent, root, localFieldCount);
        this.comboAnimWaterLayout = comboAnimWaterLayout;
        this.comboParticleLayout = comboParticleLayout;
        this.comboAnimCountDown = comboAnimCountDown;
        this.comboAnimScale = comboAnimScale;
        this.comboView = comboView;
    }
}
