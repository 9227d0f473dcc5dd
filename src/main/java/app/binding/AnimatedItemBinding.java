/*
 * Holds direct references to the eight required child views of one inflated item layout: three
 * images, a Lottie animation view and four text views. A caller either uses inflate, which builds
 * the view tree and hands it to bind, or calls bind on a tree it already has. bind looks up each
 * child by id in a fixed order and throws on the first one that is absent, so an instance built by
 * bind never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.talrivan.live.R;

public final class AnimatedItemBinding implements ViewBinding {
  public final ImageView iconOne;

  public final ImageView iconTwo;

  public final ImageView iconThree;

  public final LottieAnimationView animationView;

  public final TextView textOne;

  public final TextView textTwo;

  public final TextView textThree;

  public final TextView textFour;

  public final ConstraintLayout rootLayout;

  /**
   * Stores the views exactly as given and checks none of them, so a caller that skips bind must
   * pass views that already match the layout.
   */
  public AnimatedItemBinding(ConstraintLayout rootLayout, ImageView iconOne, ImageView iconTwo,
      ImageView iconThree, LottieAnimationView animationView, TextView textOne, TextView textTwo,
      TextView textThree, TextView textFour) {
    this.rootLayout = rootLayout;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.animationView = animationView;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with attachToRoot false, so the parent only supplies layout parameters, and adds the
   * root by hand when asked. Passing attachToParent true with a null parent throws at addView.
   */
  public static AnimatedItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.x5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AnimatedItemBinding bind(View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    // Any failed lookup breaks to the error path below while id still holds the failing id. For
    // example, if the animation view is absent, id is the fourth id tried, and the three image
    // lookups have already succeeded.
    missingId: {
      id = R.id.v8;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.E8;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.eb;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.wo;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.eE;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.fE;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.iF;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.PF;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // even when every child was found.
      return new AnimatedItemBinding((ConstraintLayout) rootView, iconOne, iconTwo, iconThree,
          animationView, textOne, textTwo, textThree, textFour);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
