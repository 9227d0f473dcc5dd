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
 * Holds the views of R.layout.dialog_cp_match_success that the code uses; bind() requires every one.
 */
public final class DialogCpMatchSuccessBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivClose;

  public final ImageView ivAvatar;

  public final TextView tvNickname;

  public final TextView tvMatchRate;

  public final TextView tvChat;

  public DialogCpMatchSuccessBinding(ConstraintLayout rootView, ImageView ivClose, ImageView ivAvatar, TextView tvNickname, TextView tvMatchRate, TextView tvChat) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivAvatar = ivAvatar;
    this.tvNickname = tvNickname;
    this.tvMatchRate = tvMatchRate;
    this.tvChat = tvChat;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogCpMatchSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_cp_match_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogCpMatchSuccessBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_match_rate;
      TextView tvMatchRate = ViewBindings.findChildViewById(rootView, id);
      if (tvMatchRate == null) {
        break missingId;
      }

      id = R.id.tv_chat;
      TextView tvChat = ViewBindings.findChildViewById(rootView, id);
      if (tvChat == null) {
        break missingId;
      }

      return new DialogCpMatchSuccessBinding((ConstraintLayout) rootView, ivClose, ivAvatar, tvNickname, tvMatchRate, tvChat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
