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
 * Holds the views of R.layout.item_room_mode that the code uses; bind() requires every one.
 */
public final class ItemSelectableBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final ImageView ivMain;

  public final ImageView ivSelected;

  public ItemSelectableBinding(FrameLayout rootView, ImageView ivMain, ImageView ivSelected) {
    this.rootView = rootView;
    this.ivMain = ivMain;
    this.ivSelected = ivSelected;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ItemSelectableBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_room_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSelectableBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_main;
      ImageView ivMain = ViewBindings.findChildViewById(rootView, id);
      if (ivMain == null) {
        break missingId;
      }

      id = R.id.iv_selected;
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      return new ItemSelectableBinding((FrameLayout) rootView, ivMain, ivSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
