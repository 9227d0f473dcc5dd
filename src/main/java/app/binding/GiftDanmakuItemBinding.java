package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.view_gift_danmaku_item that the code uses; bind() requires every one.
 */
public final class GiftDanmakuItemBinding implements ViewBinding {
  public final View rootView;

  public final ImageView fromAvatarView;

  public final ImageView avatarCircle;

  public final TextView avatarText;

  public final TextView giftIconText;

  public final View giftTypeBadge;

  public final LottieAnimationView giftTypeAnim;

  public final LinearLayout topContainer;

  public final ImageView topThousands;

  public final ImageView topHundreds;

  public final ImageView topTens;

  public final ImageView topOnes;

  public final LinearLayout bottomNumContainer;

  public final ImageView bottomThousands;

  public final ImageView bottomHundreds;

  public final ImageView bottomTens;

  public final ImageView bottomOnes;

  public final ImageView times100Icon;

  public final ImageView multiplierTens;

  public final ImageView multiplierOnes;

  public final LottieAnimationView timesAnimView;

  public final LottieAnimationView anim500View;

  public final LottieAnimationView anim5000View;

  public final LottieAnimationView anim10000View;

  public GiftDanmakuItemBinding(View rootView, ImageView fromAvatarView, ImageView avatarCircle, TextView avatarText, TextView giftIconText, View giftTypeBadge, LottieAnimationView giftTypeAnim, LinearLayout topContainer, ImageView topThousands, ImageView topHundreds, ImageView topTens, ImageView topOnes, LinearLayout bottomNumContainer, ImageView bottomThousands, ImageView bottomHundreds, ImageView bottomTens, ImageView bottomOnes, ImageView times100Icon, ImageView multiplierTens, ImageView multiplierOnes, LottieAnimationView timesAnimView, LottieAnimationView anim500View, LottieAnimationView anim5000View, LottieAnimationView anim10000View) {
    this.rootView = rootView;
    this.fromAvatarView = fromAvatarView;
    this.avatarCircle = avatarCircle;
    this.avatarText = avatarText;
    this.giftIconText = giftIconText;
    this.giftTypeBadge = giftTypeBadge;
    this.giftTypeAnim = giftTypeAnim;
    this.topContainer = topContainer;
    this.topThousands = topThousands;
    this.topHundreds = topHundreds;
    this.topTens = topTens;
    this.topOnes = topOnes;
    this.bottomNumContainer = bottomNumContainer;
    this.bottomThousands = bottomThousands;
    this.bottomHundreds = bottomHundreds;
    this.bottomTens = bottomTens;
    this.bottomOnes = bottomOnes;
    this.times100Icon = times100Icon;
    this.multiplierTens = multiplierTens;
    this.multiplierOnes = multiplierOnes;
    this.timesAnimView = timesAnimView;
    this.anim500View = anim500View;
    this.anim5000View = anim5000View;
    this.anim10000View = anim10000View;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** The layout's root is a merge tag: its views go straight into parent. */
  public static GiftDanmakuItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_gift_danmaku_item, parent);
    return bind(parent);
  }

  public static GiftDanmakuItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.from_avatar_view;
      ImageView fromAvatarView = ViewBindings.findChildViewById(rootView, id);
      if (fromAvatarView == null) {
        break missingId;
      }

      id = R.id.avatar_circle;
      ImageView avatarCircle = ViewBindings.findChildViewById(rootView, id);
      if (avatarCircle == null) {
        break missingId;
      }

      id = R.id.avatar_text;
      TextView avatarText = ViewBindings.findChildViewById(rootView, id);
      if (avatarText == null) {
        break missingId;
      }

      id = R.id.gift_icon_text;
      TextView giftIconText = ViewBindings.findChildViewById(rootView, id);
      if (giftIconText == null) {
        break missingId;
      }

      id = R.id.gift_type_badge;
      View giftTypeBadge = ViewBindings.findChildViewById(rootView, id);
      if (giftTypeBadge == null) {
        break missingId;
      }

      id = R.id.gift_type_anim;
      LottieAnimationView giftTypeAnim = ViewBindings.findChildViewById(rootView, id);
      if (giftTypeAnim == null) {
        break missingId;
      }

      id = R.id.top_container;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.top_thousands;
      ImageView topThousands = ViewBindings.findChildViewById(rootView, id);
      if (topThousands == null) {
        break missingId;
      }

      id = R.id.top_hundreds;
      ImageView topHundreds = ViewBindings.findChildViewById(rootView, id);
      if (topHundreds == null) {
        break missingId;
      }

      id = R.id.top_tens;
      ImageView topTens = ViewBindings.findChildViewById(rootView, id);
      if (topTens == null) {
        break missingId;
      }

      id = R.id.top_ones;
      ImageView topOnes = ViewBindings.findChildViewById(rootView, id);
      if (topOnes == null) {
        break missingId;
      }

      id = R.id.bottom_num_container;
      LinearLayout bottomNumContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomNumContainer == null) {
        break missingId;
      }

      id = R.id.bottom_thousands;
      ImageView bottomThousands = ViewBindings.findChildViewById(rootView, id);
      if (bottomThousands == null) {
        break missingId;
      }

      id = R.id.bottom_hundreds;
      ImageView bottomHundreds = ViewBindings.findChildViewById(rootView, id);
      if (bottomHundreds == null) {
        break missingId;
      }

      id = R.id.bottom_tens;
      ImageView bottomTens = ViewBindings.findChildViewById(rootView, id);
      if (bottomTens == null) {
        break missingId;
      }

      id = R.id.bottom_ones;
      ImageView bottomOnes = ViewBindings.findChildViewById(rootView, id);
      if (bottomOnes == null) {
        break missingId;
      }

      id = R.id.times100_icon;
      ImageView times100Icon = ViewBindings.findChildViewById(rootView, id);
      if (times100Icon == null) {
        break missingId;
      }

      id = R.id.multiplier_tens;
      ImageView multiplierTens = ViewBindings.findChildViewById(rootView, id);
      if (multiplierTens == null) {
        break missingId;
      }

      id = R.id.multiplier_ones;
      ImageView multiplierOnes = ViewBindings.findChildViewById(rootView, id);
      if (multiplierOnes == null) {
        break missingId;
      }

      id = R.id.times_anim_view;
      LottieAnimationView timesAnimView = ViewBindings.findChildViewById(rootView, id);
      if (timesAnimView == null) {
        break missingId;
      }

      id = R.id.anim500_view;
      LottieAnimationView anim500View = ViewBindings.findChildViewById(rootView, id);
      if (anim500View == null) {
        break missingId;
      }

      id = R.id.anim5000_view;
      LottieAnimationView anim5000View = ViewBindings.findChildViewById(rootView, id);
      if (anim5000View == null) {
        break missingId;
      }

      id = R.id.anim10000_view;
      LottieAnimationView anim10000View = ViewBindings.findChildViewById(rootView, id);
      if (anim10000View == null) {
        break missingId;
      }

      return new GiftDanmakuItemBinding(rootView, fromAvatarView, avatarCircle, avatarText, giftIconText, giftTypeBadge, giftTypeAnim, topContainer, topThousands, topHundreds, topTens, topOnes, bottomNumContainer, bottomThousands, bottomHundreds, bottomTens, bottomOnes, times100Icon, multiplierTens, multiplierOnes, timesAnimView, anim500View, anim5000View, anim10000View);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
