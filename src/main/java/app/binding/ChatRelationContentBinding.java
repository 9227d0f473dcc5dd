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
 * Holds the views of R.layout.chat_msg_relation_content that the code uses; bind() requires every one.
 */
public final class ChatRelationContentBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView tvTip;

  public final ImageView ivFromAvatar;

  public final ImageView ivToAvatar;

  public final TextView tvAction;

  public final TextView btnAccept;

  public final TextView btnReject;

  public ChatRelationContentBinding(ConstraintLayout rootView, TextView tvTip, ImageView ivFromAvatar, ImageView ivToAvatar, TextView tvAction, TextView btnAccept, TextView btnReject) {
    this.rootView = rootView;
    this.tvTip = tvTip;
    this.ivFromAvatar = ivFromAvatar;
    this.ivToAvatar = ivToAvatar;
    this.tvAction = tvAction;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ChatRelationContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_msg_relation_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatRelationContentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.iv_from_avatar;
      ImageView ivFromAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivFromAvatar == null) {
        break missingId;
      }

      id = R.id.iv_to_avatar;
      ImageView ivToAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivToAvatar == null) {
        break missingId;
      }

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.btn_accept;
      TextView btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_reject;
      TextView btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      return new ChatRelationContentBinding((ConstraintLayout) rootView, tvTip, ivFromAvatar, ivToAvatar, tvAction, btnAccept, btnReject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
