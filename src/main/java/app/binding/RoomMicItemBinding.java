package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.view_room_mic_item that the code uses; bind() requires every one.
 */
public final class RoomMicItemBinding implements ViewBinding {
  public final View rootView;

  public final LottieAnimationView speakingAnimation;

  public final ImageView avatarImage;

  public final LottieAnimationView avatarFrameAnimation;

  public final ImageView hatImage;

  public final ImageView micStatusImage;

  public final TextView seatNumText;

  public final TextView userNameText;

  public final TextView valueText;

  public RoomMicItemBinding(View rootView, LottieAnimationView speakingAnimation, ImageView avatarImage, LottieAnimationView avatarFrameAnimation, ImageView hatImage, ImageView micStatusImage, TextView seatNumText, TextView userNameText, TextView valueText) {
    this.rootView = rootView;
    this.speakingAnimation = speakingAnimation;
    this.avatarImage = avatarImage;
    this.avatarFrameAnimation = avatarFrameAnimation;
    this.hatImage = hatImage;
    this.micStatusImage = micStatusImage;
    this.seatNumText = seatNumText;
    this.userNameText = userNameText;
    this.valueText = valueText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** The layout's root is a merge tag: its views go straight into parent. */
  public static RoomMicItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_room_mic_item, parent);
    return bind(parent);
  }

  public static RoomMicItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.speaking_animation;
      LottieAnimationView speakingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (speakingAnimation == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.avatar_frame_animation;
      LottieAnimationView avatarFrameAnimation = ViewBindings.findChildViewById(rootView, id);
      if (avatarFrameAnimation == null) {
        break missingId;
      }

      id = R.id.hat_image;
      ImageView hatImage = ViewBindings.findChildViewById(rootView, id);
      if (hatImage == null) {
        break missingId;
      }

      id = R.id.mic_status_image;
      ImageView micStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (micStatusImage == null) {
        break missingId;
      }

      id = R.id.seat_num_text;
      TextView seatNumText = ViewBindings.findChildViewById(rootView, id);
      if (seatNumText == null) {
        break missingId;
      }

      id = R.id.user_name_text;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new RoomMicItemBinding(rootView, speakingAnimation, avatarImage, avatarFrameAnimation, hatImage, micStatusImage, seatNumText, userNameText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
