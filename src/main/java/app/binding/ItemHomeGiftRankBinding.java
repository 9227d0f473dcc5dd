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
 * Holds the views of R.layout.item_home_gift_rank that the code uses; bind() requires every one.
 */
public final class ItemHomeGiftRankBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivFromAvatar;

  public final TextView tvFromNickname;

  public final ImageView ivToAvatar;

  public final TextView tvToNickname;

  public final ImageView ivGiftIcon;

  public final TextView tvGiftName;

  public final TextView tvGiftNum;

  public ItemHomeGiftRankBinding(ConstraintLayout rootView, ImageView ivFromAvatar, TextView tvFromNickname, ImageView ivToAvatar, TextView tvToNickname, ImageView ivGiftIcon, TextView tvGiftName, TextView tvGiftNum) {
    this.rootView = rootView;
    this.ivFromAvatar = ivFromAvatar;
    this.tvFromNickname = tvFromNickname;
    this.ivToAvatar = ivToAvatar;
    this.tvToNickname = tvToNickname;
    this.ivGiftIcon = ivGiftIcon;
    this.tvGiftName = tvGiftName;
    this.tvGiftNum = tvGiftNum;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemHomeGiftRankBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_gift_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemHomeGiftRankBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_from_avatar;
      ImageView ivFromAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivFromAvatar == null) {
        break missingId;
      }

      id = R.id.tv_from_nickname;
      TextView tvFromNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvFromNickname == null) {
        break missingId;
      }

      id = R.id.iv_to_avatar;
      ImageView ivToAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivToAvatar == null) {
        break missingId;
      }

      id = R.id.tv_to_nickname;
      TextView tvToNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvToNickname == null) {
        break missingId;
      }

      id = R.id.iv_gift_icon;
      ImageView ivGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftIcon == null) {
        break missingId;
      }

      id = R.id.tv_gift_name;
      TextView tvGiftName = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftName == null) {
        break missingId;
      }

      id = R.id.tv_gift_num;
      TextView tvGiftNum = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftNum == null) {
        break missingId;
      }

      return new ItemHomeGiftRankBinding((ConstraintLayout) rootView, ivFromAvatar, tvFromNickname, ivToAvatar, tvToNickname, ivGiftIcon, tvGiftName, tvGiftNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
