package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.dialog_anchor_info that the code uses; bind() requires every one.
 */
public final class AnchorInfoBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView avatarView;

  public final TextView nicknameView;

  public final TextView statusView;

  public final TextView cancelView;

  public final TextView confirmView;

  public AnchorInfoBinding(ConstraintLayout rootView, ImageView avatarView, TextView nicknameView, TextView statusView, TextView cancelView, TextView confirmView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.nicknameView = nicknameView;
    this.statusView = statusView;
    this.cancelView = cancelView;
    this.confirmView = confirmView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AnchorInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_anchor_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AnchorInfoBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.avatar_view;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.nickname_view;
      TextView nicknameView = ViewBindings.findChildViewById(rootView, id);
      if (nicknameView == null) {
        break missingId;
      }

      id = R.id.status_view;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.X8;
      TextView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.rC;
      TextView confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      return new AnchorInfoBinding((ConstraintLayout) rootView, avatarView, nicknameView, statusView, cancelView, confirmView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
