/*
 * Gives typed access to a stats layout made of a ConstraintLayout root and seven required text
 * views. Callers inflate with or without a parent, or bind an existing tree. bind casts the root
 * first, then finds each text view by id in order, and throws a NullPointerException naming the
 * first one absent. The root is stored twice, as contentLayout and as rootLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;

public final class StatsBinding implements ViewBinding {
  public final ConstraintLayout contentLayout;

  public final TextView textOne;

  public final TextView textTwo;

  public final TextView textThree;

  public final TextView textFour;

  public final TextView textFive;

  public final TextView textSix;

  public final TextView textSeven;

  public final ConstraintLayout rootLayout;

  public StatsBinding(ConstraintLayout rootLayout, ConstraintLayout contentLayout, TextView textOne,
      TextView textTwo, TextView textThree, TextView textFour, TextView textFive, TextView textSix,
      TextView textSeven) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.textSeven = textSeven;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent, so no parent layout parameters apply and nothing is attached.
   */
  public static StatsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static StatsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.Y7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static StatsBinding bind(View rootView) {
    // The root view doubles as the content layout.
    ConstraintLayout contentLayout = (ConstraintLayout) rootView;

    // Each lookup keeps its id so the error can name the missing view.
    int id;
    // The cast above runs before this block, so a root of the wrong type throws ClassCastException
    // before any child is checked. Inside the block, the first missing text view ends it with id
    // left at that view's id.
    missingId: {
      id = R.id.GC;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.HC;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.IC;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.JC;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.KC;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = R.id.LC;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = R.id.uH;
      TextView textSeven = ViewBindings.findChildViewById(rootView, id);
      if (textSeven == null) {
        break missingId;
      }

      // contentLayout and rootLayout end up as the same object, so changes made through either
      // field reach the one root view.
      return new StatsBinding((ConstraintLayout) rootView, contentLayout, textOne, textTwo,
          textThree, textFour, textFive, textSix, textSeven);
    }
    // Reached only by a break. The thrown message carries the resource name of the first view not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
