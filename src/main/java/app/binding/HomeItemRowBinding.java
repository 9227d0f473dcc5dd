package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.item_home_row that the code uses; bind() requires every one.
 */
public final class HomeItemRowBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final SvgaProfileBinding homeItemNormal1;

  public final SvgaProfileBinding homeItemNormal2;

  public HomeItemRowBinding(LinearLayout rootView, SvgaProfileBinding homeItemNormal1, SvgaProfileBinding homeItemNormal2) {
    this.rootView = rootView;
    this.homeItemNormal1 = homeItemNormal1;
    this.homeItemNormal2 = homeItemNormal2;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static HomeItemRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeItemRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.home_item_normal1;
      View homeItemNormal1View = ViewBindings.findChildViewById(rootView, id);
      if (homeItemNormal1View == null) {
        break missingId;
      }
      SvgaProfileBinding homeItemNormal1 = SvgaProfileBinding.bind(homeItemNormal1View);

      id = R.id.home_item_normal2;
      View homeItemNormal2View = ViewBindings.findChildViewById(rootView, id);
      if (homeItemNormal2View == null) {
        break missingId;
      }
      SvgaProfileBinding homeItemNormal2 = SvgaProfileBinding.bind(homeItemNormal2View);

      return new HomeItemRowBinding((LinearLayout) rootView, homeItemNormal1, homeItemNormal2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
