/*
 * Gives typed access to the twenty-one required children of a room screen under a RelativeLayout
 * root. These are an app bar, two banners with an indicator, a content layout, nine images, a
 * list, a refresh layout, a tab indicator, two text views, an overlay and a pager. inflate builds
 * the tree and passes it to bind. bind resolves each child by id in a fixed order and stops at the
 * first one missing, throwing a NullPointerException that carries its resource name. An instance
 * built by bind never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.talrivan.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.alsania.view.banner.BannerIndicator;
import com.alsania.view.bannerrv.RVBanner;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class RoomMainBinding implements ViewBinding {
  public final AppBarLayout appBar;

  public final RVBanner banner;

  public final ConstraintLayout contentLayout;

  public final BannerIndicator bannerIndicator;

  public final ImageView topLeftImage;

  public final RVBanner secondBanner;

  public final ImageView iconOne;

  public final ImageView iconTwo;

  public final ImageView iconThree;

  public final ImageView iconFour;

  public final ImageView iconFive;

  public final ImageView iconSix;

  public final ImageView iconSeven;

  public final ImageView iconEight;

  public final RecyclerView listView;

  public final SmartRefreshLayout refreshLayout;

  public final MagicIndicator tabIndicator;

  public final TextView titleText;

  public final TextView subtitleText;

  public final View overlayView;

  public final ViewPager pager;

  public final RelativeLayout rootLayout;

  /**
   * Assigns the views as given without checks. Any missing view must be caught before this point,
   * as bind does.
   */
  public RoomMainBinding(RelativeLayout rootLayout, AppBarLayout appBar, RVBanner banner,
      ConstraintLayout contentLayout, BannerIndicator bannerIndicator, ImageView topLeftImage,
      RVBanner secondBanner, ImageView iconOne, ImageView iconTwo, ImageView iconThree,
      ImageView iconFour, ImageView iconFive, ImageView iconSix, ImageView iconSeven,
      ImageView iconEight, RecyclerView listView, SmartRefreshLayout refreshLayout,
      MagicIndicator tabIndicator, TextView titleText, TextView subtitleText, View overlayView,
      ViewPager pager) {
    this.rootLayout = rootLayout;
    this.appBar = appBar;
    this.banner = banner;
    this.contentLayout = contentLayout;
    this.bannerIndicator = bannerIndicator;
    this.topLeftImage = topLeftImage;
    this.secondBanner = secondBanner;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.iconSeven = iconSeven;
    this.iconEight = iconEight;
    this.listView = listView;
    this.refreshLayout = refreshLayout;
    this.tabIndicator = tabIndicator;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.overlayView = overlayView;
    this.pager = pager;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, the same object stored as rootLayout.
   */
  @Override
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * The parent only supplies layout parameters during inflation. The root is attached by a
   * separate addView when attachToParent is true, and that needs a non-null parent.
   */
  public static RoomMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.z3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RoomMainBinding bind(View rootView) {
    // Each lookup keeps its id so the error can name the missing view.
    int id;
    // Twenty-one lookups run in field order, and the first absent view ends the block. If both
    // banners are missing, for example, the error names only the first banner's id.
    missingId: {
      id = R.id.y;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.L;
      RVBanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.b3;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.e8;
      BannerIndicator bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.S9;
      ImageView topLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (topLeftImage == null) {
        break missingId;
      }

      id = R.id.Xa;
      RVBanner secondBanner = ViewBindings.findChildViewById(rootView, id);
      if (secondBanner == null) {
        break missingId;
      }

      // Eight icon lookups follow in a row, and each one is required. A layout that lacks any of
      // them fails here rather than leaving a field null.
      id = R.id.eb;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.kb;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.pb;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.qb;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = R.id.rb;
      ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
      if (iconFive == null) {
        break missingId;
      }

      id = R.id.sb;
      ImageView iconSix = ViewBindings.findChildViewById(rootView, id);
      if (iconSix == null) {
        break missingId;
      }

      id = R.id.tb;
      ImageView iconSeven = ViewBindings.findChildViewById(rootView, id);
      if (iconSeven == null) {
        break missingId;
      }

      id = R.id.ub;
      ImageView iconEight = ViewBindings.findChildViewById(rootView, id);
      if (iconEight == null) {
        break missingId;
      }

      id = R.id.My;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.aA;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.uA;
      MagicIndicator tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.ZF;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.uH;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.mW;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.vY;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, unlike contentLayout, which is a ConstraintLayout found
      // by id. A root of another type throws ClassCastException.
      return new RoomMainBinding((RelativeLayout) rootView, appBar, banner, contentLayout,
          bannerIndicator, topLeftImage, secondBanner, iconOne, iconTwo, iconThree, iconFour,
          iconFive, iconSix, iconSeven, iconEight, listView, refreshLayout, tabIndicator, titleText,
          subtitleText, overlayView, pager);
    }
    // Reached only through a break, with id still set to the failing lookup. The resource name
    // makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
