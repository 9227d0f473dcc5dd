/*
 * Abstract data-binding holder for a panel made of a divider view, a LinearLayout container and
 * two text labels, all set once in the constructor, with binding behavior left to subclasses.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LinearPanelBinding extends ViewDataBinding {
  public final View divider;

  public final LinearLayout container;

  public final TextView labelOne;

  public final TextView labelTwo;

  public LinearPanelBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider, LinearLayout container,
      TextView labelOne, TextView labelTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.container = container;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
  }
}
