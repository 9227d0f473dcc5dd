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
 * Holds the views of R.layout.view_title_bar_new that the code uses; bind() requires every one.
 */
public final class TitleBarNewBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView ivBg;

  public final View statusBar;

  public final ImageView ivBack;

  public final TextView tvTitle;

  public final ImageView ivRight;

  public final TextView tvRight;

  public TitleBarNewBinding(ConstraintLayout rootView, ImageView ivBg, View statusBar, ImageView ivBack, TextView tvTitle, ImageView ivRight, TextView tvRight) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.statusBar = statusBar;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.ivRight = ivRight;
    this.tvRight = tvRight;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TitleBarNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_title_bar_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TitleBarNewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.uB;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      return new TitleBarNewBinding((ConstraintLayout) rootView, ivBg, statusBar, ivBack, tvTitle, ivRight, tvRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
