/*
 * Gives typed access to one required ZoomImageView under a ConstraintLayout root. inflate builds
 * the tree, and bind finds the image by id or throws a NullPointerException naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrivan.live.R;
import com.alsania.imagepreview.ZoomImageView;

public final class ZoomImageBinding implements ViewBinding {
  public final ZoomImageView zoomImage;

  public final ConstraintLayout rootLayout;

  public ZoomImageBinding(ConstraintLayout rootLayout, ZoomImageView zoomImage) {
    this.rootLayout = rootLayout;
    this.zoomImage = zoomImage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Shorthand for inflating with no parent and no attachment.
   */
  public static ZoomImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ZoomImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.E, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ZoomImageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.Ya;
      ZoomImageView zoomImage = ViewBindings.findChildViewById(rootView, id);
      if (zoomImage == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout, even though the
      // image was found.
      return new ZoomImageBinding((ConstraintLayout) rootView, zoomImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
