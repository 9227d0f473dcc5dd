package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.activity_mine_avatar_cert_fail that the code uses; bind() requires every one.
 */
public final class ActivityMineAvatarCertFailBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView backButton;

  public final ImageView avatarImage;

  public final TextView reasonText;

  public ActivityMineAvatarCertFailBinding(LinearLayout rootView, ImageView backButton, ImageView avatarImage, TextView reasonText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.avatarImage = avatarImage;
    this.reasonText = reasonText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMineAvatarCertFailBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_mine_avatar_cert_fail, null, false));
  }

  public static ActivityMineAvatarCertFailBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.avatar_image;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.reason_text;
      TextView reasonText = ViewBindings.findChildViewById(rootView, id);
      if (reasonText == null) {
        break missingId;
      }

      return new ActivityMineAvatarCertFailBinding((LinearLayout) rootView, backButton, avatarImage, reasonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
