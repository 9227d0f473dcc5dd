package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.dialog_choice that the code uses; bind() requires every one.
 */
public final class ChoiceDialogBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView leftImage;

  public final ImageView rightImage;

  public final TextView confirmButton;

  public ChoiceDialogBinding(LinearLayout rootView, ImageView leftImage, ImageView rightImage, TextView confirmButton) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.confirmButton = confirmButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChoiceDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChoiceDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.left_image;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      return new ChoiceDialogBinding((LinearLayout) rootView, leftImage, rightImage, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
