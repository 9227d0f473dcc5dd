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

/**
 * Holds the views of R.layout.dialog_toggle that the code uses; bind() requires every one.
 */
public final class DialogToggleBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView closeButton;

  public final ImageView toggleBackground;

  public final ImageView toggleIcon;

  public final View collapsedContent;

  public final View expandedContent;

  public final TextView confirmButton;

  public DialogToggleBinding(ConstraintLayout rootView, ImageView closeButton, ImageView toggleBackground, ImageView toggleIcon, View collapsedContent, View expandedContent, TextView confirmButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.toggleBackground = toggleBackground;
    this.toggleIcon = toggleIcon;
    this.collapsedContent = collapsedContent;
    this.expandedContent = expandedContent;
    this.confirmButton = confirmButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogToggleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogToggleBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.toggle_background;
      ImageView toggleBackground = ViewBindings.findChildViewById(rootView, id);
      if (toggleBackground == null) {
        break missingId;
      }

      id = R.id.toggle_icon;
      ImageView toggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (toggleIcon == null) {
        break missingId;
      }

      id = R.id.collapsed_content;
      View collapsedContent = ViewBindings.findChildViewById(rootView, id);
      if (collapsedContent == null) {
        break missingId;
      }

      id = R.id.expanded_content;
      View expandedContent = ViewBindings.findChildViewById(rootView, id);
      if (expandedContent == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      return new DialogToggleBinding((ConstraintLayout) rootView, closeButton, toggleBackground, toggleIcon, collapsedContent, expandedContent, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
