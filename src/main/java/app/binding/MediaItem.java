package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.alsania.view.TabIndicator;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.fragment_room_rank that the code uses; bind() requires every one.
 */
public final class MediaItem implements ViewBinding {
  public final FrameLayout rootView;

  public final LinearLayout slideContainer;

  public final TabIndicator tabLayout;

  public final TextView tvCountdown;

  public final ImageView btnRefresh;

  public final ImageView btnRules;

  public final ViewPager vpRecommend;

  public final ImageView ivRulesBack;

  public final TextView tvRules;

  public final ImageView ivFirstPlace;

  public final TextView tvRank;

  public final TextView tvGap;

  public final ImageView ivAnchorAvatar;

  public final TextView tvAnchorName;

  public final ImageView ivAnchorLevel;

  public final TextView btnSendGift;

  public MediaItem(FrameLayout rootView, LinearLayout slideContainer, TabIndicator tabLayout, TextView tvCountdown, ImageView btnRefresh, ImageView btnRules, ViewPager vpRecommend, ImageView ivRulesBack, TextView tvRules, ImageView ivFirstPlace, TextView tvRank, TextView tvGap, ImageView ivAnchorAvatar, TextView tvAnchorName, ImageView ivAnchorLevel, TextView btnSendGift) {
    this.rootView = rootView;
    this.slideContainer = slideContainer;
    this.tabLayout = tabLayout;
    this.tvCountdown = tvCountdown;
    this.btnRefresh = btnRefresh;
    this.btnRules = btnRules;
    this.vpRecommend = vpRecommend;
    this.ivRulesBack = ivRulesBack;
    this.tvRules = tvRules;
    this.ivFirstPlace = ivFirstPlace;
    this.tvRank = tvRank;
    this.tvGap = tvGap;
    this.ivAnchorAvatar = ivAnchorAvatar;
    this.tvAnchorName = tvAnchorName;
    this.ivAnchorLevel = ivAnchorLevel;
    this.btnSendGift = btnSendGift;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static MediaItem inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MediaItem bind(View rootView) {
    int id;
    missingId: {
      id = R.id.slide_container;
      LinearLayout slideContainer = ViewBindings.findChildViewById(rootView, id);
      if (slideContainer == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabIndicator tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      ImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_rules;
      ImageView btnRules = ViewBindings.findChildViewById(rootView, id);
      if (btnRules == null) {
        break missingId;
      }

      id = R.id.vp_recommend;
      ViewPager vpRecommend = ViewBindings.findChildViewById(rootView, id);
      if (vpRecommend == null) {
        break missingId;
      }

      id = R.id.iv_rules_back;
      ImageView ivRulesBack = ViewBindings.findChildViewById(rootView, id);
      if (ivRulesBack == null) {
        break missingId;
      }

      id = R.id.tv_rules;
      TextView tvRules = ViewBindings.findChildViewById(rootView, id);
      if (tvRules == null) {
        break missingId;
      }

      id = R.id.iv_first_place;
      ImageView ivFirstPlace = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstPlace == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_gap;
      TextView tvGap = ViewBindings.findChildViewById(rootView, id);
      if (tvGap == null) {
        break missingId;
      }

      id = R.id.iv_anchor_avatar;
      ImageView ivAnchorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAnchorAvatar == null) {
        break missingId;
      }

      id = R.id.tv_anchor_name;
      TextView tvAnchorName = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchorName == null) {
        break missingId;
      }

      id = R.id.iv_anchor_level;
      ImageView ivAnchorLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivAnchorLevel == null) {
        break missingId;
      }

      id = R.id.btn_send_gift;
      TextView btnSendGift = ViewBindings.findChildViewById(rootView, id);
      if (btnSendGift == null) {
        break missingId;
      }

      return new MediaItem((FrameLayout) rootView, slideContainer, tabLayout, tvCountdown, btnRefresh, btnRules, vpRecommend, ivRulesBack, tvRules, ivFirstPlace, tvRank, tvGap, ivAnchorAvatar, tvAnchorName, ivAnchorLevel, btnSendGift);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
