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
import com.alsania.view.MarqueTextView;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.item_bubble that the code uses; bind() requires every one.
 */
public final class BubbleItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView previewImage;

  public final LottieAnimationView previewLottie;

  public final ImageView statusIcon;

  public final TextView name;

  public final MarqueTextView description;

  public final TextView timeLast;

  public final TextView stateTag;

  public final TextView actionButton;

  public BubbleItemBinding(ConstraintLayout rootView, ImageView previewImage, LottieAnimationView previewLottie, ImageView statusIcon, TextView name, MarqueTextView description, TextView timeLast, TextView stateTag, TextView actionButton) {
    this.rootView = rootView;
    this.previewImage = previewImage;
    this.previewLottie = previewLottie;
    this.statusIcon = statusIcon;
    this.name = name;
    this.description = description;
    this.timeLast = timeLast;
    this.stateTag = stateTag;
    this.actionButton = actionButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BubbleItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bubble, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BubbleItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.preview_lottie;
      LottieAnimationView previewLottie = ViewBindings.findChildViewById(rootView, id);
      if (previewLottie == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.description;
      MarqueTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.time_last;
      TextView timeLast = ViewBindings.findChildViewById(rootView, id);
      if (timeLast == null) {
        break missingId;
      }

      id = R.id.state_tag;
      TextView stateTag = ViewBindings.findChildViewById(rootView, id);
      if (stateTag == null) {
        break missingId;
      }

      id = R.id.action_button;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new BubbleItemBinding((ConstraintLayout) rootView, previewImage, previewLottie, statusIcon, name, description, timeLast, stateTag, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
