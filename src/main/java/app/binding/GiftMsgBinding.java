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
 * Holds the views of R.layout.chat_msg_gift that the code uses; bind() requires every one.
 */
public final class GiftMsgBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView tvTime;

  public final ImageView ivAvatar;

  public final GiftMsgContentBinding clContent;

  public GiftMsgBinding(ConstraintLayout rootView, TextView tvTime, ImageView ivAvatar, GiftMsgContentBinding clContent) {
    this.rootView = rootView;
    this.tvTime = tvTime;
    this.ivAvatar = ivAvatar;
    this.clContent = clContent;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static GiftMsgBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_msg_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GiftMsgBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.E8;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.cl_content;
      View clContentView = ViewBindings.findChildViewById(rootView, id);
      if (clContentView == null) {
        break missingId;
      }
      GiftMsgContentBinding clContent = GiftMsgContentBinding.bind(clContentView);

      return new GiftMsgBinding((ConstraintLayout) rootView, tvTime, ivAvatar, clContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
