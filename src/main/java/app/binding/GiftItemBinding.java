/*
 * Gives typed access to the five required children of an item layout: two images, two text views
 * and a plain overlay view. inflate builds the tree and passes it to bind. bind searches below the
 * root for each id in turn and throws on the first missing one, naming it by resource name. A
 * successful bind therefore always returns an instance with every field non-null.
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

import com.talrivan.live.R;

public final class GiftItemBinding implements ViewBinding {
  public final ImageView leftImage;

  public final ImageView rightImage;

  public final TextView titleText;

  public final TextView subtitleText;

  public final View overlayView;

  public final ConstraintLayout rootLayout;

  public GiftItemBinding(ConstraintLayout rootLayout, ImageView leftImage, ImageView rightImage,
      TextView titleText, TextView subtitleText, View overlayView) {
    this.rootLayout = rootLayout;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.overlayView = overlayView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * The parent, when given, only shapes the root's layout parameters during inflation. The root is
   * added to it separately, and only when attachToParent is true, which then requires a non-null
   * parent.
   */
  public static GiftItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.L4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GiftItemBinding bind(View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    // Lookups run in field order, so when several views are missing the error names the first one.
    // With both images present and the title absent, for example, the message names the third id.
    missingId: {
      id = R.id.a9;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.Q9;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.MD;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.ND;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.iW;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout or this cast throws ClassCastException.
      return new GiftItemBinding((ConstraintLayout) rootView, leftImage, rightImage, titleText,
          subtitleText, overlayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
