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
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.item_chat_friend that the code uses; bind() requires every one.
 */
public final class ItemChatFriendBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivAvatar;

  public final View viewStatus;

  public final LottieAnimationView animStatus;

  public final TextView tvNickname;

  public final TextView tvAgeLocation;

  public final TextView tvLastChat;

  public final View layoutCp;

  public final TextView tvCpValue;

  public ItemChatFriendBinding(ConstraintLayout rootView, ImageView ivAvatar, View viewStatus, LottieAnimationView animStatus, TextView tvNickname, TextView tvAgeLocation, TextView tvLastChat, View layoutCp, TextView tvCpValue) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.viewStatus = viewStatus;
    this.animStatus = animStatus;
    this.tvNickname = tvNickname;
    this.tvAgeLocation = tvAgeLocation;
    this.tvLastChat = tvLastChat;
    this.layoutCp = layoutCp;
    this.tvCpValue = tvCpValue;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemChatFriendBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_chat_friend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemChatFriendBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      id = R.id.anim_status;
      LottieAnimationView animStatus = ViewBindings.findChildViewById(rootView, id);
      if (animStatus == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_age_location;
      TextView tvAgeLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvAgeLocation == null) {
        break missingId;
      }

      id = R.id.tv_last_chat;
      TextView tvLastChat = ViewBindings.findChildViewById(rootView, id);
      if (tvLastChat == null) {
        break missingId;
      }

      id = R.id.layout_cp;
      View layoutCp = ViewBindings.findChildViewById(rootView, id);
      if (layoutCp == null) {
        break missingId;
      }

      id = R.id.tv_cp_value;
      TextView tvCpValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCpValue == null) {
        break missingId;
      }

      return new ItemChatFriendBinding((ConstraintLayout) rootView, ivAvatar, viewStatus, animStatus, tvNickname, tvAgeLocation, tvLastChat, layoutCp, tvCpValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
