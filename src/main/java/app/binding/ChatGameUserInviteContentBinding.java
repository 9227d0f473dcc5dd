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
 * Holds the views of R.layout.chat_msg_game_user_invite_content that the code uses; bind() requires every one.
 */
public final class ChatGameUserInviteContentBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout clContent;

  public final ImageView ivTipIcon;

  public final TextView tvTip1;

  public final TextView tvTip2;

  public final ImageView ivGameImage;

  public final TextView tvGameName;

  public ChatGameUserInviteContentBinding(ConstraintLayout rootView, ConstraintLayout clContent, ImageView ivTipIcon, TextView tvTip1, TextView tvTip2, ImageView ivGameImage, TextView tvGameName) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivTipIcon = ivTipIcon;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
    this.ivGameImage = ivGameImage;
    this.tvGameName = tvGameName;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ChatGameUserInviteContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_msg_game_user_invite_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatGameUserInviteContentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.O2;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.F3;
      ImageView ivTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTipIcon == null) {
        break missingId;
      }

      id = R.id.tv_tip1;
      TextView tvTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip1 == null) {
        break missingId;
      }

      id = R.id.tv_tip2;
      TextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip2 == null) {
        break missingId;
      }

      id = R.id.iv_game_image;
      ImageView ivGameImage = ViewBindings.findChildViewById(rootView, id);
      if (ivGameImage == null) {
        break missingId;
      }

      id = R.id.tv_game_name;
      TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
      if (tvGameName == null) {
        break missingId;
      }

      return new ChatGameUserInviteContentBinding((ConstraintLayout) rootView, clContent, ivTipIcon, tvTip1, tvTip2, ivGameImage, tvGameName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
