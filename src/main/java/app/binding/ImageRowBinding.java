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
 * Holds the views of R.layout.item_avatar_dress that the code uses; bind() requires every one.
 */
public final class ImageRowBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView leftImage;

  public final ImageView ivTag;

  public final TextView captionLabel;

  public final View dividerE;

  public ImageRowBinding(ConstraintLayout rootView, ImageView leftImage, ImageView ivTag, TextView captionLabel, View dividerE) {
    this.rootView = rootView;
    this.leftImage = leftImage;
    this.ivTag = ivTag;
    this.captionLabel = captionLabel;
    this.dividerE = dividerE;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ImageRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_avatar_dress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.left_image;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.caption_label;
      TextView captionLabel = ViewBindings.findChildViewById(rootView, id);
      if (captionLabel == null) {
        break missingId;
      }

      id = R.id.divider_e;
      View dividerE = ViewBindings.findChildViewById(rootView, id);
      if (dividerE == null) {
        break missingId;
      }

      return new ImageRowBinding((ConstraintLayout) rootView, leftImage, ivTag, captionLabel, dividerE);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
