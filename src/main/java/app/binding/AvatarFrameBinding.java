package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.fragment_avatar_frame that the code uses; bind() requires every one.
 */
public final class AvatarFrameBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView avatarImage;

  public final LottieAnimationView lottieView;

  public final ImageView statusIcon;

  public final TextView timeText;

  public final TextView descriptionText;

  public final RecyclerView recyclerView;

  public AvatarFrameBinding(ConstraintLayout rootView, ImageView avatarImage, LottieAnimationView lottieView, ImageView statusIcon, TextView timeText, TextView descriptionText, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.lottieView = lottieView;
    this.statusIcon = statusIcon;
    this.timeText = timeText;
    this.descriptionText = descriptionText;
    this.recyclerView = recyclerView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AvatarFrameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_avatar_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AvatarFrameBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new AvatarFrameBinding((ConstraintLayout) rootView, avatarImage, lottieView, statusIcon, timeText, descriptionText, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
