package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.dialog_image that the code uses; bind() requires every one.
 */
public final class DialogImageBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ImageView image;

  public final ImageView closeButton;

  public DialogImageBinding(FrameLayout rootView, ImageView image, ImageView closeButton) {
    this.rootView = rootView;
    this.image = image;
    this.closeButton = closeButton;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static DialogImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogImageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new DialogImageBinding((FrameLayout) rootView, image, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
