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
 * Holds the views of R.layout.chat_msg_call_content that the code uses; bind() requires every one.
 */
public final class IncludedBarBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final LinearLayout llPhoneBg;

  public final ImageView ivStatusLeft;

  public final View tagLeft;

  public final TextView tvContent;

  public final View tagRight;

  public final ImageView ivStatusRight;

  public IncludedBarBinding(ConstraintLayout rootView, LinearLayout llPhoneBg, ImageView ivStatusLeft, View tagLeft, TextView tvContent, View tagRight, ImageView ivStatusRight) {
    this.rootView = rootView;
    this.llPhoneBg = llPhoneBg;
    this.ivStatusLeft = ivStatusLeft;
    this.tagLeft = tagLeft;
    this.tvContent = tvContent;
    this.tagRight = tagRight;
    this.ivStatusRight = ivStatusRight;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static IncludedBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_msg_call_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IncludedBarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.ll_phone_bg;
      LinearLayout llPhoneBg = ViewBindings.findChildViewById(rootView, id);
      if (llPhoneBg == null) {
        break missingId;
      }

      id = R.id.iv_status_left;
      ImageView ivStatusLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusLeft == null) {
        break missingId;
      }

      id = R.id.tag_left;
      View tagLeft = ViewBindings.findChildViewById(rootView, id);
      if (tagLeft == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tag_right;
      View tagRight = ViewBindings.findChildViewById(rootView, id);
      if (tagRight == null) {
        break missingId;
      }

      id = R.id.iv_status_right;
      ImageView ivStatusRight = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusRight == null) {
        break missingId;
      }

      return new IncludedBarBinding((ConstraintLayout) rootView, llPhoneBg, ivStatusLeft, tagLeft, tvContent, tagRight, ivStatusRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
