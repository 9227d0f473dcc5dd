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
 * Holds the views of R.layout.item_recommend_user that the code uses; bind() requires every one.
 */
public final class ItemRecommendBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivAvatar;

  public final TextView tvNickname;

  public final TextView tvChatType;

  public ItemRecommendBinding(ConstraintLayout rootView, ImageView ivAvatar, TextView tvNickname, TextView tvChatType) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.tvNickname = tvNickname;
    this.tvChatType = tvChatType;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemRecommendBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recommend_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemRecommendBinding bind(View rootView) {
    int id;
    missingId: {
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

      id = R.id.tv_chat_type;
      TextView tvChatType = ViewBindings.findChildViewById(rootView, id);
      if (tvChatType == null) {
        break missingId;
      }

      return new ItemRecommendBinding((ConstraintLayout) rootView, ivAvatar, tvNickname, tvChatType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
