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
 * Holds the views of R.layout.chat_msg_video_call that the code uses; bind() requires every one.
 */
public final class VideoCallBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView tvTime;

  public final ImageView ivAvatar;

  public final IncludedBarBinding clContent;

  public final ImageView ivFail;

  public final TextView tvSysContent;

  public VideoCallBinding(ConstraintLayout rootView, TextView tvTime, ImageView ivAvatar, IncludedBarBinding clContent, ImageView ivFail, TextView tvSysContent) {
    this.rootView = rootView;
    this.tvTime = tvTime;
    this.ivAvatar = ivAvatar;
    this.clContent = clContent;
    this.ivFail = ivFail;
    this.tvSysContent = tvSysContent;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static VideoCallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_msg_video_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoCallBinding bind(View rootView) {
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
      IncludedBarBinding clContent = IncludedBarBinding.bind(clContentView);

      id = R.id.iv_fail;
      ImageView ivFail = ViewBindings.findChildViewById(rootView, id);
      if (ivFail == null) {
        break missingId;
      }

      id = R.id.tv_sys_content;
      TextView tvSysContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSysContent == null) {
        break missingId;
      }

      return new VideoCallBinding((ConstraintLayout) rootView, tvTime, ivAvatar, clContent, ivFail, tvSysContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
