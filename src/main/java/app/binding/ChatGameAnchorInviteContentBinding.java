package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.alsania.ui.view.CountDownTextView;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.chat_msg_game_anchor_invite_content that the code uses; bind() requires every one.
 */
public final class ChatGameAnchorInviteContentBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivGameImage;

  public final TextView tvGameName;

  public final TextView tvContent;

  public final CountDownTextView countDown;

  public ChatGameAnchorInviteContentBinding(ConstraintLayout rootView, ImageView ivGameImage, TextView tvGameName, TextView tvContent, CountDownTextView countDown) {
    this.rootView = rootView;
    this.ivGameImage = ivGameImage;
    this.tvGameName = tvGameName;
    this.tvContent = tvContent;
    this.countDown = countDown;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ChatGameAnchorInviteContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_msg_game_anchor_invite_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChatGameAnchorInviteContentBinding bind(View rootView) {
    int id;
    missingId: {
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

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.count_down;
      CountDownTextView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      return new ChatGameAnchorInviteContentBinding((ConstraintLayout) rootView, ivGameImage, tvGameName, tvContent, countDown);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
