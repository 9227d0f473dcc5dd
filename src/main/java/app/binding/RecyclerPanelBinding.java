/*
 * Gives typed access to the required children of a panel layout: two RecyclerViews and four text
 * views under a ConstraintLayout root. inflate builds the tree and delegates to bind. bind finds
 * each child by id in order and throws a NullPointerException naming the first absent id. A
 * successful bind returns an instance whose fields are all non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;

public final class RecyclerPanelBinding implements ViewBinding {
  public final RecyclerView firstList;

  public final RecyclerView secondList;

  public final TextView textOne;

  public final TextView textTwo;

  public final TextView textThree;

  public final TextView textFour;

  public final ConstraintLayout rootLayout;

  public RecyclerPanelBinding(ConstraintLayout rootLayout, RecyclerView firstList,
      RecyclerView secondList, TextView textOne, TextView textTwo, TextView textThree,
      TextView textFour) {
    this.rootLayout = rootLayout;
    this.firstList = firstList;
    this.secondList = secondList;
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
   * Inflates against the parent only for layout parameters and adds the root to it only when
   * attachToParent is true, which then needs a non-null parent.
   */
  public static RecyclerPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.B1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecyclerPanelBinding bind(View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    // The block's break leaves id pointing at the lookup that failed. If both lists exist but the
    // first text view does not, the message names the third id.
    missingId: {
      id = R.id.Fy;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = R.id.Ky;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = R.id.rC;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.bF;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.cF;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.uH;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after every lookup
      // has succeeded.
      return new RecyclerPanelBinding((ConstraintLayout) rootView, firstList, secondList, textOne,
          textTwo, textThree, textFour);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
