package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.viewbinding.ViewBinding;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.item_social_tag that the code uses; bind() requires every one.
 */
public final class ItemSocialTagBinding implements ViewBinding {
  public final ImageView rootView;

  public ItemSocialTagBinding(ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  public ImageView getRoot() {
    return rootView;
  }

  public static ItemSocialTagBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_social_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSocialTagBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemSocialTagBinding((ImageView) rootView);
  }
}
