/*
 * Abstract data-binding holder that keeps one Lottie animation view, set once in the constructor,
 * and leaves binding behavior to subclasses.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

public abstract class AnimationBinding extends ViewDataBinding {
  public final LottieAnimationView animationView;

  public AnimationBinding(Object _bindingComponent, View _root, int _localFieldCount, LottieAnimationView animationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationView = animationView;
  }
}
