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
 * Holds the views of R.layout.view_room_mic_game_item that the code uses; bind() requires every one.
 */
public final class RoomMicGameItemBinding implements ViewBinding {
  public final View rootView;

  public final LottieAnimationView speakingAnimation;

  public final ImageView avatarImage;

  public final LottieAnimationView avatarFrameAnimation;

  public final ImageView micStatusImage;

  public final ImageView gameStatusIcon;

  public final TextView gameStatusText;

  public final TextView userNameText;

  public RoomMicGameItemBinding(View rootView, LottieAnimationView speakingAnimation, ImageView avatarImage, LottieAnimationView avatarFrameAnimation, ImageView micStatusImage, ImageView gameStatusIcon, TextView gameStatusText, TextView userNameText) {
    this.rootView = rootView;
    this.speakingAnimation = speakingAnimation;
    this.avatarImage = avatarImage;
    this.avatarFrameAnimation = avatarFrameAnimation;
    this.micStatusImage = micStatusImage;
    this.gameStatusIcon = gameStatusIcon;
    this.gameStatusText = gameStatusText;
    this.userNameText = userNameText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** The layout's root is a merge tag: its views go straight into parent. */
  public static RoomMicGameItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_room_mic_game_item, parent);
    return bind(parent);
  }

  public static RoomMicGameItemBinding bind(View rootView) {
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

      id = R.id.mic_status_image;
      ImageView micStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (micStatusImage == null) {
        break missingId;
      }

      id = R.id.game_status_icon;
      ImageView gameStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (gameStatusIcon == null) {
        break missingId;
      }

      id = R.id.game_status_text;
      TextView gameStatusText = ViewBindings.findChildViewById(rootView, id);
      if (gameStatusText == null) {
        break missingId;
      }

      id = R.id.user_name_text;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      return new RoomMicGameItemBinding(rootView, speakingAnimation, avatarImage, avatarFrameAnimation, micStatusImage, gameStatusIcon, gameStatusText, userNameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
