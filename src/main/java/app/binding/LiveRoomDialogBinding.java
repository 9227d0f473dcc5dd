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
import com.alsania.im.view.ChatAndInputView;
import com.talrivan.live.R;
import com.alsania.view.VapAnimView;

/**
 * Holds the views of R.layout.dialog_live_room that the code uses; bind() requires every one.
 */
public final class LiveRoomDialogBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView closeButton;

  public final TextView nicknameView;

  public final LottieAnimationView animView;

  public final ChatAndInputView imView;

  public final VapAnimView vap;

  public LiveRoomDialogBinding(ConstraintLayout rootView, ImageView closeButton, TextView nicknameView, LottieAnimationView animView, ChatAndInputView imView, VapAnimView vap) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.nicknameView = nicknameView;
    this.animView = animView;
    this.imView = imView;
    this.vap = vap;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LiveRoomDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_live_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LiveRoomDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.nickname_view;
      TextView nicknameView = ViewBindings.findChildViewById(rootView, id);
      if (nicknameView == null) {
        break missingId;
      }

      id = R.id.anim_view;
      LottieAnimationView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) {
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

      return new LiveRoomDialogBinding((ConstraintLayout) rootView, closeButton, nicknameView, animView, imView, vap);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
