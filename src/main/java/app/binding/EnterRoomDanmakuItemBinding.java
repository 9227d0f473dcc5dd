package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.view_enter_room_danmaku_item that the code uses; bind() requires every one.
 */
public final class EnterRoomDanmakuItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView bubbleImage;

  public final LottieAnimationView bubbleAnimation;

  public final ImageView creditImage;

  public final TextView nicknameText;

  public EnterRoomDanmakuItemBinding(ConstraintLayout rootView, ImageView bubbleImage, LottieAnimationView bubbleAnimation, ImageView creditImage, TextView nicknameText) {
    this.rootView = rootView;
    this.bubbleImage = bubbleImage;
    this.bubbleAnimation = bubbleAnimation;
    this.creditImage = creditImage;
    this.nicknameText = nicknameText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static EnterRoomDanmakuItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_enter_room_danmaku_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EnterRoomDanmakuItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bubble_image;
      ImageView bubbleImage = ViewBindings.findChildViewById(rootView, id);
      if (bubbleImage == null) {
        break missingId;
      }

      id = R.id.bubble_animation;
      LottieAnimationView bubbleAnimation = ViewBindings.findChildViewById(rootView, id);
      if (bubbleAnimation == null) {
        break missingId;
      }

      id = R.id.credit_image;
      ImageView creditImage = ViewBindings.findChildViewById(rootView, id);
      if (creditImage == null) {
        break missingId;
      }

      id = R.id.nickname_text;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      return new EnterRoomDanmakuItemBinding((ConstraintLayout) rootView, bubbleImage, bubbleAnimation, creditImage, nicknameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
