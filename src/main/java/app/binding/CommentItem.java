package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.alsania.im.view.ChatAndInputView;
import com.alsania.view.TitleBarNew;
import com.talrivan.live.R;
import com.alsania.view.VapAnimView;

/**
 * Holds the views of R.layout.activity_chat_new that the code uses; bind() requires every one.
 */
public final class CommentItem implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView chatBgImage;

  public final TitleBarNew titleBar;

  public final ImageView backButton;

  public final ImageView moreButton;

  public final ImageView selfAvatar;

  public final ImageView partnerAvatar;

  public final LottieAnimationView cpAnimView;

  public final TextView cpLevelText;

  public final TextView countDownText;

  public final LottieAnimationView seatAnimView;

  public final LottieAnimationView liveAnimView;

  public final LottieAnimationView socialLottie;

  public final TextView socialLevelText;

  public final View invitePanel;

  public final View taskRedDot;

  public final ImageView giftButton;

  public final ChatAndInputView imView;

  public final VapAnimView vap;

  public CommentItem(ConstraintLayout rootView, ImageView chatBgImage, TitleBarNew titleBar, ImageView backButton, ImageView moreButton, ImageView selfAvatar, ImageView partnerAvatar, LottieAnimationView cpAnimView, TextView cpLevelText, TextView countDownText, LottieAnimationView seatAnimView, LottieAnimationView liveAnimView, LottieAnimationView socialLottie, TextView socialLevelText, View invitePanel, View taskRedDot, ImageView giftButton, ChatAndInputView imView, VapAnimView vap) {
    this.rootView = rootView;
    this.chatBgImage = chatBgImage;
    this.titleBar = titleBar;
    this.backButton = backButton;
    this.moreButton = moreButton;
    this.selfAvatar = selfAvatar;
    this.partnerAvatar = partnerAvatar;
    this.cpAnimView = cpAnimView;
    this.cpLevelText = cpLevelText;
    this.countDownText = countDownText;
    this.seatAnimView = seatAnimView;
    this.liveAnimView = liveAnimView;
    this.socialLottie = socialLottie;
    this.socialLevelText = socialLevelText;
    this.invitePanel = invitePanel;
    this.taskRedDot = taskRedDot;
    this.giftButton = giftButton;
    this.imView = imView;
    this.vap = vap;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CommentItem inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_chat_new, null, false));
  }

  public static CommentItem bind(View rootView) {
    int id;
    missingId: {
      id = R.id.chat_bg_image;
      ImageView chatBgImage = ViewBindings.findChildViewById(rootView, id);
      if (chatBgImage == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBarNew titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.Fa;
      ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.self_avatar;
      ImageView selfAvatar = ViewBindings.findChildViewById(rootView, id);
      if (selfAvatar == null) {
        break missingId;
      }

      id = R.id.partner_avatar;
      ImageView partnerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (partnerAvatar == null) {
        break missingId;
      }

      id = R.id.po;
      LottieAnimationView cpAnimView = ViewBindings.findChildViewById(rootView, id);
      if (cpAnimView == null) {
        break missingId;
      }

      id = R.id.cp_level_text;
      TextView cpLevelText = ViewBindings.findChildViewById(rootView, id);
      if (cpLevelText == null) {
        break missingId;
      }

      id = R.id.count_down_text;
      TextView countDownText = ViewBindings.findChildViewById(rootView, id);
      if (countDownText == null) {
        break missingId;
      }

      id = R.id.seat_anim_view;
      LottieAnimationView seatAnimView = ViewBindings.findChildViewById(rootView, id);
      if (seatAnimView == null) {
        break missingId;
      }

      id = R.id.live_anim_view;
      LottieAnimationView liveAnimView = ViewBindings.findChildViewById(rootView, id);
      if (liveAnimView == null) {
        break missingId;
      }

      id = R.id.social_lottie;
      LottieAnimationView socialLottie = ViewBindings.findChildViewById(rootView, id);
      if (socialLottie == null) {
        break missingId;
      }

      id = R.id.social_level_text;
      TextView socialLevelText = ViewBindings.findChildViewById(rootView, id);
      if (socialLevelText == null) {
        break missingId;
      }

      id = R.id.Ka;
      View invitePanel = ViewBindings.findChildViewById(rootView, id);
      if (invitePanel == null) {
        break missingId;
      }

      id = R.id.task_red_dot;
      View taskRedDot = ViewBindings.findChildViewById(rootView, id);
      if (taskRedDot == null) {
        break missingId;
      }

      id = R.id.gift_button;
      ImageView giftButton = ViewBindings.findChildViewById(rootView, id);
      if (giftButton == null) {
        break missingId;
      }

      id = R.id.im_view;
      ChatAndInputView imView = ViewBindings.findChildViewById(rootView, id);
      if (imView == null) {
        break missingId;
      }

      id = R.id.vap;
      VapAnimView vap = ViewBindings.findChildViewById(rootView, id);
      if (vap == null) {
        break missingId;
      }

      return new CommentItem((ConstraintLayout) rootView, chatBgImage, titleBar, backButton, moreButton, selfAvatar, partnerAvatar, cpAnimView, cpLevelText, countDownText, seatAnimView, liveAnimView, socialLottie, socialLevelText, invitePanel, taskRedDot, giftButton, imView, vap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
