/*
 * Holds typed references to a layout's ConstraintLayout root and its four required child views, an
 * ImageView and three TextViews. inflate creates the tree and passes it to bind. bind finds each
 * child by id and throws a NullPointerException naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrivan.live.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTextBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView orderIcon;

  public final TextView orderNumberTv;

  public final TextView orderTitleTv;

  public final TextView remainingTimeTv;

  public ItemTextBinding(ConstraintLayout rootView, ImageView orderIcon,
      TextView orderNumberTv, TextView orderTitleTv,
      TextView remainingTimeTv) {
    this.rootView = rootView;
    this.orderIcon = orderIcon;
    this.orderNumberTv = orderNumberTv;
    this.orderTitleTv = orderTitleTv;
    this.remainingTimeTv = remainingTimeTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // This class offers no parent-less overload, so callers pass null themselves with
    // attachToParent false. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.o1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTextBinding bind(View rootView) {
    int id;
    // Lookups run in the order written and stop at the first missing id. For example, with R.id.kC
    // absent, the lookups for R.id.FC and R.id.PD never run.
    missingId: {
      ImageView orderIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.m9);
      if (orderIcon == null) {
        id = R.id.m9;
        break missingId;
      }

      TextView orderNumberTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.kC);
      if (orderNumberTv == null) {
        id = R.id.kC;
        break missingId;
      }

      TextView orderTitleTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.FC);
      if (orderTitleTv == null) {
        id = R.id.FC;
        break missingId;
      }

      TextView remainingTimeTv = (TextView) ViewBindings.findChildViewById(rootView, R.id.PD);
      if (remainingTimeTv == null) {
        id = R.id.PD;
        break missingId;
      }

      // The root is cast only here, after every child was found, so a root of the wrong type
      // surfaces as a ClassCastException rather than as a missing-view error.
      return new ItemTextBinding((ConstraintLayout) rootView, orderIcon, orderNumberTv,
          orderTitleTv, remainingTimeTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
