package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.fragment_bubble_binding that the code uses; bind() requires every one.
 */
public final class AlbumItem implements ViewBinding {
  public final FrameLayout rootView;

  public AlbumItem(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static AlbumItem inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bubble_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AlbumItem bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new AlbumItem((FrameLayout) rootView);
  }
}
