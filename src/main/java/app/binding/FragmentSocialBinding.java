package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.talrivan.live.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Holds the views of R.layout.fragment_social_home that the code uses; bind() requires every one.
 */
public final class FragmentSocialBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final SmartRefreshLayout refreshLayout;

  public final LinearLayout content;

  public final View statusBarView;

  public final ViewFlipper viewFlipper;

  public final ImageView bannerImage1;

  public final ImageView bannerImage2;

  public final ImageView bannerImage3;

  public final ImageView bannerImage4;

  public final View firstEntryView;

  public final View secondEntryView;

  public final View thirdEntryView;

  public final View fourthEntryView;

  public final MagicIndicator tabIndicator;

  public final ViewPager viewPager;

  public final View floatingView1;

  public final View floatingView2;

  public final View floatingView3;

  public final View floatingView4;

  public FragmentSocialBinding(FrameLayout rootView, SmartRefreshLayout refreshLayout, LinearLayout content, View statusBarView, ViewFlipper viewFlipper, ImageView bannerImage1, ImageView bannerImage2, ImageView bannerImage3, ImageView bannerImage4, View firstEntryView, View secondEntryView, View thirdEntryView, View fourthEntryView, MagicIndicator tabIndicator, ViewPager viewPager, View floatingView1, View floatingView2, View floatingView3, View floatingView4) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.content = content;
    this.statusBarView = statusBarView;
    this.viewFlipper = viewFlipper;
    this.bannerImage1 = bannerImage1;
    this.bannerImage2 = bannerImage2;
    this.bannerImage3 = bannerImage3;
    this.bannerImage4 = bannerImage4;
    this.firstEntryView = firstEntryView;
    this.secondEntryView = secondEntryView;
    this.thirdEntryView = thirdEntryView;
    this.fourthEntryView = fourthEntryView;
    this.tabIndicator = tabIndicator;
    this.viewPager = viewPager;
    this.floatingView1 = floatingView1;
    this.floatingView2 = floatingView2;
    this.floatingView3 = floatingView3;
    this.floatingView4 = floatingView4;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentSocialBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_social_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSocialBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.status_bar_view;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.b6;
      ViewFlipper viewFlipper = ViewBindings.findChildViewById(rootView, id);
      if (viewFlipper == null) {
        break missingId;
      }

      id = R.id.banner_image1;
      ImageView bannerImage1 = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage1 == null) {
        break missingId;
      }

      id = R.id.banner_image2;
      ImageView bannerImage2 = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage2 == null) {
        break missingId;
      }

      id = R.id.banner_image3;
      ImageView bannerImage3 = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage3 == null) {
        break missingId;
      }

      id = R.id.banner_image4;
      ImageView bannerImage4 = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage4 == null) {
        break missingId;
      }

      id = R.id.kb;
      View firstEntryView = ViewBindings.findChildViewById(rootView, id);
      if (firstEntryView == null) {
        break missingId;
      }

      id = R.id.eb;
      View secondEntryView = ViewBindings.findChildViewById(rootView, id);
      if (secondEntryView == null) {
        break missingId;
      }

      id = R.id.ub;
      View thirdEntryView = ViewBindings.findChildViewById(rootView, id);
      if (thirdEntryView == null) {
        break missingId;
      }

      id = R.id.qD;
      View fourthEntryView = ViewBindings.findChildViewById(rootView, id);
      if (fourthEntryView == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      MagicIndicator tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.floating_view1;
      View floatingView1 = ViewBindings.findChildViewById(rootView, id);
      if (floatingView1 == null) {
        break missingId;
      }

      id = R.id.floating_view2;
      View floatingView2 = ViewBindings.findChildViewById(rootView, id);
      if (floatingView2 == null) {
        break missingId;
      }

      id = R.id.floating_view3;
      View floatingView3 = ViewBindings.findChildViewById(rootView, id);
      if (floatingView3 == null) {
        break missingId;
      }

      id = R.id.floating_view4;
      View floatingView4 = ViewBindings.findChildViewById(rootView, id);
      if (floatingView4 == null) {
        break missingId;
      }

      return new FragmentSocialBinding((FrameLayout) rootView, refreshLayout, content, statusBarView, viewFlipper, bannerImage1, bannerImage2, bannerImage3, bannerImage4, firstEntryView, secondEntryView, thirdEntryView, fourthEntryView, tabIndicator, viewPager, floatingView1, floatingView2, floatingView3, floatingView4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
