package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alsania.view.hall.HallHeader;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.item_home_grid that the code uses; bind() requires every one.
 */
public final class HomeItemGridBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final HallHeader homeBanner;

  public final SvgaProfileBinding homeItem1;

  public final SvgaProfileBinding homeItem2;

  public final SvgaProfileBinding homeItem3;

  public final SvgaProfileBinding homeItem4;

  public final SvgaProfileBinding homeItem5;

  public final SvgaProfileBinding homeItem6;

  public HomeItemGridBinding(LinearLayout rootView, HallHeader homeBanner, SvgaProfileBinding homeItem1, SvgaProfileBinding homeItem2, SvgaProfileBinding homeItem3, SvgaProfileBinding homeItem4, SvgaProfileBinding homeItem5, SvgaProfileBinding homeItem6) {
    this.rootView = rootView;
    this.homeBanner = homeBanner;
    this.homeItem1 = homeItem1;
    this.homeItem2 = homeItem2;
    this.homeItem3 = homeItem3;
    this.homeItem4 = homeItem4;
    this.homeItem5 = homeItem5;
    this.homeItem6 = homeItem6;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static HomeItemGridBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeItemGridBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.home_banner;
      HallHeader homeBanner = ViewBindings.findChildViewById(rootView, id);
      if (homeBanner == null) {
        break missingId;
      }

      id = R.id.home_item1;
      View homeItem1View = ViewBindings.findChildViewById(rootView, id);
      if (homeItem1View == null) {
        break missingId;
      }
      SvgaProfileBinding homeItem1 = SvgaProfileBinding.bind(homeItem1View);

      id = R.id.home_item2;
      View homeItem2View = ViewBindings.findChildViewById(rootView, id);
      if (homeItem2View == null) {
        break missingId;
      }
      SvgaProfileBinding homeItem2 = SvgaProfileBinding.bind(homeItem2View);

      id = R.id.home_item3;
      View homeItem3View = ViewBindings.findChildViewById(rootView, id);
      if (homeItem3View == null) {
        break missingId;
      }
      SvgaProfileBinding homeItem3 = SvgaProfileBinding.bind(homeItem3View);

      id = R.id.home_item4;
      View homeItem4View = ViewBindings.findChildViewById(rootView, id);
      if (homeItem4View == null) {
        break missingId;
      }
      SvgaProfileBinding homeItem4 = SvgaProfileBinding.bind(homeItem4View);

      id = R.id.home_item5;
      View homeItem5View = ViewBindings.findChildViewById(rootView, id);
      if (homeItem5View == null) {
        break missingId;
      }
      SvgaProfileBinding homeItem5 = SvgaProfileBinding.bind(homeItem5View);

      id = R.id.home_item6;
      View homeItem6View = ViewBindings.findChildViewById(rootView, id);
      if (homeItem6View == null) {
        break missingId;
      }
      SvgaProfileBinding homeItem6 = SvgaProfileBinding.bind(homeItem6View);

      return new HomeItemGridBinding((LinearLayout) rootView, homeBanner, homeItem1, homeItem2, homeItem3, homeItem4, homeItem5, homeItem6);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
