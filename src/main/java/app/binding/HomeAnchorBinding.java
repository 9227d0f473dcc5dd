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
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.item_home_anchor that the code uses; bind() requires every one.
 */
public final class HomeAnchorBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView avatar;

  public final TextView statusBadge;

  public final TextView nicknameText;

  public final ImageView genderIcon;

  public final ImageView realPersonIcon;

  public final ImageView realNameIcon;

  public final TextView introText;

  public final TextView locationText;

  public final LinearLayout llGameIcons;

  public final TextView playCountText;

  public final LottieAnimationView lottiePlayType;

  public final TextView chatButton;

  public HomeAnchorBinding(ConstraintLayout rootView, ImageView avatar, TextView statusBadge, TextView nicknameText, ImageView genderIcon, ImageView realPersonIcon, ImageView realNameIcon, TextView introText, TextView locationText, LinearLayout llGameIcons, TextView playCountText, LottieAnimationView lottiePlayType, TextView chatButton) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.statusBadge = statusBadge;
    this.nicknameText = nicknameText;
    this.genderIcon = genderIcon;
    this.realPersonIcon = realPersonIcon;
    this.realNameIcon = realNameIcon;
    this.introText = introText;
    this.locationText = locationText;
    this.llGameIcons = llGameIcons;
    this.playCountText = playCountText;
    this.lottiePlayType = lottiePlayType;
    this.chatButton = chatButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static HomeAnchorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_anchor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeAnchorBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.status_badge;
      TextView statusBadge = ViewBindings.findChildViewById(rootView, id);
      if (statusBadge == null) {
        break missingId;
      }

      id = R.id.nickname_text;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.gender_icon;
      ImageView genderIcon = ViewBindings.findChildViewById(rootView, id);
      if (genderIcon == null) {
        break missingId;
      }

      id = R.id.real_person_icon;
      ImageView realPersonIcon = ViewBindings.findChildViewById(rootView, id);
      if (realPersonIcon == null) {
        break missingId;
      }

      id = R.id.real_name_icon;
      ImageView realNameIcon = ViewBindings.findChildViewById(rootView, id);
      if (realNameIcon == null) {
        break missingId;
      }

      id = R.id.intro_text;
      TextView introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.ll_game_icons;
      LinearLayout llGameIcons = ViewBindings.findChildViewById(rootView, id);
      if (llGameIcons == null) {
        break missingId;
      }

      id = R.id.play_count_text;
      TextView playCountText = ViewBindings.findChildViewById(rootView, id);
      if (playCountText == null) {
        break missingId;
      }

      id = R.id.lottie_play_type;
      LottieAnimationView lottiePlayType = ViewBindings.findChildViewById(rootView, id);
      if (lottiePlayType == null) {
        break missingId;
      }

      id = R.id.chat_button;
      TextView chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      return new HomeAnchorBinding((ConstraintLayout) rootView, avatar, statusBadge, nicknameText, genderIcon, realPersonIcon, realNameIcon, introText, locationText, llGameIcons, playCountText, lottiePlayType, chatButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
