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
 * Holds the views of R.layout.item_home_recent_gift_top that the code uses; bind() requires every one.
 */
public final class ItemHomeRecentGiftTopBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView fromAvatar;

  public final TextView fromNickname;

  public final ImageView toAvatar;

  public final TextView toNickname;

  public final ImageView giftIcon;

  public final TextView giftName;

  public final TextView giftNum;

  public ItemHomeRecentGiftTopBinding(ConstraintLayout rootView, ImageView fromAvatar, TextView fromNickname, ImageView toAvatar, TextView toNickname, ImageView giftIcon, TextView giftName, TextView giftNum) {
    this.rootView = rootView;
    this.fromAvatar = fromAvatar;
    this.fromNickname = fromNickname;
    this.toAvatar = toAvatar;
    this.toNickname = toNickname;
    this.giftIcon = giftIcon;
    this.giftName = giftName;
    this.giftNum = giftNum;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemHomeRecentGiftTopBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_recent_gift_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemHomeRecentGiftTopBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.from_avatar;
      ImageView fromAvatar = ViewBindings.findChildViewById(rootView, id);
      if (fromAvatar == null) {
        break missingId;
      }

      id = R.id.from_nickname;
      TextView fromNickname = ViewBindings.findChildViewById(rootView, id);
      if (fromNickname == null) {
        break missingId;
      }

      id = R.id.to_avatar;
      ImageView toAvatar = ViewBindings.findChildViewById(rootView, id);
      if (toAvatar == null) {
        break missingId;
      }

      id = R.id.to_nickname;
      TextView toNickname = ViewBindings.findChildViewById(rootView, id);
      if (toNickname == null) {
        break missingId;
      }

      id = R.id.gift_icon;
      ImageView giftIcon = ViewBindings.findChildViewById(rootView, id);
      if (giftIcon == null) {
        break missingId;
      }

      id = R.id.gift_name;
      TextView giftName = ViewBindings.findChildViewById(rootView, id);
      if (giftName == null) {
        break missingId;
      }

      id = R.id.gift_num;
      TextView giftNum = ViewBindings.findChildViewById(rootView, id);
      if (giftNum == null) {
        break missingId;
      }

      return new ItemHomeRecentGiftTopBinding((ConstraintLayout) rootView, fromAvatar, fromNickname, toAvatar, toNickname, giftIcon, giftName, giftNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
