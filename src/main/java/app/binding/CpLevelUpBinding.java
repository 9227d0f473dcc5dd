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
 * Holds the views of R.layout.chat_msg_cp_level_up that the code uses; bind() requires every one.
 */
public final class CpLevelUpBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView tvTime;

  public final ImageView avatar;

  public final ImageView toAvatar;

  public final TextView title1;

  public final TextView title2;

  public final TextView content;

  public CpLevelUpBinding(ConstraintLayout rootView, TextView tvTime, ImageView avatar, ImageView toAvatar, TextView title1, TextView title2, TextView content) {
    this.rootView = rootView;
    this.tvTime = tvTime;
    this.avatar = avatar;
    this.toAvatar = toAvatar;
    this.title1 = title1;
    this.title2 = title2;
    this.content = content;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CpLevelUpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_msg_cp_level_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CpLevelUpBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.to_avatar;
      ImageView toAvatar = ViewBindings.findChildViewById(rootView, id);
      if (toAvatar == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      return new CpLevelUpBinding((ConstraintLayout) rootView, tvTime, avatar, toAvatar, title1, title2, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
