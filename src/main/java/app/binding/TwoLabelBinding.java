package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talrivan.live.R;

/**
 * Holds the views of R.layout.chat_msg_warning that the code uses; bind() requires every one.
 */
public final class TwoLabelBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView tvTime;

  public final TextView subtitleLabel;

  public TwoLabelBinding(LinearLayout rootView, TextView tvTime, TextView subtitleLabel) {
    this.rootView = rootView;
    this.tvTime = tvTime;
    this.subtitleLabel = subtitleLabel;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TwoLabelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_msg_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TwoLabelBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.subtitle_label;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      return new TwoLabelBinding((LinearLayout) rootView, tvTime, subtitleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
