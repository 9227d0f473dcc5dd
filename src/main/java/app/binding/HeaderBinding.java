package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.chat_msg_image_content that the code uses; bind() requires every one.
 */
public final class HeaderBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivImage;

  public final View ivLockBg;

  public final ImageView ivLock;

  public final TextView tvLockText;

  public final TextView tvLockSubText;

  public final LinearLayout tagContainer;

  public final ImageView ivTypeIcon;

  public final TextView tvTypeText;

  public HeaderBinding(ConstraintLayout rootView, ImageView ivImage, View ivLockBg, ImageView ivLock, TextView tvLockText, TextView tvLockSubText, LinearLayout tagContainer, ImageView ivTypeIcon, TextView tvTypeText) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivLockBg = ivLockBg;
    this.ivLock = ivLock;
    this.tvLockText = tvLockText;
    this.tvLockSubText = tvLockSubText;
    this.tagContainer = tagContainer;
    this.ivTypeIcon = ivTypeIcon;
    this.tvTypeText = tvTypeText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static HeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_msg_image_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HeaderBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_lock_bg;
      View ivLockBg = ViewBindings.findChildViewById(rootView, id);
      if (ivLockBg == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.tv_lock_text;
      TextView tvLockText = ViewBindings.findChildViewById(rootView, id);
      if (tvLockText == null) {
        break missingId;
      }

      id = R.id.tv_lock_sub_text;
      TextView tvLockSubText = ViewBindings.findChildViewById(rootView, id);
      if (tvLockSubText == null) {
        break missingId;
      }

      id = R.id.tag_container;
      LinearLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.iv_type_icon;
      ImageView ivTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTypeIcon == null) {
        break missingId;
      }

      id = R.id.tv_type_text;
      TextView tvTypeText = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeText == null) {
        break missingId;
      }

      return new HeaderBinding((ConstraintLayout) rootView, ivImage, ivLockBg, ivLock, tvLockText, tvLockSubText, tagContainer, ivTypeIcon, tvTypeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
