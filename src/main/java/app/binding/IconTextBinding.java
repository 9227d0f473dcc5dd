package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.view_cert_avatar_tip that the code uses; bind() requires every one.
 */
public final class IconTextBinding implements ViewBinding {
  public final View rootView;

  public final ImageView leftIcon;

  public final TextView textLabel;

  public IconTextBinding(View rootView, ImageView leftIcon, TextView textLabel) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.textLabel = textLabel;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** The layout's root is a merge tag: its views go straight into parent. */
  public static IconTextBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_cert_avatar_tip, parent);
    return bind(parent);
  }

  public static IconTextBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.text_label;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      return new IconTextBinding(rootView, leftIcon, textLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
