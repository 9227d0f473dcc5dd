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
 * Holds the views of R.layout.chat_msg_game_anchor_invite that the code uses; bind() requires every one.
 */
public final class ChatGameAnchorInviteBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView tvTime;

  public final ImageView ivAvatar;

  public final ChatGameAnchorInviteContentBinding clContent;

  public final ImageView ivFail;

  public ChatGameAnchorInviteBinding(ConstraintLayout rootView, TextView tvTime, ImageView ivAvatar, ChatGameAnchorInviteContentBinding clContent, ImageView ivFail) {
    this.rootView = rootView;
    this.tvTime = tvTime;
    this.ivAvatar = ivAvatar;
    this.clContent = clContent;
    this.ivFail = ivFail;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ChatGameAnchorInviteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_msg_game_anchor_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatGameAnchorInviteBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.cl_content;
      View clContentView = ViewBindings.findChildViewById(rootView, id);
      if (clContentView == null) {
        break missingId;
      }
      ChatGameAnchorInviteContentBinding clContent = ChatGameAnchorInviteContentBinding.bind(clContentView);

      id = R.id.iv_fail;
      ImageView ivFail = ViewBindings.findChildViewById(rootView, id);
      if (ivFail == null) {
        break missingId;
      }

      return new ChatGameAnchorInviteBinding((ConstraintLayout) rootView, tvTime, ivAvatar, clContent, ivFail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
