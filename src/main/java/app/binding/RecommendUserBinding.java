package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.alsania.view.banner.BannerIndicator;
import com.alsania.view.bannerrv.RVBanner;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.item_recommend_user_card that the code uses; bind() requires every one.
 */
public final class RecommendUserBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView avatar;

  public final ImageView statusIcon;

  public final LottieAnimationView lottieView;

  public final TextView nicknameText;

  public final TextView introText;

  public final TextView infoText;

  public final LinearLayout llTags;

  public final TextView chatButton;

  public final RVBanner banner;

  public final BannerIndicator indicator;

  public RecommendUserBinding(ConstraintLayout rootView, ImageView avatar, ImageView statusIcon, LottieAnimationView lottieView, TextView nicknameText, TextView introText, TextView infoText, LinearLayout llTags, TextView chatButton, RVBanner banner, BannerIndicator indicator) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.statusIcon = statusIcon;
    this.lottieView = lottieView;
    this.nicknameText = nicknameText;
    this.introText = introText;
    this.infoText = infoText;
    this.llTags = llTags;
    this.chatButton = chatButton;
    this.banner = banner;
    this.indicator = indicator;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RecommendUserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recommend_user_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecommendUserBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.nickname_text;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.intro_text;
      TextView introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.ll_tags;
      LinearLayout llTags = ViewBindings.findChildViewById(rootView, id);
      if (llTags == null) {
        break missingId;
      }

      id = R.id.chat_button;
      TextView chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.banner;
      RVBanner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.indicator;
      BannerIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      return new RecommendUserBinding((ConstraintLayout) rootView, avatar, statusIcon, lottieView, nicknameText, introText, infoText, llTags, chatButton, banner, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
